package com.fenlalia.flowerfairy.ui.widget.imagepicker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.ui.activity.BaseActivity;
import com.fenlalia.flowerfairy.ui.fragment.ReleaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从手机相册选图：先列出相册，点开一个相册选图，最多选can_add_image_size张，
 * 完成后把选中的图片加到ReleaseFragment.mDataList，回到发布页（发布页在onResume里刷新）
 */
public class ImageBucketChooseActivity extends BaseActivity implements View.OnClickListener {

	private View mBucketPage, mImagePage;
	private Button mFinishBtn;
	private BaseAdapter mImageAdapter;
	private int mAvailableSize;
	/** 相册名和其中的图片，按最新的图片排序 */
	private final List<String> mBucketNames = new ArrayList<String>();
	private final List<List<ImageItem>> mBuckets = new ArrayList<List<ImageItem>>();
	/** 当前相册的图片 */
	private List<ImageItem> mImages = new ArrayList<ImageItem>();
	/** 已选的图片（可来自不同相册） */
	private final List<ImageItem> mSelected = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAvailableSize = getIntent().getIntExtra("can_add_image_size", CustomConstants.MAX_IMAGE_SIZE);
		setTitleText("相册");
		getLeft().setOnClickListener(this);
		setContentLayout(R.layout.act_image_bucket_choose);
		setContentLayout(R.layout.act_image_choose);
		ViewGroup content = (ViewGroup) findViewById(R.id.content_layout);
		mBucketPage = content.getChildAt(0);
		mImagePage = content.getChildAt(1);
		mImagePage.setVisibility(View.GONE);
		loadBuckets();

		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new BucketAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mImages = mBuckets.get(position);
				mImageAdapter.notifyDataSetChanged();
				setTitleText(mBucketNames.get(position));
				mBucketPage.setVisibility(View.GONE);
				mImagePage.setVisibility(View.VISIBLE);
			}
		});

		GridView gridView = (GridView) findViewById(R.id.gridview);
		mImageAdapter = new ImageAdapter();
		gridView.setAdapter(mImageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = mImages.get(position);
				if (!item.isSelected && mSelected.size() >= mAvailableSize) {
					Toast.makeText(ImageBucketChooseActivity.this, "最多选择" + mAvailableSize + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					mSelected.add(item);
				} else {
					mSelected.remove(item);
				}
				mImageAdapter.notifyDataSetChanged();
				updateFinishButton();
			}
		});
		mFinishBtn = (Button) findViewById(R.id.finish_btn);
		mFinishBtn.setOnClickListener(this);
		updateFinishButton();
	}

	/** 查询手机里的图片，按所在文件夹（相册）分组 */
	private void loadBuckets() {
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		Map<String, List<ImageItem>> buckets = new LinkedHashMap<String, List<ImageItem>>();
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			String folder = new File(path).getParent();
			List<ImageItem> images = buckets.get(folder);
			if (images == null) {
				images = new ArrayList<ImageItem>();
				buckets.put(folder, images);
				mBucketNames.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
				mBuckets.add(images);
			}
			ImageItem item = new ImageItem();
			item.sourcePath = path;
			images.add(item);
		}
		cursor.close();
	}

	private void updateFinishButton() {
		mFinishBtn.setText(getString(R.string.finish) + "(" + mSelected.size() + "/" + mAvailableSize + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			onBackPressed();
			break;
		case R.id.finish_btn:
			ReleaseFragment.mDataList.addAll(mSelected);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 在相册的图片页时返回相册列表
		if (mImagePage.getVisibility() == View.VISIBLE) {
			mImagePage.setVisibility(View.GONE);
			mBucketPage.setVisibility(View.VISIBLE);
			setTitleText("相册");
		} else {
			super.onBackPressed();
		}
	}

	private static void showImage(ImageItem item, ImageView image) {
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.sourcePath), image,
				MyApplication.options);
	}

	/** 相册列表：封面、相册名、图片数 */
	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBuckets.size();
		}

		@Override
		public Object getItem(int position) {
			return mBuckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ImageBucketChooseActivity.this, R.layout.item_bucket_list, null);
			}
			List<ImageItem> images = mBuckets.get(position);
			showImage(images.get(0), (ImageView) convertView.findViewById(R.id.image));
			((TextView) convertView.findViewById(R.id.title)).setText(mBucketNames.get(position));
			((TextView) convertView.findViewById(R.id.count)).setText(images.size() + "张");
			return convertView;
		}
	}

	/** 相册里的图片，选中的加一圈边框 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ImageBucketChooseActivity.this, R.layout.item_publish, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			ImageItem item = mImages.get(position);
			showImage(item, image);
			image.setBackgroundResource(item.isSelected ? R.color.pink : R.color.Transparent);
			return convertView;
		}
	}
}
