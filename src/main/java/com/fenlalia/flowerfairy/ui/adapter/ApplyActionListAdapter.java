/*
 * Lists the users who applied for an activity, showing each one's avatar, nickname and how long
 * ago they applied. getView binds an ApplyByActionListBen row: the avatar loads through the
 * adapter's fade-in options, and the apply date is parsed into a relative label in minutes, hours
 * or days. Items arrive through addAll and are removed by clear, and both refresh the list. The
 * adapter also implements View.OnClickListener and forwards clicks to the Callback given to the
 * two-argument constructor.
 */
package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.bean.ApplyByActionListBen;
import com.fenlalia.flowerfairy.ui.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ApplyActionListAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<ApplyByActionListBen> list = new ArrayList<ApplyByActionListBen>();
	
	private SimpleDateFormat df;
	private DisplayImageOptions option;
	/**
	 * Set only by the two-argument constructor.
	 */
	private Callback callback;
	
	/**
	 * Receives each click that reaches this adapter's onClick.
	 */
	public interface Callback{
		void click(View v);
	}
	
	public ApplyActionListAdapter(Context context) {
		this.context = context;
		// Missing or failed images show square_photo_bg, and loaded images fade in over 300
		// milliseconds.
		option = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.square_photo_bg)
		.showImageOnFail(R.drawable.square_photo_bg)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		
		// Built with the device locale; in this class only getView uses it, to parse apply dates.
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}

	public ApplyActionListAdapter(Context context,Callback cb) {
		super();
		this.context = context;
		this.callback = cb;
		option = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.square_photo_bg)
		.showImageOnFail(R.drawable.square_photo_bg)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}
	
	@Override
	public void onClick(View v) {
		callback.click(v);
	}
	
	public void addAll(List<ApplyByActionListBen> data){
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
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A local holder for each call, read back from the row's tag when the row is recycled.
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_action_list, null);
			holder.userDisplay=(RoundImageView) convertView.findViewById(R.id.item_apply_list_displayRIV);
			holder.username=(TextView) convertView.findViewById(R.id.item_apply_list_nameTV);
			holder.userdate=(TextView) convertView.findViewById(R.id.item_apply_list_dateTV);
			convertView.setTag(holder);
		} else {
			holder= (Holder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), holder.userDisplay, option);
		holder.username.setText(list.get(position).getNickName());
		
		try {
			long currentM = System.currentTimeMillis();
			// The apply date is expected as yyyy-MM-dd HH:mm. Appending ":00" supplies the seconds
			// the pattern needs. If parsing fails, the row's date text is cleared.
			Date data = df.parse(list.get(position).getApplyDate()+":00");
			long time = data.getTime();
			// The division truncates, so 119999 elapsed milliseconds give 1 minute, and an apply
			// date in the future gives a negative value.
			int min = (int) ((currentM - time)/60000);
			// Zero or a negative min reaches this branch.
			// Examples: 59 gives "59分钟前", 60 gives "1小时前", 1439 gives "23小时前", 1440 gives "1天前".
			if (min <= 0) {
				holder.userdate.setText("1分钟前");
			} else if(min > 0 && min <60){
				holder.userdate.setText(min+"分钟前");
			} else if(min >= 60 && min <1440){
				holder.userdate.setText(min/60+"小时前");
			} else {
				holder.userdate.setText(min/1440+"天前");
			}
		} catch (Exception e1) {
			// A null apply date becomes the string "null:00", so it also ends up here and leaves
			// the date text empty.
			holder.userdate.setText("");
			System.out.println("时间格式错误");
		}
		
		return convertView;
	}
	
	private class Holder{
		private RoundImageView userDisplay;
		private TextView username;
		private TextView userdate;
	}

}
