/*
 * Shows each image URL in a plain ImageView inside the given grid. Whenever a non-empty list is
 * bound, it forces the grid to one column and resizes the grid's parent to a fixed height of 90
 * and two fifths of the width from Tools.getWidth.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SquareBigImgGridAdapter extends BaseAdapter {
	private List < String >mList_img;
	/**
	 * This is a field, not a per-row holder. It is overwritten on each getView call and holds
	 * whichever view was returned last.
	 */
	private ImageView mHolder;
	private Context context_img;
	GridView gridView;
    int width;
	public SquareBigImgGridAdapter(Context context,List<String> list,GridView gridView)
	{
		this.context_img=context;
		this.mList_img=list;
		this.gridView=gridView;
		width=Tools.getWidth(context_img);
	}
	@Override
	public int getCount() {
		return mList_img.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the URL, unlike SquareImgGridAdapter.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			mHolder = new ImageView(context_img);
		}else{
			mHolder = (ImageView) convertView;
		}
		if(mList_img.size()!=0){
			ImageLoader.getInstance().displayImage(mList_img.get(position),mHolder,MyApplication.options);
			// The parent's layout params must be LinearLayout.LayoutParams, or the cast throws.
			// The grid's parent must therefore sit in a LinearLayout.
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) parent.getLayoutParams();
			gridView.setNumColumns(1);
			params.height=90;
			// For example, a width of 1080 gives 1080 / 5.0 * 2.0 = 432.
			params.width=(int) (width/5.0*2.0);
			parent.setLayoutParams(params);
		}
		 
		return mHolder;
	}


}
