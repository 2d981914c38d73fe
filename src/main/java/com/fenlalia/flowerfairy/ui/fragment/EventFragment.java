/*
 * Sets up an event list screen on top of the base fragment, with its content layout, title and a
 * back-button background, then attaches an event list adapter. The list view is looked up through
 * the activity, so setContentLayout must run before initComponent. Tapping the left view finishes
 * the activity.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.ui.adapter.MyEventListAdapter;

public class EventFragment extends BaseFragment implements View.OnClickListener {

	private ListView mListView;
	private MyEventListAdapter meListAdapter;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setContentLayout(R.layout.event_layout);
		setTitleText(R.string.event_activity);
		setLeftBg(getActivity().getResources().getDrawable(
				R.drawable.back_bg_selector));
		getLeft().setOnClickListener(this);
		initComponent();
	}

	/**
	 * 组件初始化
	 */
	private void initComponent() {
		mListView = (ListView) getActivity().findViewById(R.id.event_listView);
		meListAdapter = new MyEventListAdapter(getActivity());
		mListView.setAdapter(meListAdapter);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The left view is registered in onViewCreated; its click closes the hosting activity.
		case R.id.left_tv:
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
