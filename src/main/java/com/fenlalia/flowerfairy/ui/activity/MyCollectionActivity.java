package com.fenlalia.flowerfairy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.fragment.CollectDiaryFragment;
import com.fenlalia.flowerfairy.ui.fragment.CollectFlowerFragment;

/**
 * 我的收藏：上方两个标签（日志、鲜花），下方放对应的 Fragment。
 * 两个 Fragment 在本页布局里找 activity_collection_diaryTV / flowerTV，数据到达后把自己的标签置为按下。
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
	private TextView diaryTV, flowerTV;
	private CollectDiaryFragment diaryFragment;
	private CollectFlowerFragment flowerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_collection);
		setTitleText(R.string.collection_activity);
		getLeft().setOnClickListener(this);
		diaryTV = (TextView) findViewById(R.id.activity_collection_diaryTV);
		flowerTV = (TextView) findViewById(R.id.activity_collection_flowerTV);
		diaryTV.setOnClickListener(this);
		flowerTV.setOnClickListener(this);
		diaryFragment = new CollectDiaryFragment();
		flowerFragment = new CollectFlowerFragment();
		showFragment(diaryFragment, diaryTV, flowerTV);
	}

	/**
	 * 换成所选标签的 Fragment，并取消另一个标签的按下状态
	 */
	private void showFragment(Fragment fragment, TextView selected, TextView other) {
		other.setPressed(false);
		other.setSelected(false);
		selected.setSelected(true);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_collection_fragmentContent, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			finish();
			break;
		case R.id.activity_collection_diaryTV:
			showFragment(diaryFragment, diaryTV, flowerTV);
			break;
		case R.id.activity_collection_flowerTV:
			showFragment(flowerFragment, flowerTV, diaryTV);
			break;
		}
	}
}
