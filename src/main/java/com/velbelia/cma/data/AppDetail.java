/*
 * Plain holder of one order's fields, with times kept both as long values and as preformatted
 * strings; nothing is validated.
 */
package com.velbelia.cma.data;

public final class AppDetail {
	public String userId;
	public String productDesc;
	public String productName;
	public long createTime;
	public String orderNo;
	public String createTimeString;
	public int payState;
	public int price;
	public String payTimeString;
	public long payTime;
	public int effectState;
	public String orderId;
}
