/*
 * Shows FlowerCategoryBean items as rounded images with names, and lets the user toggle an item's
 * selection by tapping its image. The selection is kept in two places. The flower id, parsed as an
 * Integer, is added to or removed from the static AllFlowersActivity.mSelectedImage list. The
 * bean's isSelected flag is also set, so that a recycled row can redraw its checkmark. addAll and
 * clear change the list and refresh the view, while the constructor reads a user id from shared
 * preferences and builds the image options once.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.BaseBean;
import com.fenlalia.flowerfairy.bean.FlowerCategoryBean;
import com.fenlalia.flowerfairy.ui.activity.AllFlowersActivity;
import com.fenlalia.flowerfairy.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AllFlowersAdapter extends BaseAdapter{
	
	private Context context;
	private String UserId;
	private BaseBean mBaseBean;
	private List<FlowerCategoryBean> list = new ArrayList<FlowerCategoryBean>();
	private ArrayList<Integer> mSelectedImage = new ArrayList<Integer>();
	private Button submit;
	private Integer[] idArray;
	private ViewHolder holder;
	private DisplayImageOptions options;
	public AllFlowersAdapter(Context context,List<FlowerCategoryBean> list){
		super();
		this.context=context;
		this.list=list;
		UserId=Tools.getValueInSharedPreference(context, "User", "userid");
		// The loading, empty and failed states all show the same placeholder, images are cached in
		// memory and on disk, and they are drawn with a rounded corner radius of 15.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.flower_option) 
		.showImageOnFail(R.drawable.flower_option)
		.showImageOnLoading(R.drawable.flower_option)
		.cacheInMemory(true) 
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(15))
		.build();
	}
	public void addAll(List<FlowerCategoryBean> data){
		list.addAll(data);
		notifyDataSetChanged();
	}
	public void clear(){
		list.clear();
		notifyDataSetChanged();
	}

	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		if (convertView==null){
			holder=new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.item_all_flower, null);
			holder.img=(ImageView) convertView.findViewById(R.id.item_all_flower_img);
			holder.name=(TextView) convertView.findViewById(R.id.item_all_flower_name);
			holder.selected=(ImageView) convertView.findViewById(R.id.item_all_flower_item_select);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		String imgPath=list.get(position).getImageUrl();
		ImageLoader.getInstance().displayImage(imgPath, holder.img,options);
		// The checkmark and colour filter are reset first because a recycled row may still show
		// the previous item's selection; the isSelected check below then restores the checkmark
		// for selected items.
		holder.selected.setImageResource(R.drawable.picture_unselected);
		holder.name.setText(list.get(position).getName());
		holder.img.setTag(position);
		holder.img.setColorFilter(null);
		holder.position=position;
		// This tag replaces the position tag set just above, and the click listener reads the
		// holder back from it to find the tapped row.
		holder.img.setTag(holder);
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Integer.valueOf throws NumberFormatException if the flower id is not a decimal
				// number, and remove with an Integer argument removes that value rather than the
				// element at that index.
				ViewHolder hold=(ViewHolder) v.getTag();
				String imgStr=list.get(hold.position).getFlowerId();
				if (AllFlowersActivity.mSelectedImage.contains(Integer.valueOf(imgStr))){
					 AllFlowersActivity.mSelectedImage.remove(Integer.valueOf(imgStr));
					 hold.selected.setImageResource(R.drawable.picture_unselected);
					 hold.img.setColorFilter(null);
	                 list.get(position).isSelected=false;
				}else{
					 AllFlowersActivity.mSelectedImage.add(Integer.valueOf(imgStr));
					 hold.selected.setImageResource(R.drawable.picture_selected);
	                 list.get(position).isSelected=true;
				}
			}
		});
		if (list.get(position).isSelected==true){
			holder.selected.setImageResource(R.drawable.picture_selected);
		}
		return convertView;
	}
	
	/**
	 * position is rewritten on each bind so that the click listener can tell which list item the
	 * image currently shows.
	 */
	private class ViewHolder{
		private ImageView img;
		private TextView name;
		private int position;
		private ImageView selected;
	}
}
