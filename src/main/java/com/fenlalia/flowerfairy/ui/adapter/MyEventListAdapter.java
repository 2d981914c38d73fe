package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;

import com.fenlalia.flowerfairy.bean.ActiveListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动：行同活动列表（ActiveListAdapter），列表归适配器自己
 */
public class MyEventListAdapter extends ActiveListAdapter {
	private List<ActiveListContent> list;

	public MyEventListAdapter(Context ct) {
		this(ct, new ArrayList<ActiveListContent>());
	}

	private MyEventListAdapter(Context ct, List<ActiveListContent> list) {
		super(ct, list);
		this.list = list;
	}

	public void addAll(List<ActiveListContent> data) {
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}
}
