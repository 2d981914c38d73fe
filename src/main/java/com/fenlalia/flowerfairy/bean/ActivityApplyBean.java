/*
 * Holds an applicant count as a String next to the applicant list; setApplyPeople keeps the list
 * passed in, so later changes to that list show through the getter.
 */
package com.fenlalia.flowerfairy.bean;

import java.util.List;

public class ActivityApplyBean {
	
	private String Count ;
	private List<ApplyByActionListBen> ApplyPeople  ;
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public List<ApplyByActionListBen> getApplyPeople() {
		return ApplyPeople;
	}
	public void setApplyPeople(List<ApplyByActionListBen> applyPeople) {
		ApplyPeople = applyPeople;
	}
	
	
	

}
