/*
 * Sets up the store screen inside the base fragment's frame: the store content layout and its
 * title, with both title-bar side buttons hidden.
 */
package com.fenlalia.flowerfairy.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.fenlalia.flowerfairy.R;

public class StoreFragment extends BaseFragment {

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentLayout(R.layout.store_layout);
        setTitleText(R.string.store_text);
        hideLeft();
        hideRight();
    }
}
