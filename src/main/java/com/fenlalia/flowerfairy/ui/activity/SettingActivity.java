/*
 * Settings screen that opens the profile, password, about, feedback and update screens, and
 * handles logout. The exit button first deletes cached .txt files from external storage, then asks
 * for confirmation. Confirming starts a background thread that posts the logout parameters to the
 * server and parses the reply. The thread touches no views: it reports each outcome as a message
 * to a handler, which dismisses the progress dialog and acts on the main thread. On success the
 * stored user data and the linked Weibo and WeChat accounts are cleared and the login screen is
 * opened.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.fenlalia.flowerfairy.utils.ToastUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.fenlalia.flowerfairy.utils.UpdateManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.apache.http.NameValuePair;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener {
	private myHandler handler;
	private RelativeLayout updateNickname, updatePassword, aboutUs, versionUpdate,feedBack;
	private Button exitBtn;
	private TextView versionNum;
	private Intent intent;
	private String VersionName;
	private BaseBean mBaseBean;
	/**
	 * YunUserId and YunChannelId start empty and are overwritten by stored values in
	 * initComponent; DeviceType stays "1" and is always sent with the logout request.
	 */
	private String UserId, YunUserId = "",YunChannelId = "",DeviceType = "1",UserName;// 登录返回用户ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.setting_activity_layout);
		setTitleText("设置");
		findViewById(R.id.left_tv).setOnClickListener(this);
		// ShareSDK is initialised here, before the handler can build Weibo and WeChat platform
		// objects on a successful logout.
		ShareSDK.initSDK(this);
		initComponent();
		// The handler is created after the views are wired, but before any click can start the
		// logout thread that posts to it.
		handler = new myHandler(this);
	}
	private void initComponent() {
		updateNickname = (RelativeLayout) findViewById(R.id.update_nicknameRL);
		updatePassword = (RelativeLayout) findViewById(R.id.update_passwordRL);
		aboutUs = (RelativeLayout) findViewById(R.id.about_usRL);
		versionUpdate = (RelativeLayout) findViewById(R.id.version_updateRL);
		feedBack = (RelativeLayout) findViewById(R.id.feedbackRL);
		exitBtn = (Button) findViewById(R.id.exit_login);
		versionNum = (TextView) findViewById(R.id.version_updatenum);
		updatePassword.setOnClickListener(this);
		updateNickname.setOnClickListener(this);
		versionUpdate.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		feedBack.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		// If the package lookup throws, VersionName stays null and the label shows "Vnull",
		// because string concatenation turns null into the text "null".
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			VersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		versionNum.setText("V" + VersionName);

		// These values are read once, when the screen is built; a later change to the stored
		// values is not seen until the activity is created again.
		YunUserId = Tools.getValueInSharedPreference(SettingActivity.this, "User",
				"yunuserid");
		YunChannelId = Tools.getValueInSharedPreference(SettingActivity.this, "User",
				"yunchannelid");
		UserId = Tools.getValueInSharedPreference(SettingActivity.this, "User",
				"userid");
		UserName = Tools.getValueInSharedPreference(SettingActivity.this, "User",
				"username");
		android.util.Log.d("test", "^^^%%%%% YunChannelId== " + YunChannelId
				+ " YunUserid===   " + YunUserId);
	}


	 //删除缓存文件（目录中只删除 .txt 文件）
	  private static void deleteAllFile(String path) {  
	        // A path that names a plain file is deleted whatever its extension. The .txt filter
	        // applies only to entries inside a directory, and subdirectories are walked
	        // recursively. Example: given a folder holding a.txt, b.png and sub/c.txt, a.txt and
	        // c.txt are deleted, while b.png and both directories remain.
	        File file = new File(path);  
	        if (!file.exists()) {  
	            return;  
	        }  
	        if (file.isFile()) {  
	            file.delete();  
	        } else if(file.isDirectory()){  
	            String tempList[] = file.list();  
	            File temp = null;  
	            for (int i = 0; i < tempList.length; i++) {  
	                // The separator is added only when the path lacks one, so child paths never
	                // contain a doubled separator.
	                if (path.endsWith(File.separator)) {  
	                    temp = new File(path+tempList[i]);  
	                } else {  
	                    temp = new File(path + File.separator + tempList[i]);  
	                }  
	                if (temp.isFile() && temp.toString().endsWith(".txt")) {
	                    temp.delete();  
	                }
	                if (temp.isDirectory()) {  
	                    deleteAllFile(path+"/" + tempList[i]);  
	                } 
	            }  
	        } 
	        
	    }  


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_nicknameRL:
			JumpUtil.JumpActivity(SettingActivity.this,
					UpdateNicknameActivity.class);
			break;
		case R.id.feedbackRL:
			JumpUtil.JumpActivity(SettingActivity.this,
					FeedbackActivity.class);
			break;
		case R.id.update_passwordRL:
			// A stored isthird value of "1" blocks the password screen and shows a toast instead.
			if (Tools.getValueInSharedPreference(SettingActivity.this, "User", "isthird").equals("1")) {
				ToastUtil.toastInfor(SettingActivity.this, "该账号暂未绑定，无法修改密码！");
			} else {
				JumpUtil.JumpActivity(SettingActivity.this,
						ResetPasswordActivity.class);
			}

			break;
		case R.id.about_usRL:
			JumpUtil.JumpActivity(SettingActivity.this,
					AboutUsActivity.class);
			break;
		case R.id.version_updateRL:
			// Each tap builds a new UpdateManager and runs its check.
			new UpdateManager(SettingActivity.this, true).checkUpdate();
			break;
		case R.id.exit_login:
			// An empty stored user id means nobody is logged in: no files are deleted and no
			// dialog is shown.
			if (UserId.equals("")) {
				Toast.makeText(SettingActivity.this, "未检测到登陆账号", Toast.LENGTH_SHORT)
						.show();
			} else {
				
				//清除缓存
				
		        String sdPath = "" + Environment.getExternalStorageDirectory();  
		        // The same seven cache files are removed from the storage root and from the
		        // FlowerCacheFile folder. This happens before the dialog opens, so the files are
		        // gone even if the user then cancels.
		        deleteAllFile(sdPath + "/banner.txt");  
		        deleteAllFile(sdPath + "/article.txt");  
		        deleteAllFile(sdPath + "/top.txt");  
		        deleteAllFile(sdPath + "/discovery.txt");  
		        deleteAllFile(sdPath + "/discovery_focus.txt");  
		        deleteAllFile(sdPath + "/label.txt");  
		        deleteAllFile(sdPath + "/flower.txt");  
		        
				String sdDirPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/FlowerCacheFile/";
				
				deleteAllFile(sdDirPath + "banner.txt");    
				deleteAllFile(sdDirPath + "article.txt");     
				deleteAllFile(sdDirPath + "top.txt");      
				deleteAllFile(sdDirPath + "discovery.txt");       
				deleteAllFile(sdDirPath + "discovery_focus.txt");     
				deleteAllFile(sdDirPath + "label.txt");       
				deleteAllFile(sdDirPath + "flower.txt"); 
				
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle("是否退出登录？")
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										new loginOutThread(UserId,YunUserId,YunChannelId,DeviceType).start();
									}
								})
						.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
			break;
		case R.id.left_tv:
			finish();
			break;

		}
	}

	/**
	 * Holds its own copies of the four request values. The constructor runs on the main thread and
	 * shows the progress dialog before start is called, and every path through run later posts a
	 * message whose handler case dismisses that dialog.
	 */
	class loginOutThread extends Thread {

		private String UserId,YunUserId,YunChannelId,DeviceType;

		public loginOutThread(String UserId, String YunUserId,
				String YunChannelId, String DeviceType   ) {

			this.UserId = UserId;
			this.YunUserId = YunUserId;
			this.YunChannelId = YunChannelId;
			this.DeviceType = DeviceType;
			Tools.showProgressDialog(SettingActivity.this);
		}

		@Override
		public void run() {
			String servletUrl = "http://oa.server.example:8089/LoginOut";
			List<NameValuePair> data = Data.LoginOut(SettingActivity.this,UserId,YunUserId,YunChannelId,DeviceType);
			// The request runs on this worker thread, so the network call does not block the main
			// thread.
			String mResult = HttpUtil.httpRequest(data, servletUrl,
					SettingActivity.this);
			// A null or empty reply, as judged by Tools.isNull, is reported as message 0, the same
			// as a parse failure.
			if (!Tools.isNull(mResult)) {
				Log.d("data", "Login_result：" + mResult);
				try {
					BaseJson mBaseJson = new BaseJson(mResult);
					mBaseBean = mBaseJson.parse();
					// A Code of "1" sends message 1; any other code sends 2. The parsed bean is
					// kept on the activity so the handler can read its Msg.
					if (mBaseBean.Code.toString().equals("1")) {
						handler.sendMessage(handler.obtainMessage(1));
					} else {
						handler.sendMessage(handler.obtainMessage(2));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}

			} else {
				// 异常
				handler.sendMessage(handler.obtainMessage(0));
			}
		}

	}

	/**
	 * The handler is static and holds the activity only through a weak reference, so queued
	 * messages do not keep a finished activity in memory.
	 */
	static class myHandler extends Handler {
		WeakReference<SettingActivity> mActivity;

		myHandler(SettingActivity activity) {
			mActivity = new WeakReference<SettingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SettingActivity thisActivity = mActivity.get();
			switch (msg.what) {
			case 0:
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, "网络请求失败，请重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				Tools.dismissProgressDialog();

				// The two yun keys are set to empty before the whole User preference group is
				// cleared.
				Tools.setValueInSharedPreference(thisActivity, "User",
						"yunuserid", "");
				Tools.setValueInSharedPreference(thisActivity, "User",
						"yunchannelid", "");

				Tools.clearSharedPreference(thisActivity, "User");
				Platform weibo = null;
				Platform wechat = null;
				weibo = new SinaWeibo(thisActivity);
				wechat = new Wechat(thisActivity);
				// Removing both platform accounts drops the stored third-party authorisations
				// along with the local login.
				weibo.removeAccount(true);
				wechat.removeAccount(true);
				thisActivity.intent = new Intent(thisActivity,
						LoginActivity.class);
				// CLEAR_TOP makes the login screen replace any copy of LoginActivity already on
				// the back stack; HomeActivity.jmupOnce is then set before this screen finishes.
				thisActivity.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				thisActivity.intent.putExtra("isLogo", true);
				thisActivity.startActivity(thisActivity.intent);
				HomeActivity.jmupOnce = true;
				thisActivity.finish();
				break;
			case 2:
				Tools.dismissProgressDialog();
				Toast.makeText(thisActivity, "用户数据已经失效，请到设置界面手动清除",
						Toast.LENGTH_SHORT).show();
				break;
			case 3://错误提示
				Tools.dismissProgressDialog();
				// Case 3 shows the server's message taken from the last parsed bean.
				Toast.makeText(thisActivity, thisActivity.mBaseBean.Msg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
