package com.fenlalia.flowerfairy.bean;

/**
 * 带积分标记的返回数据，TotalCounts 为 1 时播放加积分动画
 */
public class BaseTotalCountsBean extends BaseBean {

	private int TotalCounts;

	public int getTotalCounts() {
		return TotalCounts;
	}

	public void setTotalCounts(int totalCounts) {
		TotalCounts = totalCounts;
	}

}
