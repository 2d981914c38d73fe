package com.fenlalia.flowerfairy.bean;

import java.util.List;

public class UserAttentionListBean {

	private List<AttentionListContent> AttentionItems;

	public List<AttentionListContent> getAttentionItems() {
		return AttentionItems;
	}

}
