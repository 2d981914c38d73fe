package com.fenlalia.flowerfairy.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.activity.InviteFriendsActivity;
import com.fenlalia.flowerfairy.utils.JumpUtil;

/**
 * 发现标签：广场（SquareFragment）和关注（MyFocusFragment）两页。page 是当前页，两页打开话题详情时
 * 也会记下它，回到发现标签时仍显示那一页。
 */
public class FoundFragment extends Fragment implements TabHost.OnTabChangeListener {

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
		addPages(inflater, view);
		mTabHost.setOnTabChangedListener(this);
		return view;
	}

	/** 广场、关注两页，和找好友按钮 */
	protected void addPages(LayoutInflater inflater, View view) {
		addPage(inflater, "square", R.layout.found_tab_item_view, SquareFragment.class);
		addPage(inflater, "focus", R.layout.found_tab_item_view_two, MyFocusFragment.class);
		// 找好友：搜索用户、邀请好友
		View friend = view.findViewById(R.id.found_friend_btn);
		friend.setVisibility(View.VISIBLE);
		friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpUtil.JumpActivity(getActivity(), InviteFriendsActivity.class);
			}
		});
	}

	/** 当前页：子类各有自己的 page */
	protected int getPage() {
		return page;
	}

	protected void setPage(int index) {
		page = index;
	}

	/** 页的切换按钮放在 top_layout 里，点击切换到这一页 */
	protected void addPage(LayoutInflater inflater, String tag, int itemLayout, Class<?> fragment) {
		final int index = mLayout_tabs.getChildCount();
		View item = inflater.inflate(itemLayout, mLayout_tabs, false);
		item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPage(index);
				mTabHost.setCurrentTab(index);
			}
		});
		mLayout_tabs.addView(item);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag), fragment, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		mTabHost.setCurrentTab(getPage());
		onTabChanged(mTabHost.getCurrentTabTag());
	}

	@Override
	public void onTabChanged(String tabId) {
		for (int i = 0; i < mLayout_tabs.getChildCount(); i++) {
			mLayout_tabs.getChildAt(i).setSelected(i == mTabHost.getCurrentTab());
		}
	}

	/**
	 * 广场的求助、送花入口经 getParentFragment() 打开分类列表（请求码 9），回来后刷新广场
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SquareFragment square = (SquareFragment) getChildFragmentManager().findFragmentByTag("square");
		if (requestCode == 9 && square != null) {
			square.getResultDate();
		}
	}
}
