package com.fenlalia.flowerfairy.ui.adapter;

import android.content.Context;

import com.fenlalia.flowerfairy.bean.EventBean;

import java.util.List;

/**
 * 百科列表（分类下或搜索到的花卉），行和收藏按钮同FlowerListAdapter；setData换成调用者的列表。
 */
public class FlowerListAdapter2 extends FlowerListAdapter {

	public FlowerListAdapter2(Context context, Callback cb) {
		super(context, cb);
	}

	public void setData(List<EventBean> data){
		list = data;
		notifyDataSetChanged();
	}
}
