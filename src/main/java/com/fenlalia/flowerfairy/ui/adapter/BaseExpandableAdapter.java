package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;
import com.fenlalia.flowerfairy.application.MyApplication;
import com.fenlalia.flowerfairy.ui.activity.EncyclopediaListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百科分类：每组（大类名）下一个子项，是该组小类的图片格子；点小类打开它的花卉列表。
 * 三个Map以组名为键，同一下标是同一个小类的名称、TypeId、图片。
 */
public class BaseExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> parentList = new ArrayList<String>();
	private Map<String, List<String>> names = new HashMap<String, List<String>>();
	private Map<String, List<String>> typeIds = new HashMap<String, List<String>>();
	private Map<String, List<String>> imgs = new HashMap<String, List<String>>();

	public BaseExpandableAdapter(Context context, List<String> parentList, Map<String, List<String>> names,
			Map<String, List<String>> typeIds, Map<String, List<String>> imgs) {
		this.context = context;
		addAll(parentList, names, typeIds, imgs);
	}

	public void addAll(List<String> parentList, Map<String, List<String>> names, Map<String, List<String>> typeIds,
			Map<String, List<String>> imgs) {
		this.parentList.addAll(parentList);
		this.names.putAll(names);
		this.typeIds.putAll(typeIds);
		this.imgs.putAll(imgs);
		notifyDataSetChanged();
	}

	public void clear() {
		parentList.clear();
		names.clear();
		typeIds.clear();
		imgs.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return names.containsKey(parentList.get(groupPosition)) ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return names.get(parentList.get(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.parentitem, null);
		}
		((TextView) convertView.findViewById(R.id.text_parent)).setText(parentList.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_encylopedia_expandlv, null);
		}
		final String key = parentList.get(groupPosition);
		GridView grid = (GridView) convertView.findViewById(R.id.item_child_encylopedia_expandlv_cnsGridView);
		grid.setAdapter(new ChildGridAdapter(names.get(key), imgs.get(key)));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, EncyclopediaListActivity.class);
				intent.putExtra("TypeId", typeIds.get(key).get(position));
				// 不是-1即按分类查，这里带上大类的位置
				intent.putExtra("Type", groupPosition);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/** 一组小类的格子：图片和名称 */
	private class ChildGridAdapter extends BaseAdapter {
		private List<String> names;
		private List<String> imgs;

		ChildGridAdapter(List<String> names, List<String> imgs) {
			this.names = names;
			this.imgs = imgs;
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.gradchilditem, null);
			}
			((TextView) convertView.findViewById(R.id.textchild)).setText(names.get(position));
			ImageLoader.getInstance().displayImage(imgs.get(position),
					(ImageView) convertView.findViewById(R.id.img_child), MyApplication.options);
			return convertView;
		}
	}
}
