/*
 * Declares a callback that receives a clicked view and its position in a pager.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.view.View;

public interface OnViewPagerItemClickListener {
	
	public void onViewPagerItemClick(View view, int position);
}
