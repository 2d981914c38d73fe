/*
 * Shows the "mine" tab, where three text entries open the user's events, favourite flowers and
 * settings screens.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.MyEventActivity;
import com.fenlalia.flowerfairy.ui.activity.MyFlowerActivity;
import com.fenlalia.flowerfairy.ui.activity.SettingActivity;
import com.fenlalia.flowerfairy.utils.JumpUtil;
import com.umeng.analytics.MobclickAgent;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	private TextView mTv_setting;
	private TextView mTv_toMyEvent, mTv_toMyCollection;
	private Intent intent;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setContentLayout(R.layout.mine_layout);
		setTitleText(getString(R.string.mine_text));
		hideLeft();
		hideRight();
		// The settings entry is found through the fragment's view, while the other two are found
		// through the activity; all three must exist, or setting their listeners throws.
		mTv_setting = (TextView) view.findViewById(R.id.setting_tv);
		mTv_setting.setOnClickListener(this);
		initComponent();
	}

	private void initComponent() {
		mTv_toMyEvent = (TextView) getActivity().findViewById(R.id.my_activity_tv);
		mTv_toMyCollection = (TextView) getActivity().findViewById(R.id.my_favorite_tv);

		mTv_toMyEvent.setOnClickListener(this);
		mTv_toMyCollection.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_activity_tv:
			// The events and favourites entries go through JumpUtil, while settings builds its
			// Intent directly.
			JumpUtil.JumpActivity(getActivity(), MyEventActivity.class);
			break;
		case R.id.my_favorite_tv:
			JumpUtil.JumpActivity(getActivity(), MyFlowerActivity.class);
			break;
		case R.id.setting_tv:
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is paired with the same string in onPageEnd, so each visit to the tab is
		// tracked as one page.
		MobclickAgent.onPageStart("MineFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineFragment");
	}
}
