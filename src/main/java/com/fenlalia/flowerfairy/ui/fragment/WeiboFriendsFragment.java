/*
 * Sets up the Weibo friends screen inside the base fragment's frame: it sets the content layout
 * and title, and gives the left button a back-style background with its clicks routed to onClick.
 * It then looks up the list view.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.adapter.WeiboFriendsListAdapter;

public class WeiboFriendsFragment extends BaseFragment implements View.OnClickListener{
	
	private ListView mListView;
	private WeiboFriendsListAdapter wfListAdapter;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setContentLayout(R.layout.weibofriends_layout);
		setTitleText(R.string.weibo_friends);
		setLeftBg(getActivity().getResources().getDrawable(R.drawable.back_bg_selector));
		getLeft().setOnClickListener(this);
		initComponent();
	}
	
	private void initComponent() {
		// The list view is looked up through the activity rather than the fragment's own view, and
		// no adapter is attached here.
		mListView = (ListView) getActivity().findViewById(R.id.weibofriends_listView);
	}

	@Override
	public void onClick(View arg0) {
		// No case matches any id, so clicks on the left button do nothing.
		switch (arg0.getId()) {
		default:
			break;
		}
	}
}
