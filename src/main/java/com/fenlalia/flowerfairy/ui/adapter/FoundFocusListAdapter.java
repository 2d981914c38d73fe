package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.AttentionListContent;
import com.fenlalia.flowerfairy.bean.UserAttentionListBean;
import com.fenlalia.flowerfairy.ui.widget.RoundImageView;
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
public class FoundFocusListAdapter extends BaseAdapter{
	private Context context;
	private List<UserAttentionListBean> mArrayList;
	DisplayImageOptions options;
	ImageLoader imgLoader ;
	private Holder holder;
	public FoundFocusListAdapter(Context ct,List<UserAttentionListBean> list){
		context=ct;
		mArrayList=list;
		options = new DisplayImageOptions.Builder()
		  .showImageForEmptyUri(R.drawable.square_photo_bg) 
		  .showImageOnFail(R.drawable.square_photo_bg)
		   .resetViewBeforeLoading()
		   .cacheOnDisc()
		   .imageScaleType(ImageScaleType.EXACTLY)
		   .bitmapConfig(Bitmap.Config.RGB_565)
		   .displayer(new FadeInBitmapDisplayer(300)).build();
	}
	
	@Override
	public int getCount() {
		
		// A null list counts as zero rows, and getView then skips binding.
		return mArrayList != null ? mArrayList.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the bean.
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
			 // Each newly inflated row initialises the shared ImageLoader with the default
			 // configuration. This must happen before displayImage is called below.
			 imgLoader = ImageLoader.getInstance();
			 imgLoader.init(ImageLoaderConfiguration.createDefault(context)); 
			 holder.mTv_name=(TextView) convertView.findViewById(R.id.user_name);
			 holder.mTv_date=(TextView) convertView.findViewById(R.id.release_time);
			 holder.img_photo=(RoundImageView) convertView.findViewById(R.id.user_photo);
			 convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		if(mArrayList!=null){
			List<AttentionListContent>  mContent=new ArrayList<AttentionListContent>();
			mContent=mArrayList.get(position).getAttentionItems();
			// The same position indexes both the outer list and that bean's attention items. The
			// nested list needs at least position + 1 entries, or get throws
			// IndexOutOfBoundsException.
			holder.mTv_name.setText(mContent.get(position).getNickName());
			holder.mTv_date.setText("关注于"+mContent.get(position).getDate());
			imgLoader.displayImage(mContent.get(position).getImageUrl(), holder.img_photo, options);
		}
		return convertView;
	}
	private class Holder{
		private TextView mTv_name;
		private TextView mTv_date;
		private RoundImageView img_photo;
	}
}
