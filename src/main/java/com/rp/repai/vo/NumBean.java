/*
 * Immutable holder of three counts read from the type0, type3 and type4 JSON fields; a missing
 * count is 0.
 */
package com.rp.repai.vo;

/** 三种状态的订单数量 */
public class NumBean {
	private int type0;
	private int type3;
	private int type4;

	public NumBean(int type0, int type3, int type4) {
		this.type0 = type0;
		this.type3 = type3;
		this.type4 = type4;
	}

	public int getType0() {
		return type0;
	}

	public int getType3() {
		return type3;
	}

	public int getType4() {
		return type4;
	}
}
