/*
 * Lays out a post's images in a grid and sizes the grid to the image count. The row layout is
 * chosen by count: two or three images use one layout, exactly four use another, and one image or
 * five or more use a third. When data is present, each bind sets the column count to the number of
 * images and rewrites the grid's height and width. The width then has the column spacing and a
 * fixed 50 taken off.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SquareImgGridAdapter extends BaseAdapter {
	private List < String >mList_img;
	/**
	 * A shared field, not per row. Each getView call points it at the holder of the view being
	 * bound.
	 */
	private imgGridHolder mHolder;
	private Context context_img;
	GridView gridView;
    int width;
	public SquareImgGridAdapter(Context context,List<String> list,GridView gridView)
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
		return mList_img.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			mHolder = new imgGridHolder();
			// The layout is chosen only when a new view is inflated. A recycled view keeps
			// whatever layout it was inflated with.
			if(mList_img.size()>1&&mList_img.size()<4){
				convertView = LayoutInflater.from(context_img).inflate(R.layout.square_img_grid_item, null);
			}else if (mList_img.size()==4) {
				convertView = LayoutInflater.from(context_img).inflate(R.layout.square_img_grid_item3, null);

			}
			else{
				convertView = LayoutInflater.from(context_img).inflate(R.layout.square_img_grid_item2, null);
			}
			mHolder.imgGrid=(ImageView) convertView.findViewById(R.id.square_grid_item_img);
			convertView.setTag(mHolder);
		}else{
			mHolder = (imgGridHolder) convertView.getTag();
		}
		if(mList_img.size()!=0){
			ImageLoader.getInstance().displayImage(mList_img.get(position),mHolder.imgGrid,MyApplication.options);
			// The grid's own params must be LinearLayout.LayoutParams, so the grid must sit in a
			// LinearLayout.
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) gridView.getLayoutParams();
			int spa = gridView.getRequestedHorizontalSpacing();
			// One column per image puts all images on a single row.
			gridView.setNumColumns(mList_img.size());
			if(mList_img.size()>1&&mList_img.size()<4){
				params.height=70;
				// For example, a width of 1080 with three images gives 1080 / 4.0 * 3 = 810 before
				// the subtraction below.
				params.width=(int) (width/4.0*(mList_img.size()));
			}else if (mList_img.size()==4) {

				Log.e("mList_img.size()",mList_img.size()+"");
				params.height=70;
				// For four images: 1080 / 4.5 * 4 = 960.
				params.width=(int) (width/4.5*(mList_img.size()));

			}
			else{
				params.height=120;
				// A single image takes three sevenths of the width, for example 1080 / 7.0 * 3.0 =
				// 462. Five or more images take the full width.
				if(1==mList_img.size()){
					params.width=(int) (width/7.0*3.0);
				}else{
					params.width=width;
				}
			}
			// Removes the spacing between columns plus a fixed 50. Three images at 810 with
			// spacing 10 become 810 - 2*10 - 50 = 740. One image at 462 becomes 412.
			params.width = params.width-(mList_img.size()-1)*spa-50;
			gridView.setLayoutParams(params);
		}
		 
		return convertView;
	}
	public class imgGridHolder {
		public ImageView imgGrid;
	}
	/**
	 * Swaps the list reference without notifying the grid. Callers must refresh it themselves.
	 */
	void setData(List<String> list) {
		this.mList_img=list;
	}
}
