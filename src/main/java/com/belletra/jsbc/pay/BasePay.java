/*
 * Implements IPay with a fixed result for each purchase kind: every method logs its type and
 * returns 1, except paySilence, which returns 0, and payWithGold, which compares a cost with the
 * player's gold.
 */
package com.belletra.jsbc.pay;

import android.content.Context;
import android.util.Log;

import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class BasePay implements IPay {

	public int payForGameContinueNextGift(Context mContent) {
		Log.i("pay", "收引下一关钱");
		return 1;
	}
	
	public int payForNewbieGuideGift(Context mContext) {
		Log.i("pay", "收引导礼物钱");
		return 1;
	}

	public int payForNewPlayerGift(Context mContext) {
		Log.i("pay", "收新手礼物钱");
		return 1;
	}
	
	public int payForLuckyGift(Context mContext){
		Log.i("pay", "收幸运礼物钱");
		return 1;
	}

	public int payItemAddTime(Context mContext) {
		Log.i("pay", "收加时钱");
		return 1;
	}

	public int payItemDoublePrize(Context mContext) {
		Log.i("pay", "收双倍效果钱");
		return 1;
	}

	public int payItemByType(Context mContext, String type) {
		Log.i("pay", "type--" + type);
		return 1;
	}

	public int pay(Context mContext, String type) {
		Log.i("pay", "type--" + type);
		return 1;
	}

	public int paySilence(Context mContext, String type) {
		Log.i("pay", "paySilence-type--" + type);
		return 0;
	}

	/* 只检查金币是否足够，不扣除 */
	public int payWithGold(Context mContext, String item,int num , double price) {
		int ret = 0;
		Log.i("pay", "item:" +  item + "-num:" + "-price:" + price);
		
		int nowmon = PlayerInfo.getMoney();
		if(num*price <= nowmon){
			ret = 1;
		}
	
		return ret;
	
	}
	

}
