package com.fenlalia.flowerfairy.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;

/**
 * 关于我们：应用名称和版本号（设置页 about_usRL 打开）
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_about_us);
		setTitleText(R.string.about_us);
		getLeft().setOnClickListener(this);
		String VersionName = "";
		try {
			VersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_us)).setText(getString(R.string.app_name) + " V"
				+ VersionName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		}
	}
}
