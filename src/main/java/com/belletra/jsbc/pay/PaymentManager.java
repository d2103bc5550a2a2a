/*
 * Holds the single PaymentManager, created on the first getInstance call with a BasePay as its
 * IPay, and builds PayItem objects for purchases.
 */
package com.belletra.jsbc.pay;

import android.widget.Toast;

import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.payitem.PayItem;
import com.belletra.jsbc.view2d.util.Util;

public class PaymentManager {

	private static PaymentManager instance = null;

	private IPay pay;
	
	private PaymentManager() {
		pay = new BasePay();
	}

	public IPay getPayment() {
		return getInstance().pay ;
	}

	public static PaymentManager getInstance() {
		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}
	
	/// 得到支付物品
	public PayItem getPayItem(String type){
		
		PayItem iten = new PayItem();
		iten.setPayType(0); // 金币
		iten.setPriceGold(Util.itemgold_1);
		iten.setBuyNum(1);
		if(type.equals("Gold")){
			MainActivity._instance.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(MainActivity._instance, "点击获得更多金币~", Toast.LENGTH_LONG).show();
				}
			});
		}
		
		
		return iten;
		
	}
	

}
