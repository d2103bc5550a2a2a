/*
 * Every method takes a Context. pay and payItemByType also name an item type, and payWithGold adds
 * an item, a count and a price.
 */
package com.belletra.jsbc.pay;

import android.content.Context;

/**
 * 支付接口。返回 1 表示成功。
 */
public interface IPay {

	int pay(Context mContext, String type);

	/* 只检查金币是否足够，不扣除 */
	int payWithGold(Context mContext, String item, int num, double price);

	int payItemByType(Context mContext, String type);

	int payForNewbieGuideGift(Context mContext);

	int payForGameContinueNextGift(Context mContent);
}
