package com.fenlalia.flowerfairy.ui.widget.imagepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 发布页的图片格子：已选的图片，不满4张时最后加一个添加格
 */
public class ImagePublishAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;

	public ImagePublishAdapter(Context context, List<ImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		int size = CustomConstants.getDataSize(mDataList);
		return size < CustomConstants.MAX_IMAGE_SIZE ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		return position < CustomConstants.getDataSize(mDataList) ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_publish, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
		if (position < CustomConstants.getDataSize(mDataList)) {
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mDataList.get(position).sourcePath),
					image, MyApplication.options);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageResource(R.drawable.btn_add_pic);
		}
		return convertView;
	}
}
