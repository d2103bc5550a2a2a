/*
 * Dialog button handler that routes a purchase of the car at carIndex back into SelectCar. It asks
 * Util whether the player's gold covers the car. If it does, indexes 1 to 3 get the shop prompt
 * and any other index goes to the RMB purchase; if not, the gold purchase runs. The dialog is
 * dismissed after the chosen path returns.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.content.DialogInterface;
import android.util.Log;

import com.belletra.jsbc.view2d.util.Util;

class BuyCarConfirmListener implements android.content.DialogInterface.OnClickListener
{
final SelectCar selectCar;
final int carIndex;
BuyCarConfirmListener(SelectCar selectCar, int carIndex)
{
	this.selectCar = selectCar;
	this.carIndex = carIndex;
}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//判断金币是否可以购买车
		boolean ismoneysok =  Util.hasEnoughGoldToBuy(carIndex);
		Log.e("", "money buys = " + ismoneysok);
		if (ismoneysok) {
			// 如果金额太大, 走人民币渠道
			if (carIndex == 1 || carIndex == 2 || carIndex == 3) {
				selectCar.showGoldNotEnoughDialog("金币不够, 是否到商城购买?");
			} else {
				selectCar.buyCarWithRmb(carIndex);
			}
		}else {
			selectCar.buyCarWithGold(carIndex);
		}
		dialog.dismiss();
	}
	
}
