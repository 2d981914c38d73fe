/*
 * Pairs an int Count with a list of EventBean entries. Count is stored on its own and is not
 * derived from the list's size, and toString prints both.
 */
package com.fenlalia.flowerfairy.bean;

import java.util.List;

/**
 * 花语实体
 *
 */
public class EncyclopediaListEntity {

	private int Count;
	private List<EventBean> list;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public List<EventBean> getList() {
		return list;
	}

	public void setList(List<EventBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "EncyclopediaListEntity [Count=" + Count + ", list=" + list + "]";
	}

}
