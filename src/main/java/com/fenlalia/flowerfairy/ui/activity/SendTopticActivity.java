/*
 * Runs the screen for writing and publishing a topic: text up to 140 characters, images, an
 * optional goods price and link for users flagged as masters, and optional sharing to Sina Weibo
 * and WeChat Moments. The selected images live in the static list ReleaseFragment.mDataList.
 * onCreate replaces that list, initData fills it from saved preferences and the launching intent,
 * onStop saves it back, and the grid adapter displays it. Network work runs on two plain threads,
 * one fetching user info at start and one posting the topic, and both reach the views only through
 * myHandler message codes. The canSend flag blocks further send taps until the send thread ends or
 * the screen resumes.
 */
package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.BaseTotalCountsBean;
import com.fenlalia.flowerfairy.bean.UserInfoBean;
import com.fenlalia.flowerfairy.json.BaseJson;
import com.fenlalia.flowerfairy.json.BaseTotalCountsJson;
import com.fenlalia.flowerfairy.json.UserInfoJson;
import com.fenlalia.flowerfairy.share.OnekeyShare;
import com.fenlalia.flowerfairy.ui.fragment.ReleaseFragment;
import com.fenlalia.flowerfairy.ui.widget.Mydialog;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.CustomConstants;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageBucketChooseActivity;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageItem;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImagePublishAdapter;
import com.fenlalia.flowerfairy.ui.widget.imagepicker.ImageZoomActivity;
import com.fenlalia.flowerfairy.utils.BitmapUtils;
import com.fenlalia.flowerfairy.utils.Data;
import com.fenlalia.flowerfairy.utils.HttpUtil;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnClickListener for the title buttons, the link row and the dialog rows, and
 * OnCheckedChangeListener for the help box that switches Type.
 */
public class SendTopticActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener{
	private String ActiveId = "";					// 活动ID，发布的时候用到
	
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;      // 拍照   
	public static final int PHOTOZOOM = 2;      // 缩放   
	public static final int PHOTORESULT = 3;     // 结果  
	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	/**
	 * Static so that myHandler case 4 can read it through the class name; initView reassigns it on
	 * each onCreate.
	 */
	private static EditText mEdit_content;
	static Context mContext;
	private TextView count_tv;
	
	private CheckBox mBtn_help;
	/**
	 * List passed in the launching intent under "image_list"; initData appends it after the saved
	 * images.
	 */
	public static List<ImageItem> incomingDataList;
	private RelativeLayout pic_layout, camera_layout;

	private InputMethodManager mIm;
	private Mydialog md;
	private GridView mGridView;
	private String UserId;
	/**
	 * Static copy of the text taken when send is tapped; shareWB, shareWX and the UPDATE_WB_WX
	 * case all read this value.
	 */
	private static String Content;
	/**
	 * Topic type sent to the server as a string: 6 by default, 2 while the help box is checked
	 * (see onCheckedChanged).
	 */
	private int Type = 6;	
	private RelativeLayout release_link;
	private RelativeLayout relative_price;
	
	private TextView add_release_link;
	private String GoodsUrl;
	private String GoodsPrice;
	private TextView add_release_price;
	
	private Uri photoUri;		// 拍照后原图片的Uri
	private String picPath;
	
	private Intent intent;
	private ImagePublishAdapter mAdapter;	
	/**
	 * Message codes for myHandler that start the share steps after a successful post.
	 */
	private static final int UPDATE_WX = 99;
	private static final int UPDATE_WB = 100;	// 微博相关
	private static final int UPDATE_WB_WX = 101;	// 微博相关
	public myHandler handler;
	CheckBox boxSina;
	CheckBox boxWX;
	
	private static final int COMPRESS_PHOTO = 12;	
	private static final int SKIP_MARK = 3;
	private static final int IS_MASTER = 11;
	private String mResult;
	
	/**
	 * Encoded image bytes, one entry per selected image, built by sendTopicThread and uploaded in
	 * a single request.
	 */
	private List<byte[]> byteList;
	private BaseBean mBaseBean;
	private UserInfoBean userLoginBean;	
	private Bitmap photo;
	private Bitmap photo_upload;
	boolean toastFlag = true;
	private boolean canSend = true; //按钮防止重复点击标志；

	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 1;
	private static final int REQUEST_CODE_PICK_IMAGE = 2;
	private static final int TAKE_PICTURE = 16;
	/**
	 * Static path of the file the camera writes to; takeSomePhoto sets it and the TAKE_PICTURE
	 * result reads it.
	 */
	private static String path = "";
	public static String CachePhotoPath;
	private static final String IMAGE_FILE_NAME = "image.jpg";
	private WindowManager wm;
	private String IsMaster;
	private Activity mActivity;
	private BaseTotalCountsBean mBaseTotalCountsBean;
	private Uri mCameraUri;
	private boolean Refresh = true;
	/**
	 * Becomes "1" when both a price and a link were entered; sendTopicThread resets it to "0" for
	 * non-master users.
	 */
	String IsAddUrl="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActivity = this;
		if (getIntent().getStringExtra("ActiveId") != null) ActiveId = getIntent().getStringExtra("ActiveId");	// 从活动页（ActiveShareActivity）进来时发布到该活动
		// A fresh list is put in the shared static field before the layout and adapter are built,
		// so earlier images come back only through the preferences read in initData.
		ReleaseFragment.mDataList = new ArrayList<ImageItem>();
		setContentLayout(R.layout.release_layout);
		setTitleText(R.string.release_text);
		setRightBg(mActivity.getResources().getDrawable(R.drawable.bg_msg_send));
		mIm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// initView must run before initData, because it creates the handler and the adapter over
		// the shared list.
		initView();
		initData();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		CustomConstants.saveTempToPref(mActivity, ReleaseFragment.mDataList);		// 保留最后一次退出前选择的图片
	}
	
	private void initData() {
		// Restores the images saved by onStop, then appends any passed in the intent, so the saved
		// ones come first.
		CustomConstants.getTempFromPref(mActivity, ReleaseFragment.mDataList);
		incomingDataList = (List<ImageItem>) mActivity.getIntent().getSerializableExtra("image_list");
		if (incomingDataList != null) {
			ReleaseFragment.mDataList.addAll(incomingDataList);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		handler = new myHandler();
		mEdit_content = (EditText) mActivity.findViewById(R.id.release_content_edit);
		count_tv = (TextView) mActivity.findViewById(R.id.category_tv);	
		mBtn_help = (CheckBox) mActivity.findViewById(R.id.help_cb);
		
		// The title bar's right view is the send button (id right_tv) and the left one closes the
		// screen; both are handled in onClick.
		getRight().setOnClickListener(this);
		getLeft().setOnClickListener(this);
		release_link = (RelativeLayout) mActivity.findViewById(R.id.release_link);		// 添加产品链接
		release_link.setOnClickListener(this);
		relative_price = (RelativeLayout)findViewById(R.id.relative_price);
		add_release_price = (TextView) mActivity.findViewById(R.id.add_release_price);
		add_release_link = (TextView) mActivity.findViewById(R.id.add_release_link);
		mBtn_help.setOnCheckedChangeListener(this);
		UserId = Tools.getValueInSharedPreference(mActivity, "User", "userid");
		IsMaster = Tools.getValueInSharedPreference(mActivity, "User", "IsMaster");
		// Sets the link row from the cached flag at once; the IS_MASTER message later sets it
		// again from the server's answer.
		if(IsMaster.equals("1")){
			release_link.setVisibility(View.VISIBLE);
		}else{
			release_link.setVisibility(View.GONE);
		}
		// Fetches the user record in the background; its outcome arrives as message IS_MASTER, 5
		// or 0.
		new getUserInfoThread(UserId).start();
		byteList = new ArrayList<byte[]>();
		mEdit_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int mStart, mEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Message 4 recomputes the remaining-character counter on the UI thread after
				// every edit.
				handler.sendMessage(handler.obtainMessage(4));
				mStart = mEdit_content.getSelectionStart();
				mEnd = mEdit_content.getSelectionEnd();
				// The toast appears after each edit while the text is over 140 characters.
				if (temp.length() > 140) {
					Toast.makeText(mActivity, R.string.send_bite_overload, Toast.LENGTH_SHORT).show();
				} if (temp.length() <= 140) {
					toastFlag = true;
				}
			}
		});

		mGridView = (GridView) mActivity.findViewById(R.id.gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(mActivity, ReleaseFragment.mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mIm.hideSoftInputFromWindow(mEdit_content.getWindowToken(), 0);
				// A tap at the position equal to CustomConstants.getDataSize of the list counts as
				// the add cell and opens the popup. A lower position opens ImageZoomActivity with
				// the whole list and that index.
				if (position == CustomConstants.getDataSize(ReleaseFragment.mDataList)) {
					new PopupWindows(mActivity, mGridView);
				} else {
					Intent intent = new Intent(mActivity, ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable) ReleaseFragment.mDataList);
					intent.putExtra("current_img_position", position);
					intent.putExtra("Type", 1);
					startActivity(intent);
				}				
			}
		});
		boxSina = (CheckBox) mActivity.findViewById(R.id.boxSina);
		boxWX = (CheckBox) mActivity.findViewById(R.id.boxWX);
	}
	
	/**
	 * 拍照
	 */
    public void takeSomePhoto() {     
        // 激活相机   
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);     
        // The file name is the current time in milliseconds under myimage on external storage. If
        // the file is absent its folder is created; if a file of that name exists it is deleted.
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis())  + ".jpg"); 
        if (!vFile.exists()) {   
            File vDirPath = vFile.getParentFile();   
            vDirPath.mkdirs();   
        } else if (vFile.exists()) {
            vFile.delete();
        }   
        // path is stored before the camera starts because the camera writes the image to this file
        // instead of returning it; the TAKE_PICTURE branch of onActivityResult reads it.
        path = vFile.getPath();    
        Uri cameraUri = Uri.fromFile(vFile);   
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);   
        startActivityForResult(openCameraIntent, TAKE_PICTURE);   
    }   
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:			
			// Values are read from the views when send is tapped, so a price and link set in
			// onActivityResult are picked up here.
			Content = mEdit_content.getText().toString();
			GoodsPrice = add_release_price.getText().toString();
			GoodsUrl = add_release_link.getText().toString();
			String price = "";
			String strprice = "";
			// The price is kept only when both price and link are filled, and the loop keeps
			// digits alone, e.g. "¥35" becomes "35" and "12.5" becomes "125".
			if(!GoodsPrice.equals("")&&!GoodsUrl.equals("")){
				price = GoodsPrice;
				IsAddUrl="1";
				price = price.trim();
				if (price==null||"".equals(price)) {
					}else{
						for(int i=0;i<price.length();i++){
							if(price.charAt(i)<'0'||price.charAt(i)>'9'){
							}else{
								strprice += price.charAt(i);
							}
						}
					}
			}
			// Checks run in order: empty, then under 15 characters, then 15 to 140 with no image;
			// each shows a toast and stops. Text over 140 characters matches none of the branches,
			// so nothing is sent.
			if(Content.isEmpty()){
				Toast.makeText(this, "发布内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}else {
				if (Content.length()<15) {
					Toast.makeText(this, "发表内容不能小于15个字", Toast.LENGTH_SHORT).show();
					break;
				}
				if (Content.length()>=15&&Content.length()<=140&&ReleaseFragment.mDataList.size()==0) {
					Toast.makeText(this, "请添加一张图片！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (Content.length()<=140&&ReleaseFragment.mDataList.size()!=0) {							
					// canSend is cleared before the thread starts, so further taps do nothing; the
					// thread sets it back at its end, and onResume resets it too.
					if(canSend){
						canSend = false;
						
						// Type goes as a string, and strprice stays empty unless both price and
						// link were given.
						new sendTopicThread(UserId, Type + "", Content, ActiveId, strprice,GoodsUrl,IsAddUrl).start();
						Log.d("test", "发送成功!!!!!!"+UserId+Type+ Content+ ActiveId+strprice+GoodsUrl+IsAddUrl);
					}																	
				}
			}
			break;
		case R.id.left_tv:
			finish();
			break;
		case R.id.release_link:
			// The current price and link are passed so the link screen can show them; its answer
			// returns with request code SKIP_MARK.
			intent = new Intent(this,ReleaseCommodityLinkActivity.class);
			intent = intent.putExtra("GoodsPrice",GoodsPrice);
			intent = intent.putExtra("GoodsUrl", GoodsUrl);
			startActivityForResult(intent, SKIP_MARK);
			break;
		// The pic_layout and camera_layout rows come from the dialog built by showMydialog, which
		// also sets md for the dismiss calls.
		case R.id.pic_layout:
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);	
			md.dismiss();
			break;
		case R.id.camera_layout:
			takePhoto();
			md.dismiss();
			break;		
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result but RESULT_OK is ignored, including the call to super.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case SKIP_MARK:
				// Result of the link screen. Both values must be non-empty or nothing changes on
				// screen; the price is cut down to digits as in onClick before it is shown.
				GoodsPrice = data.getExtras().getString("GoodsPrice");
				GoodsUrl = data.getExtras().getString("GoodsUrl");
				if(!GoodsPrice.equals("")&&!GoodsUrl.equals("")){
					String price = GoodsPrice;
					price = price.trim();
					String strprice = "";
					if (price==null||"".equals(price)) {
					}else{
						for(int i=0;i<price.length();i++){
							if(price.charAt(i)<'0'||price.charAt(i)>'9'){
							}else{
								strprice += price.charAt(i);
							}
						}
					}
					add_release_price.setText(strprice);
					add_release_link.setText(GoodsUrl);					
					relative_price.setVisibility(View.VISIBLE);
				}
				break;
			case TAKE_PICTURE:   
				// Adds the camera file only while the list holds fewer than 4 images, so this path
				// never takes it past 4. The grid is refreshed in onResume, which runs after this
				// callback.
				if (ReleaseFragment.mDataList.size() < 4 && resultCode == RESULT_OK &&!TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					ReleaseFragment.mDataList.add(item);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private Bitmap processPicture(Uri uri) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Reads the file path behind a content Uri from the media DATA column, taking the first
		// row.
		Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String picturePath = cursor.getString(columnIndex);
		Log.e("MainActivity", picturePath);
		// The compressed copy is written under a name built from the path's hash code with 640 as
		// the size argument. The returned bitmap is decoded from the original file with 150.
		String outputPath = BitmapUtils.toRegularHashCode(picturePath) + ".jpg";
		BitmapUtils.compressBitmap(picturePath, outputPath, 640.0F);
		Bitmap bitmap = BitmapUtils.decodeBitmap(picturePath, 150);
		return bitmap;
	}
	
	public void startPhotoZoom(Uri uri) {
		// Starts a square crop: aspect 1:1, output 300 by 300, with the cropped bitmap returned in
		// the result data under request code 1.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1);
	}
	
	private void showMydialog() {
		View view = mActivity.getLayoutInflater().inflate(R.layout.mydialog_layout, null);
		camera_layout = (RelativeLayout) view.findViewById(R.id.camera_layout);
		pic_layout = (RelativeLayout) view.findViewById(R.id.pic_layout);
		camera_layout.setOnClickListener(this);
		pic_layout.setOnClickListener(this);

		// Mydialog gets 200 and 160 as size arguments; the instance is kept in md so the row
		// clicks in onClick can dismiss it.
		md = new Mydialog(mActivity, 200, 160, view, R.style.mydialog_style);
		md.show();
	}

	/**
	 * Shares through OnekeyShare in dialog mode. It attaches the cache.jpg file under FlowerFairy
	 * on external storage when any image is selected, and an empty image URL otherwise.
	 */
	public void shareWB2(boolean silent, String platform, boolean captureView, String content, Context context, Handler handle, List<ImageItem> mDataList) {
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			if(ReleaseFragment.mDataList.size()>0){
				oks.setImagePath(Environment.getExternalStorageDirectory().getPath()+"/FlowerFairy/cache.jpg");
			}else{
				oks.setImageUrl("");
			}
			Log.d("test", "分享时的Url== "+oks.getText());
			oks.setTitle("来自花开了APP的分享");
			oks.setText(content);
			// The shared link carries ActiveId, which is empty when the screen was not opened from
			// an activity page.
			oks.setUrl("http://server.example:8089/ToActiveInfo?ActiveId="+ActiveId+"&Type=1");
			oks.setSilent(silent);
			if (platform != null) {
				oks.setPlatform(platform);
			}
			oks.setDialogMode();
			// On success it queues UPDATE_WX on this activity's handler before sending 2 to
			// handle, so a completed Weibo share from case UPDATE_WB_WX leads into the WeChat
			// Moments share. An error sends 0 to handle, and a cancel sends nothing.
			oks.setCallback(new PlatformActionListener() {
				
				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					handle.sendEmptyMessage(0);
				}
				
				@Override
				public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
					handler.sendEmptyMessage(UPDATE_WX);
					handle.sendEmptyMessage(2);
					
				}
				
				@Override
				public void onCancel(Platform arg0, int arg1) {
				}
			});		
			oks.show(context);
	}
	public void shareWB(){
		// Both single-platform shares go through ReleaseFragment.showShare with the static Content
		// and the shared image list.
		ReleaseFragment.showShare(true, SinaWeibo.NAME, false, Content, SendTopticActivity.this, handler,ReleaseFragment.mDataList);
	}
	public void shareWX(){
		ReleaseFragment.showShare(true, WechatMoments.NAME, false, Content, SendTopticActivity.this, handler,ReleaseFragment.mDataList);
	}
	
	/**
	 * Created in initView on the UI thread, so it runs there; both background threads use it for
	 * every view update.
	 */
	public class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IS_MASTER:
				// initPersonalInfo first caches the server's master flag in preferences, so the
				// re-read returns it; the second check, from userLoginBean, decides the row's
				// visibility in the end.
				initPersonalInfo();
				IsMaster = Tools.getValueInSharedPreference(mActivity, "User", "IsMaster");
				if(IsMaster.equals("1")){
					release_link.setVisibility(View.VISIBLE);
				}else{
					release_link.setVisibility(View.GONE);
				}
				if (1==userLoginBean.getIsMaster()) {
					release_link.setVisibility(View.VISIBLE);
				} else {
					release_link.setVisibility(View.GONE);
				}
				break;
			case 89:
				byteList.add(Tools.BitmaptoBytes(photo));
				break;
			case 88:
				byteList.add(Tools.BitmaptoBytes(photo_upload));
				break;
			case COMPRESS_PHOTO:
				break;
			case 0:
				Tools.dismissProgressDialog();
				Toast.makeText(SendTopticActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case TAKE_PICTURE:
				Log.d("test","Here is runing");
				// Loads the saved images and the intent's images into the shared list again.
				initData();
				break;
			case 1:
				Tools.dismissProgressDialog();
				mEdit_content.setText("");
				Toast.makeText(SendTopticActivity.this, mBaseTotalCountsBean.Msg, Toast.LENGTH_SHORT).show();
				// Sends message 8 to HomeActivity.ha.handler, and sets result code 1000 when the
				// server's TotalCounts equals 1.
				HomeActivity.ha.handler.sendEmptyMessage(8);
				if (mBaseTotalCountsBean.getTotalCounts()==1) {
					setResult(1000);
				}			
				break;
			case 2:
				Tools.dismissProgressDialog();
				Toast.makeText(SendTopticActivity.this, mBaseTotalCountsBean.Msg, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				String ege = SendTopticActivity.mEdit_content.getText().toString();
				// The remaining count can go negative, e.g. 150 characters gives -10 in red, while
				// 140 gives 0 in light gray.
				int in = 140 - ege.length();
				if (in < 0) {
					count_tv.setTextColor(Color.RED);
				} else {
					count_tv.setTextColor(Color.LTGRAY);
				}
				count_tv.setText("可输入：" + in + "字");
				break;
			case -1:
				// sendTopicThread sends this last, after the success and share messages, so those
				// are handled before the screen finishes with result 1000.
				setResult(1000);
				finish();
				break;
			case UPDATE_WX:
				shareWX();
				break;
			case UPDATE_WB:
				shareWB();
				break;
			case UPDATE_WB_WX:
				shareWB2(true, SinaWeibo.NAME, false, Content, SendTopticActivity.this, handler,ReleaseFragment.mDataList);
				break;
			// Also handles message 5, which getUserInfoThread sends when the server code is not
			// "1". The typed text is kept.
			default:
				break;
			}
		}
	}

	
	/**
	 * Returns a full-size bitmap for a picked image, or null with a toast when data or its Uri is
	 * missing or the path does not end in .png, .PNG, .jpg or .JPG; e.g. photo.jpeg is rejected.
	 */
	private Bitmap doPhoto(Intent data) {
		Bitmap bm = null;
		if (data == null) {
			Toast.makeText(mActivity, "选择图片文件出错", Toast.LENGTH_SHORT).show();
		}else{
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(mActivity, "选择图片文件出错", Toast.LENGTH_SHORT).show();
			}else{
		        String[] pojo = {MediaStore.Images.Media.DATA};
		        Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
		        if (cursor != null) {
		            int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
		          cursor.moveToFirst();
		            picPath = cursor.getString(columnIndex);
		          cursor.close();
		        }
		        if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
		            bm = BitmapFactory.decodeFile(picPath);
		        } else {
		        	Toast.makeText(mActivity, "选择图片文件不正确", Toast.LENGTH_SHORT).show();
		        }
			}
		}
		
        return bm;
    }


	/**
	 * 拍照
	 */
	private void takePhoto() {
		String SDState = Environment.getExternalStorageState();
		// Needs mounted external storage; the camera writes into a new empty MediaStore row whose
		// Uri is kept in photoUri.
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// The result returns with request code 1, which onActivityResult's switch sends to its
			// default branch.
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	public void onResume() {
		super.onResume();
		// Refreshes the grid for images added to the shared list while another screen was in
		// front, including the camera item added in onActivityResult.
		mAdapter.notifyDataSetChanged();
		// Sending is allowed again on each return to this screen.
		canSend = true;
		MobclickAgent.onPageStart("ReleaseFragment"); // 统计页面
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReleaseFragment");
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the value at send time matters, since onClick reads Type when it starts the thread.
		if(isChecked){
			Type = 2;
		}else{
			Type = 6;
		}		
	}
	
	/**
	 * Posts the topic off the UI thread and reports through handler messages: 0 on an empty reply
	 * or JSON error, 2 when the server code is not "1", and on success 1, then any share messages,
	 * then -1.
	 */
	class sendTopicThread extends Thread {
		private String UserId, Type, Text, ActiveId, GoodsPrice, GoodsUrl, IsAddUrl;

		public sendTopicThread(String UserId, String Type, String Text, String ActiveId, String GoodsPrice, String GoodsUrl, String IsAddUrl) {
			this.UserId = UserId;
			this.Type = Type;
			this.Text = Text;
			this.ActiveId = ActiveId;
			this.GoodsPrice = GoodsPrice;
			this.GoodsUrl = GoodsUrl;
			this.IsAddUrl = IsAddUrl;
			// The constructor runs on the UI thread inside onClick, so the progress dialog shows
			// there; handler cases 0, 1 and 2 dismiss it.
			Tools.showFaBuProgressDialog(mActivity);
		}

		@Override
		public void run() {
			// Goods fields are sent only when the fetched user record says master; if user info
			// has not arrived yet, userLoginBean is null and the fields are cleared.
			if (userLoginBean != null && 1==userLoginBean.getIsMaster()) {
				//是种植大师
			}else{
				//不是种植大师
				GoodsPrice = "";
				GoodsUrl = "";
				IsAddUrl = "0";
			}	
			if (ReleaseFragment.mDataList.size() == 0) {
				// With no images the text is Base64-encoded and posted with four empty image
				// fields.
				mResult = HttpUtil.httpRequest(Data.SendTopic(mActivity, UserId, Type, Tools.StrToBase64(Text), "", "", "", "",ActiveId,GoodsPrice,GoodsUrl,IsAddUrl), "http://server.example:8089/SendTopic",mActivity);
			} else {
				// 只上传本次选择的图片
				byteList.clear();
				for (ImageItem item : ReleaseFragment.mDataList) {
					Log.d("test", "遍历ReleaseFragment.mDataList");
			    	// Each image is loaded synchronously from its file path and compressed before
			    	// encoding. The upload runs once, when the byte count reaches the list size,
			    	// that is after the last image.
			    	photo = ImageLoader.getInstance().loadImageSync(ImageDownloader.Scheme.FILE.wrap(item.sourcePath));
			    	photo = Tools.compressUploadImage(photo);
					byteList.add(Tools.BitmaptoBytes(photo));
					if(byteList.size() == ReleaseFragment.mDataList.size()){							
						Log.d("test", "发布了..."+byteList.size());
						mResult = Tools.UploadMessage(byteList, "http://server.example:8089/SendTopic", UserId, Type, Tools.StrToBase64(Text), ActiveId,GoodsPrice,GoodsUrl,IsAddUrl);
						Log.d("test", "mResult_result===" + mResult);
					}
				}
			}
			if (Tools.isNull(mResult)) {
				handler.sendMessage(handler.obtainMessage(0));
			} else {
				Log.d("data", "Send_Topic_result：" + mResult);
				try {
					BaseTotalCountsJson mTotalJson = new BaseTotalCountsJson(mResult);
					mBaseTotalCountsBean = mTotalJson.parse();
					if (mBaseTotalCountsBean.Code.equals("1")) {
						handler.sendMessage(handler.obtainMessage(1));
						// With both boxes checked, shareWB2 posts to Weibo and its success then
						// triggers the WeChat share; with one box only that platform's message is
						// sent.
						if (boxSina.isChecked() && boxWX.isChecked()) {
							handler.sendEmptyMessage(UPDATE_WB_WX);								
						} else {
							if (boxSina.isChecked()) {
								handler.sendEmptyMessage(UPDATE_WB);
							}
							if (boxWX.isChecked()) {
								handler.sendEmptyMessage(UPDATE_WX);
							}								
						}	
						
						handler.sendEmptyMessage(-1);
					} else {
						// 提交失败返回
						handler.sendMessage(handler.obtainMessage(2));
					}
				} catch (JSONException e) {
					handler.sendMessage(handler.obtainMessage(0));
					e.printStackTrace();
				}
			}	
			// Reset on every path, failures included, so send can be tapped again.
			canSend = true;		
		}
	}
	
	/**
	 * Fetches the user record and sends IS_MASTER after parsing it, 5 when the server code is not
	 * "1", and 0 on an empty reply or any exception.
	 */
	class getUserInfoThread extends Thread {
		private String UserId;
		
		public getUserInfoThread(String UserId) {
			this.UserId = UserId;		
		}

		@Override
		public void run() {
			try {
				String mResult = HttpUtil.httpRequest(Data.getUserInfo(SendTopticActivity.this, UserId), "http://server.example:8089/UserInfo", SendTopticActivity.this);
				if (Tools.isNull(mResult)) {
					handler.sendMessage(handler.obtainMessage(0));
				} else {
					Log.d("data", "用户信息：" + mResult);
					BaseJson mBaseJson = new BaseJson(mResult);
					mBaseBean = mBaseJson.parse();
					if(mBaseBean.Code.toString().equals("1")){
						UserInfoJson mJson = new UserInfoJson(mBaseBean.Data);
						userLoginBean = mJson.parse();
						handler.sendMessage(handler.obtainMessage(IS_MASTER));
					}else{
						handler.sendMessage(handler.obtainMessage(5));
					}
				}
				Tools.dismissProgressDialog();
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(0));
				e.printStackTrace();
				Tools.dismissProgressDialog();
			}
		}	
	}
	/**
	 * Called only from the IS_MASTER case, which is sent right after userLoginBean is set. It
	 * stores the flag as text in the "User" preferences that initView reads.
	 */
	private void initPersonalInfo() {
		Tools.setValueInSharedPreference(this, "User", "IsMaster", userLoginBean.getIsMaster()+"");
	}
	
	/**
	 * Full-screen bottom popup with camera, album and cancel buttons; it shows itself from the
	 * constructor, so creating it is enough.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The camera route goes through takeSomePhoto, whose result arrives as
					// TAKE_PICTURE.
					takeSomePhoto();
					 dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The album picker is told how many more images fit, via
					// CustomConstants.getAvailableSize. It is started without a request code, so
					// no result comes back to onActivityResult.
					Intent intent = new Intent(mActivity, ImageBucketChooseActivity.class);
					intent.putExtra("can_add_image_size", CustomConstants.getAvailableSize(ReleaseFragment.mDataList));
					intent.putExtra("Type", 1);
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}	
}
