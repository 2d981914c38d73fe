package com.fenlalia.flowerfairy.utils;

import com.fenlalia.flowerfairy.bean.InviteFriendsResultBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按姓名的拼音顺序排列通讯录好友
 */
public class PinyinComparator implements Comparator<InviteFriendsResultBean> {

	private Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(InviteFriendsResultBean o1, InviteFriendsResultBean o2) {
		return collator.compare(o1.getName(), o2.getName());
	}
}
