/*
 * Shows the accounts the user follows, each with a nickname, a follow date prefixed with "关注于" and
 * an avatar taken from AttentionListContent items. Items arrive through addAll and are removed by
 * clear, and each call is followed by a refresh. getView reuses rows through a Holder tag and
 * loads avatars with the options built in the constructor.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.AttentionListContent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表适配
 *
 */
public class MyFocusListAdapter extends BaseAdapter{
	private Context context;
	private List<AttentionListContent> mArrayList=new ArrayList<AttentionListContent>();
	DisplayImageOptions options;
	/**
	 * Assigned in getView's inflate branch; recycled rows are bound with the instance stored when
	 * an earlier row was inflated.
	 */
	ImageLoader imgLoader ;
	private Holder holder;
	public MyFocusListAdapter(Context ct){
		context=ct;
		// Missing or failed images show square_photo_bg, the view is cleared before each load, and
		// images fade in over 300 milliseconds.
		options = new DisplayImageOptions.Builder()
		  .showImageForEmptyUri(R.drawable.square_photo_bg) 
		  .showImageOnFail(R.drawable.square_photo_bg)
		   .resetViewBeforeLoading()
		   .cacheOnDisc()
		   .imageScaleType(ImageScaleType.EXACTLY)
		   .bitmapConfig(Bitmap.Config.RGB_565)
		   .displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	public void addAll(List<AttentionListContent> data){
		mArrayList.addAll(data);
		notifyDataSetChanged();
	}
	public void clear(){
		mArrayList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		// Returns 0 for a null list; the field starts as an empty list and is never reassigned in
		// this class.
		return mArrayList != null ? mArrayList.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder=new Holder();
			convertView=View.inflate(context, R.layout.item_found_focus, null);
			 imgLoader = ImageLoader.getInstance();
			 // Initialises the shared loader with a default configuration built from this context
			 // each time a row is inflated.
			 imgLoader.init(ImageLoaderConfiguration.createDefault(context)); 
			 holder.mTv_name=(TextView) convertView.findViewById(R.id.user_name);
			 holder.mTv_date=(TextView) convertView.findViewById(R.id.release_time);
			 holder.img_photo=(ImageView) convertView.findViewById(R.id.user_photo);
			 convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		if(mArrayList!=null){
			holder.mTv_name.setText(mArrayList.get(position).getNickName());
			holder.mTv_date.setText("关注于"+mArrayList.get(position).getDate());
			imgLoader.displayImage(mArrayList.get(position).getImageUrl(), holder.img_photo, options);
		}
		return convertView;
	}
	private class Holder{
		private TextView mTv_name;
		private TextView mTv_date;
		private ImageView img_photo;
	}
}
