/*
 * Adapts the host SDK's ISDK calls to a channel SDK and routes the channel's callbacks back to
 * chinaImpl, while reporting launch, register, login, pay, role and exit events to
 * UploadInfoManager. init must run first, because it stores the context, registers the channel and
 * registration listeners, attaches the lifecycle adapter, and resolves the app id and key before
 * starting the channel. login, pay and the other methods then go straight to ChannelSDK, and the
 * results come back through the listener built in init. pay stores its parameters so that the
 * later pay callback can report the same order.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.belnotec.yegameSdk.yegame.ActivityCallbackAdapter;
import com.belnotec.yegameSdk.yegame.ISDK;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.chinaImpl;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.sdk.ChannelListener;
import com.sdk.ChannelSDK;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.RegListener;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.floatmenu.MenuItem;
import com.sdk.inner.utils.CommonFunctionUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; getInstance has no locking, so it is meant to be first called on a
 * single thread.
 */
public class Channel_gameSDK implements ISDK {
	private static Channel_gameSDK instance = null;
	private ChannelSDK sdk;
	private Context ctx;
	private chinaImpl sdkImpl;
	private String mUid;
	private String mUsername;
	private String mAppid = "";
	private String mAppKey = "";
	/**
	 * Set by pay and read by the onPayResult callback, so it holds the most recently started
	 * order, not necessarily the one whose result arrives.
	 */
	private PayParams mPayParams;
	private boolean isInit = false;
	/**
	 * Registered with chinaImpl in init; it forwards pause, resume, destroy and activity results
	 * to the channel SDK, and the remaining overrides only call super.
	 */
	ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {

		@Override
		public void onCreate() {
			super.onCreate();
		}

		@Override
		public void onCreate(Activity activity) {
			super.onCreate();
			LogUtil.d("onCreate");
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			sdk.onActivityResult(requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onPause() {
			super.onPause();
			sdk.onActivityPause();
			// Relies on ctx, which is assigned in init, so lifecycle events are expected only
			// after init.
			UploadInfoManager.getInstance().onPause(ctx);
		}

		@Override
		public void onResume() {
			super.onResume();
			sdk.onActivityResume();
			UploadInfoManager.getInstance().onResume(ctx);
		}

		@Override
		public void onStop() {
			super.onStop();
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			sdk.onActivityDestroy();
		}

		@Override
		public void onRestart() {
			super.onRestart();
		}

		@Override
		public void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		}

	};

	private Channel_gameSDK() {
		sdk = ChannelSDK.getInstance();
		sdkImpl = chinaImpl.getInstance();
	}

	public static Channel_gameSDK getInstance() {
		if (instance == null) {
			instance = new Channel_gameSDK();
		}
		return instance;
	}

	@Override
	public void init(final Context context) {
		LogUtil.i("channel northwind init");
		ctx = context;
		// Registered before wdInital, so the channel's onInit and later results always have a
		// listener to reach.
		sdk.wdSetListener(new ChannelListener() {

			@Override
			public void onResult(int actioncode, String message) {
				// map the channel's result codes to the host SDK's codes
				switch (actioncode) {
				// Example: a channel code of -2 reaches chinaImpl as -30. Zero, positive and any
				// other codes pass through unchanged.
				case -4:
					sdkImpl.onResult(-70, message);
					break;
				case -3:
					sdkImpl.onResult(-50, message);
					break;
				case -2:
					sdkImpl.onResult(-30, message);
					break;
				case -1:
					sdkImpl.onResult(-10, message);
					break;
				default:
					sdkImpl.onResult(actioncode, message);
					break;
				}
			}

			@Override
			public void onIDVerification() {
				LogUtil.e("onIDVerification......");
			}

			@Override
			public void onInit() {
				LogUtil.d("初始化成功");
				// UploadInfoManager initialisation is posted to the main thread, while onLaunchApp
				// below runs directly on the callback's thread.
				sdkImpl.getSdk().runOnMainThread(new Runnable() {

					@Override
					public void run() {
						UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
					}
				});
				// If the state flag is 1 or the channel ID is 8, chinaImpl is told initialisation
				// is done. Otherwise the plugin for this channel ID is initialised next, and that
				// call is responsible for finishing the sequence.
				if (ControlCenter.getInstance().mSdkTypeState == 1 || sdkImpl.getSdk().getSdkChannelID() == 8) {
					sdkImpl.onInit();
				} else {
					sdkImpl.getSdk().initPlg(sdkImpl.getSdk().getSdkChannelID());
				}
				isInit = true;
				UploadInfoManager.getInstance().onLaunchApp(context);
			}

			@Override
			public void onLoginResult(LoginResult result) {
				LogUtil.i("Channel_gameSDK:onLoginResult");
				UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
				// These fields keep the outer result's uuid, while the uid reported upward is read
				// from the extension JSON's data.uid.
				mUid = result.getUuid();
				mUsername = result.getUsername();
				try {
					// The extension is expected to be JSON holding a data object with uid and sid.
					// A missing key or bad JSON jumps to the catch, so no login result is
					// delivered upward, but the login upload below still runs.
					JSONObject extensionName = new JSONObject(result.getExtension());
					JSONObject jsonData = extensionName.getJSONObject("data");
					String mUid = jsonData.getString("uid");
					String mLoginToken = jsonData.getString("sid");
					JSONObject jsonResult = new JSONObject();
					jsonResult.put("uid", mUid);
					jsonResult.put("token", mLoginToken);
					// With MERGE_SDK_TYPE configured and the same flag or channel check as in
					// onInit, the sid goes straight into an SDKToken as an authenticated result.
					// Every other case sends a JSON string of uid and token to chinaImpl for
					// verification.
					if (chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
						if (ControlCenter.getInstance().mSdkTypeState == 1 || sdkImpl.getSdk().getSdkChannelID() == 8) {
							SDKToken sdkToken = new SDKToken();
							sdkToken.setSuc(true);
							sdkToken.setbgToken(mLoginToken);
							sdkToken.setUserID(mUid);
							sdkImpl.getSdk().onAuthResult(sdkToken);
						} else {
							sdkImpl.onLoginResult(jsonResult.toString());
						}
					} else {
						sdkImpl.onLoginResult(jsonResult.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UploadInfoManager.getInstance().login(context);

			}

			@Override
			public void onPayResult(String result) {
				sdkImpl.onPayResult();
				sdkImpl.onPayNotify(result);
				LoginService ls = new LoginService();
				// Needs mPayParams from an earlier pay call. Example: a result of 6.0 replaces the
				// price before upload, 0 keeps the original price, and exactly -10.0 skips the
				// upload.
				float payprice = ls.checkpayUploadV2(mPayParams.getPrice(), mPayParams.getOrderID(), mPayParams.getRoleID(), mPayParams.getServerID());
				LogUtil.i("payprice:" + payprice);
				if (payprice != -10.0f) {
					if (payprice > 0) {
						mPayParams.setPrice(payprice);
					}
					UploadInfoManager.getInstance().pay(mPayParams, context);
				}
			}

			@Override
			public void onEnterGameResult() {
			}

			@Override
			public void onLogout() {
				sdkImpl.onLogout();
			}

		});
		// Registration events are reported separately from login; the register upload is posted to
		// the main thread after UploadInfoManager is initialised.
		ControlCenter.getInstance().setRegListener(new RegListener() {

			@Override
			public void onRegResult() {
				Log.i("gameSDK", "onRegResult");

				UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
				sdkImpl.getSdk().runOnMainThread(new Runnable() {

					@Override
					public void run() {
						UploadInfoManager.getInstance().register(context);
					}
				});
			}

			@Override
			public void onFloatMenuClick(MenuItem.TYPE type) {
			}
		});
		sdkImpl.setActivityCallback(mActivityCallbackAdapter);
		// Manifest meta-data takes priority over the merge configuration. An empty or missing
		// value falls back to getMergeAppId, and the app key below is resolved the same way.
		if (!TextUtils.isEmpty(SDKTools.getMetaData(ctx, "zhangwan_real_appid"))) {
			mAppid = SDKTools.getMetaData(ctx, "zhangwan_real_appid");
		} else {
			mAppid = sdkImpl.getSdk().getMergeAppId();
		}
		if (!TextUtils.isEmpty(SDKTools.getMetaData(ctx, "ZW_APPKEY"))) {
			mAppKey = SDKTools.getMetaData(ctx, "ZW_APPKEY");
		} else {
			mAppKey = sdkImpl.getSdk().getMergeAppKey();
		}
		// Initialisation completes asynchronously through the listener's onInit, which is also
		// where isInit becomes true.
		sdk.wdInital(context, mAppid, mAppKey);
	}

	@Override
	public void login() {
		LogUtil.i("channel_gameSDK:login");

		UploadInfoManager.getInstance().init(ctx, ControlCenter.getInstance().getBaseInfo());
		sdk.wdLogin();
	}

	@Override
	public void switchLogin() {
		// Switching accounts is a logout followed at once by a new login prompt, with both results
		// arriving through the listener.
		sdk.wdLogout();
		sdk.wdLogin();
	}

	@Override
	public void exit() {
		// Casts the context saved in init, so init must have received an Activity. onContinue does
		// nothing, so the game keeps running.
		sdk.exit((Activity) ctx, new ZwExitCallback() {

			@Override
			public void onExitGame() {
				UploadInfoManager.getInstance().exit();
				ControlCenter.getInstance().onActivityDestroy();
				sdkImpl.onExit();
				// Upload cleanup, channel teardown and the exit notification must run before this
				// call, because it ends the process.
				System.exit(0);
			}

			@Override
			public void onContinue() {
			}
		});
	}

	@Override
	public void logout() {
		LogUtil.i("logout");
		sdk.wdLogout();
	}

	@Override
	public void pay(PayParams param) {

		// The channel receives the total amount rather than the unit price. Example: a buy number
		// of 3 at price 2.0 gives "6.0".
		float rprice = param.getBuyNum() * param.getPrice();

		String sprice = rprice + "";
		String serverName = param.getServerName();

		String serverId = param.getServerID() + "";
		String roleName = param.getRoleName();
		String roleId = param.getRoleID();
		String roleLevel = param.getRoleLevel() + "";
		String productName = param.getProductName();
		String productId = param.getProductID();
		String orderId = param.getOrderID();
		String extendsInfo = param.getExtension();
		String sign = param.getSign();
		String mNofityUrl = param.getPayNotifyUrl();
		try {
			URLEncoder.encode(param.getPayNotifyUrl(), "UTF-8");
		} catch (Exception e) {

		}
		// Stored before wdPay so the pay callback can read the order, role and server even if the
		// result arrives quickly.
		mPayParams = param;
		sdk.wdPay(sprice, serverName, serverId, roleName, roleId, roleLevel, productName, productId, orderId, extendsInfo, mNofityUrl, sign);

	}

	@Override
	public void submitExtendData(UserExtraData data) {
		// The numeric data type becomes a string, so the switch below compares text values.
		String dataType = data.getDataType() + "";
		String serverId = data.getServerID() + "";
		String serverName = data.getServerName();
		String roleId = data.getRoleID();
		String roleName = data.getRoleName();
		String roleLevel = data.getRoleLevel();
		String moneyNum = data.getPayLevel();
		String extendData = data.getExtension();
		String roleCTime = data.getRoleCTime() + "";
		String roleZsLevel = data.getRoleZsLevel() + "";
		// Every submission goes to the channel, but only the two matched types are also uploaded;
		// other types are sent to the channel alone.
		sdk.wdSubExtraData(dataType, serverId, serverName, roleId, roleName, roleLevel, moneyNum, extendData, roleCTime, roleZsLevel);
		// "2" is role creation, "4" is level up
		switch (dataType) {
		case "2":
			UploadInfoManager.getInstance().createRole(dataType, serverId, serverName, roleId, roleName, roleLevel, moneyNum, extendData);
			break;
		case "4":
			UploadInfoManager.getInstance().levelUp(dataType, serverId, serverName, roleId, roleName, roleLevel, moneyNum, extendData);
			break;
		}
	}

	@Override
	public void realNameRegister() {
		LogUtil.i("channel realNameRegister");
		sdk.wdIDVerification();
	}

	@Override
	public void loginCustom(String data) {
		return;
	}

	@Override
	public void postGiftCode(String code) {

	}

	@Override
	public void share(ShareParams param) {
		Log.e("share", "分享功能未开放");
	}

	@Override
	public void queryAntiAddiction() {

	}

	@Override
	public void showAccountCenter() {

	}

	public void saveChannelInfo(String channelExtraData) {
		// Null or empty input is ignored. A state code other than 1 is only logged, and the data
		// section is still processed.
		if (channelExtraData != null && !TextUtils.isEmpty(channelExtraData)) {
			try {
				JSONObject json = new JSONObject(channelExtraData);
				JSONObject state = json.optJSONObject("state");
				// A missing state object makes this call throw a NullPointerException, which the
				// JSONException catch does not handle.
				int errorcode = state.optInt("code", 0);
				if (errorcode != 1) {
					LogUtil.e("auth failed. state = " + errorcode + "; msg = " + state.optString("msg", "验证异常"));
				}
				JSONObject info_json = json.optJSONObject("data");
				if (info_json != null) {
					int is_newuser = info_json.optInt("is_newuser", 0);
					// Only new users (is_newuser 1) have their returned username and password
					// added to the saved login list.
					if (is_newuser == 1) {
						String username = info_json.optString("user_name");
						String password = info_json.optString("passwd");
						CommonFunctionUtils.update_loginList(ctx, ControlCenter.getInstance().getBaseInfo().loginList, username, password);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
