/*
 * Sets up the find-friends screen on top of the base fragment, with its content layout, title and
 * a back-button background, and registers itself as the click listener of the left view. The click
 * handler reads the clicked view's id and takes no further action.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;

public class FindFriendsFragment extends BaseFragment implements View.OnClickListener {
	private TextView toWXFriends, toWBFriends, toCTFriends;

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setContentLayout(R.layout.foundfriends_layout);
		setTitleText(R.string.foundfriends_text);
		setLeftBg(getActivity().getResources().getDrawable(
				R.drawable.back_bg_selector));
		getLeft().setOnClickListener(this);
		initComponent();
	}

	private void initComponent() {
	}

	@Override
	public void onClick(View arg0) {
		arg0.getId();
	}

	private void toWXFriendsPage() {
	}

	private void toWBFriendsPage() {
	}

	private void toCTFriendsPage() {
	}
}
