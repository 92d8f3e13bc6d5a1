/*
 * Lazily creates one wrapper that forwards pay requests to a pay backend picked in init. init(0)
 * builds Channel_gamePay on the chinaSDK context. Any other value asks PluginFactory for the pay
 * plugin and falls back to Channel_gamePay if that returns null. Before init, isSupport returns
 * false and pay returns without effect, so init must run first.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.IPay;
import com.belnotec.yegameSdk.yegame.PluginFactory;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.impl.Channel_gamePay;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;

public class plgPay {
	private static plgPay instance = null;
	private IPay payPlugin;

	private plgPay() {
	}

	public static plgPay getInstance() {
		if (instance == null) {
			instance = new plgPay();
		}
		return instance;
	}

	public void init(int develop) {
		LogUtil.i("init plgPay:");
		if(develop == 0){
			payPlugin = new Channel_gamePay(chinaSDK.getInstance().getContext());
		}else{
			// 2 = pay plugin module
			payPlugin = (IPay) PluginFactory.getInstance().initPlugin(PluginFactory.PLUGIN_TYPE_PAY);
			if(payPlugin == null){
				payPlugin = new Channel_gamePay(chinaSDK.getInstance().getContext());
			}
		}
	}

	public boolean isSupport(String funcName) {
		if(payPlugin == null) {
			return false;
		}
		return payPlugin.isSupportMethod(funcName);
	}

	/**
	 * 支付
	 */
	public void pay(PayParams info) {
		if(payPlugin == null) { return; }
		LogUtil.d("pay");
		LogUtil.d("PayParams:" + info);
		payPlugin.pay(info);
	}
}
