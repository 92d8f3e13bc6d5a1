/*
 * Lazily creates one wrapper that forwards account operations to a user backend and logs each
 * call: login, custom login, account switching, the account center, logout, game-data submission,
 * real-name registration, exit, gift codes and anti-addiction queries. init with develop 0 builds
 * Channel_gameUser on the chinaSDK context. Any other value asks PluginFactory for the user plugin
 * and falls back to Channel_gameUser if that yields null. Every forwarding method checks the
 * backend first, so calls made before init return with no effect and isSupport reports false.
 */
package com.belnotec.yegameSdk.yegame.plugin;

import com.belnotec.yegameSdk.yegame.IUser;
import com.belnotec.yegameSdk.yegame.PluginFactory;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameUser;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

/**
 * 用户插件用户管理类
 */
public class plgUser {
	private static plgUser instance = null;
	private IUser userPlugin;

	private plgUser() {
	}

	/**
	 * Calling init again replaces the current backend with a newly chosen one.
	 */
	public void init(int develop) {
		LogUtil.i("init plgUser:");
		if(develop == 0){
			userPlugin = new Channel_gameUser(
					chinaSDK.getInstance().getContext());
		}else{
			// 1 = user plugin module
			userPlugin = (IUser) PluginFactory.getInstance().initPlugin(PluginFactory.PLUGIN_TYPE_USER);
			if(userPlugin == null){
				userPlugin = new Channel_gameUser(
						chinaSDK.getInstance().getContext());
			}
		}
	}

	public static plgUser getInstance() {
		if (instance == null) {
			instance = new plgUser();
		}
		return instance;
	}


	public boolean isSupport(String funcName) {
		if(userPlugin == null) {
			return false;
		}
		return userPlugin.isSupportMethod(funcName);
	}

	/**
	 * 用户登录
	 */
	public void login() {
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("login");
		userPlugin.login();
	}

	/**
	 * 用户登录
	 */
	public void login(String customParam) {
		// The String overload goes to loginCustom rather than login, passing customParam on
		// unchanged.
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("loginCustom");
		userPlugin.loginCustom(customParam);
	}

	/**
	 * 切换账号
	 */
	public void switchLogin() {
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("switchLogin");
		userPlugin.switchLogin();
	}

	/**
	 * 打开账号中心
	 */
	public void showAccountCenter() {
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("showAccountCenter");
		userPlugin.showAccountCenter();
	}

	/**
	 * 退出登录
	 */
	public void logout() {
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("logout");
		userPlugin.logout();
	}

	/**
	 * 提交游戏数据
	 */
	public void submitExtraData(UserExtraData info) {
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("channel submit:" + info);
		userPlugin.submitExtraData(info);
	}

	/**
	 * 实名注册
	 */
	public void realNameRegister() {
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("realNameRegister");
		userPlugin.realNameRegister();
	}

	public void exit() {
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("exit");
		userPlugin.exit();
	}

	/**
	 * 渠道礼包码
	 */
	public void postGiftCode(String giftCode) {
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("postGiftCode");
		userPlugin.postGiftCode(giftCode);
	}


	/**
	 * 防沉迷
	 */
	public void queryAntiAddiction() {
		if(userPlugin == null) {
			return;
		}
		LogUtil.d("queryAntiAddiction");
		userPlugin.queryAntiAddiction();
	}

}
