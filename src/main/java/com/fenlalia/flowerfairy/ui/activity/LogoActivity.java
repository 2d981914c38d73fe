package com.fenlalia.flowerfairy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.utils.Tools;

/**
 * 启动页：记下 Data.General 上传的设备信息（"osinfo"），停留片刻后，第一次启动进入引导页
 * HelpActivity，以后直接进入主页。账号被冻结退出时 PersonalCenterFragment 带 isLogo、index
 * 重新打开这里，这时不再显示引导页，直接回到主页的第 index 个标签。
 */
public class LogoActivity extends Activity {

	private static final int DELAY = 2000;// 启动页停留的毫秒数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_layout);
		saveOsInfo();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					goNext();
				}
			}
		}, DELAY);
	}

	/** 平台、系统版本、应用版本号、屏幕宽高，键名与 Data.General 读取的一致 */
	private void saveOsInfo() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		String versionCode = "";
		try {
			versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Tools.setValueInSharedPreference(this, "osinfo", "Platform", "Android_phone");
		Tools.setValueInSharedPreference(this, "osinfo", "OSVersion", Build.VERSION.RELEASE);
		Tools.setValueInSharedPreference(this, "osinfo", "AppVersionCode", versionCode);
		Tools.setValueInSharedPreference(this, "osinfo", "ScreenWidth", dm.widthPixels + "");
		Tools.setValueInSharedPreference(this, "osinfo", "ScreeHeight", dm.heightPixels + "");
	}

	private void goNext() {
		Intent intent;
		if (!getIntent().getBooleanExtra("isLogo", false)
				&& "".equals(Tools.getValueInSharedPreference(this, "osinfo", "FirstStart"))) {
			// 第一次启动：引导页看完后由 HelpActivity 打开主页
			Tools.setValueInSharedPreference(this, "osinfo", "FirstStart", "0");
			intent = new Intent(this, HelpActivity.class);
		} else {
			intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index", getIntent().getIntExtra("index", 0));
		}
		startActivity(intent);
		finish();
	}
}
