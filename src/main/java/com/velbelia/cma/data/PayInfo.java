/*
 * Field holder for the payment parameters of one order: the seller account, order number, notify
 * URL, keys and server dates.
 */
package com.velbelia.cma.data;

/**
 * Alipay parameters the server returns for an order.
 */
public final class PayInfo {
	public String partnerId;
	public String sellerId;
	public String accountName;
	/** The out_trade_no of this payment. */
	public String orderNo;
	public String pidNames;
	public String notifyUrl;
	public String privateKey;
	public String publicKey;
	public String currentDate;
	public long systemDate;
}
