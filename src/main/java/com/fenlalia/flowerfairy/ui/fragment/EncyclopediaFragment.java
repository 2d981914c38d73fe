package com.fenlalia.flowerfairy.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.fenlalia.flowerfairy.R;

/**
 * 百科标签：左边百科（EncyclopediaDetailNewFragment），右边我的花（MyRsiedFollowersFragment），
 * 与发现标签同一个布局。page 是当前页；个人中心的“我的花”经 HomeActivity 把它设为 1 再切到这个标签。
 */
public class EncyclopediaFragment extends FoundFragment {

	public static int page = 0;

	@Override
	protected void addPages(LayoutInflater inflater, View view) {
		addPage(inflater, "encyclopedia", R.layout.found_tab_item_view_newfollower,
				EncyclopediaDetailNewFragment.class);
		addPage(inflater, "myflower", R.layout.found_tab_item_view_two_andfollower,
				MyRsiedFollowersFragment.class);
	}

	@Override
	protected int getPage() {
		return page;
	}

	@Override
	protected void setPage(int index) {
		page = index;
	}
}
