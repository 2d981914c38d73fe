package com.fenlalia.flowerfairy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.fenlalia.flowerfairy.R;

/**
 * 百科标签：左边百科（EncyclopediaDetailNewFragment），右边我的花（MyRsiedFollowersFragment）。
 * page 是当前页；个人中心的“我的花”经 HomeActivity 把它设为 1 再切到这个标签。
 */
public class EncyclopediaFragment extends Fragment implements TabHost.OnTabChangeListener {

	public static int page = 0;

	private FragmentTabHost mTabHost;
	private LinearLayout mLayout_tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.found_layout, null);
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.frameLayout1);
		mLayout_tabs = (LinearLayout) view.findViewById(R.id.top_layout);
		addPage(inflater, "encyclopedia", R.layout.found_tab_item_view_newfollower,
				EncyclopediaDetailNewFragment.class);
		addPage(inflater, "myflower", R.layout.found_tab_item_view_two_andfollower,
				MyRsiedFollowersFragment.class);
		mTabHost.setOnTabChangedListener(this);
		return view;
	}

	/** 左右两个按钮放在 top_layout 里，点击切换到这一页 */
	private void addPage(LayoutInflater inflater, String tag, int itemLayout, Class<?> fragment) {
		final int index = mLayout_tabs.getChildCount();
		View item = inflater.inflate(itemLayout, mLayout_tabs, false);
		item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = index;
				mTabHost.setCurrentTab(index);
			}
		});
		mLayout_tabs.addView(item);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag), fragment, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		mTabHost.setCurrentTab(page);
		onTabChanged(mTabHost.getCurrentTabTag());
	}

	@Override
	public void onTabChanged(String tabId) {
		for (int i = 0; i < mLayout_tabs.getChildCount(); i++) {
			mLayout_tabs.getChildAt(i).setSelected(i == mTabHost.getCurrentTab());
		}
	}
}
