package com.fenlalia.flowerfairy.bean;

import java.util.List;

public class ActivityApplyBean {
	
	/**
	 * Count is a String set on its own; it is not derived from the size of ApplyPeople.
	 */
	private String Count ;
	private List<ActiveApplyPeople> ApplyPeople  ;
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public List<ActiveApplyPeople> getApplyPeople() {
		return ApplyPeople;
	}
	public void setApplyPeople(List<ActiveApplyPeople> applyPeople) {
		ApplyPeople = applyPeople;
	}
	
	
	

}
