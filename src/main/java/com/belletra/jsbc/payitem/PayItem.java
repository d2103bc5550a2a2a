/*
 * A plain holder filled through three setters; getDesc builds a description string from them.
 */
package com.belletra.jsbc.payitem;

/**
 * 一件可购买的物品: 支付方式、金币单价和数量。
 */
public class PayItem {

	private int payType; // 0 金币
	private int priceGold;
	private int buyNum;
	private int priceRmb; // 金币物品没有人民币价格
	private int giveGold; // 金币物品不赠送金币

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setPriceGold(int priceGold) {
		this.priceGold = priceGold;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getDesc() {
		// Example: buyNum 3, priceGold 500 and payType 0 give "3个, 共1500金币".
		return buyNum + "个, 共" + priceGold * buyNum + (payType == 0 ? "金币" : "元");
	}

	public int getPriceRmb() {
		return priceRmb;
	}

	public int getPriceGold() {
		return priceGold;
	}

	public int getGiveGold() {
		return giveGold;
	}
}
