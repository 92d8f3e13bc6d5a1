/*
 * Forwards game lifecycle and monetisation events (app start, register, login, level up, role
 * creation, payment, resume/pause, exit) to whichever ad-attribution SDK matches the current
 * platform channel. A process-wide singleton keeps the config and flags, while the channel itself
 * lives in the shared BaseInfo from ControlCenter and is re-read from the "channel_name" manifest
 * meta-data by most entry points. Call order matters: applicationInit stores the Application and
 * sets up Baidu and UC. init then decides the isUpload gate, sets up GDT and the channel-specific
 * SDK, and only after that do the event methods report anything meaningful.
 */
package com.belnotec.yegameSdk.yegame.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.CommonFunctionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadInfoManager
{
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static UploadInfoManager instance;
	private Application mApplication;
	private Context mContext;
	private UploadInfoManager()
	{
	}

	public static UploadInfoManager getInstance()
	{
		if(instance == null) instance = new UploadInfoManager();
		return instance;
	}

	/**
	 * Channel names compared by equals against BaseInfo.platformChannel to pick the SDK; these
	 * fields are public and not final, so reassigning one reroutes that channel's events.
	 */
	public String juliang = "juliang";
	public String asgardstudio = "asgardstudio";
	private String ucAppid;
	private String ucAppname;
	public String gdt = "gdt";
	public String kuaishou = "kuaishou";
	public String baidu = "baidu";
	public String uc = "uc";
	public String iqy = "iqy";
	/**
	 * Starts true, so events sent before init are not blocked; init overwrites it with the
	 * server-side upload check.
	 */
	private boolean isUpload = true;
	/**
	 * Together with isOnResume, lets GDT START_APP be logged from init or from a later onGDTResume
	 * call, whichever runs after GDTAction.init.
	 */
	private boolean isOnApplicationCreate = false;
	private boolean isOnResume = false;


	/**
	 * Runs from Application creation and is independent of isUpload. Baidu is set up only if
	 * baidu_actionId is non-empty, and Long.parseLong throws NumberFormatException out of this
	 * method if that id is not a decimal long.
	 */
	public void applicationInit(Application application)
	{
		mApplication = application;
		Log.i("MergeSDK", "applicationInit===========");

		String mBaiDuActionId = SDKTools.getMetaData(application, "baidu_actionId");
		if(!TextUtils.isEmpty(mBaiDuActionId)){
			BaiduAction.setPrintLog(true);
			BaiduAction.init(application, Long.parseLong(SDKTools.getMetaData(application, "baidu_actionId")), SDKTools.getMetaData(application, "baidu_actionkey"));
			BaiduAction.setPrivacyStatus(1);
		}
		// Kept in fields because every UC event method re-checks that both values are non-empty,
		// so a missing one silently disables all UC reporting.
		ucAppid = SDKTools.getMetaData(application, "uc_appid");
		ucAppname = SDKTools.getMetaData(application, "uc_appname");

		Log.i("MergeSDK", ""+ CommonFunctionUtils.getLogicChannel(application, "u8channel_"));
		if(!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) {
			GismSDK.init(GismConfig.newBuilder(application)
					.appID(ucAppid)
					.appName(ucAppname)
					.appChannel(CommonFunctionUtils.getLogicChannel(application, "u8channel_"))
					.build());

			Log.i("MergeSDK", "uc init：" + "appid" + ucAppid + " appname :"+ucAppname+" channel:"+ CommonFunctionUtils.getLogicChannel(application, "u8channel_"));
		}

		Log.i("MergeSDK", "uc init2：" + "appid" + ucAppid + " appname :"+ucAppname+" channel:"+ CommonFunctionUtils.getLogicChannel(application, "u8channel_"));

	}

	/**
	 * Marks GDT as created and, unless a resume was already handled, immediately runs the resume
	 * step with the last Context stored by onResume, which may still be null here.
	 */
	private void onGDTApplication(Application application){
		Log.i("MergeSDK", "applicationInit=========== gdt");
		GDTAction.init(application, SDKTools.getMetaData(application, "gdt_actionId"), SDKTools.getMetaData(application, "gdt_actionkey"));
		isOnApplicationCreate = true;
		if(!isOnResume) {
			onGDTResume(mContext);
		}
	}

	/**
	 * Must run after applicationInit, because it hands mApplication to GDT. When the upload check
	 * fails it returns before anything is set up, and isUpload then stays false for every later
	 * call that checks it.
	 */
	public void init(final Context context, final BaseInfo baseInfo)
	{
		LogUtil.i("上报init=================");
		isUpload = new LoginService().uploadCheck();
		if (!isUpload) return;

		// Manifest meta-data wins over any channel already in baseInfo. The same override is
		// repeated in most event methods, so the manifest value is the one normally used.
		String channel = SDKTools.getMetaData(context, "channel_name");
		if(!TextUtils.isEmpty(channel)){
			baseInfo.platformChannel = channel;
		}
		// Reads mApplication, so applicationInit must run before init. GDTAction is initialised
		// here for every channel, not only gdt, after the channel is known for START_APP.
		onGDTApplication(mApplication);
		LogUtil.i("uploadmanager init " + baseInfo.platformChannel);
		// With no channel, GDT is still initialised above, but no channel-specific SDK is set up.
		if(baseInfo.platformChannel == null) return;

		if(baseInfo.platformChannel.equals(kuaishou))
		{
			// Kuaishou is configured with the game channel (gChannel), not platformChannel, and
			// app activation is reported right after init.
			TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)//TurboConfig构造
					.setAppId(SDKTools.getMetaData(context, "kuaishou_appid"))
					.setAppName(SDKTools.getMetaData(context, "kuaishou_appname"))
					.setAppChannel(baseInfo.gChannel)
					.setEnableDebug(true)
					.build());
			TurboAgent.onAppActive();
			TurboAgent.registerOAIDListener(context, new OAIDListener()
			{
				@Override
				public void OnOAIDValid(String oaid)
				{
					LogUtil.i("the kuaishou oaid is:" + oaid);
				}
			});
		}
		else if(baseInfo.platformChannel.equals(gdt))
		{
		}
		else if(baseInfo.platformChannel.equals(juliang))
		{
			final String appID = SDKTools.getMetaData(context, "juliang_appid");
			LogUtil.i("juliang:" + appID);
			// The juliang config reuses gChannel as its channel; the user id is set before
			// AppLog.init so the first events already carry baseInfo.UUID.
			InitConfig config = new InitConfig(appID, baseInfo.gChannel);
			config.setUriConfig(0);
			config.setAutoStart(true);
			config.setEnablePlay(true);

			LogUtil.i("the client uuid is " + baseInfo.UUID);
			AppLog.setUserUniqueID(baseInfo.UUID);
			AppLog.init(context, config);
			LogUtil.i("juliang: init success");

			// When the OAID arrives non-null, AppLog is initialised a second time with the same
			// config object captured from above.
			AppLog.setOaidObserver(new IOaidObserver() {
				@Override
				public void onOaidLoaded(Oaid oaid) {
					if (oaid != null) {
						// 获取到 oaid 后重新初始化
						AppLog.init(context, config);
					} else {
						LogUtil.i("aoid is null");
					}
				}
			});


			// Copies the juliang install, device and session ids into the shared BaseInfo right
			// after init, so other code reads whatever AppLog returns at this moment.
			ControlCenter.getInstance().getBaseInfo().ttiid = AppLog.getIid();
			ControlCenter.getInstance().getBaseInfo().ttdid = AppLog.getDid();
			ControlCenter.getInstance().getBaseInfo().ttssid = AppLog.getSsid();
		}
		else if (baseInfo.platformChannel.equals(baidu))
		{
			if (!TextUtils.isEmpty(baseInfo.oaId)) BaiduAction.setOaid(baseInfo.oaId);

		} else if (baseInfo.platformChannel.equals(iqy)) {

			try {
				QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG,true,"");
				// Drops the first seven characters of the aiqiyi_appid meta-data; a missing or
				// shorter value throws, and the empty catch leaves QiLinTrans uninitialised
				// without any log.
				String appId = SDKTools.getMetaData(context, "aiqiyi_appid").substring(7);
				QiLinTrans.init(context, appId, baseInfo.gChannel, baseInfo.oaId);
				Log.d("uploadmanager", "uploadmanager init iqy appid=" + appId + " channel = " + baseInfo.gChannel);
			}catch (Exception e){}
		}
	}

	/**
	 * Kuaishou has its own if, not part of the else-if chain below, but only one branch can match
	 * because the channel names differ.
	 */
	public void register(final Context context)
	{
		if (!isUpload) return;
		BaseInfo info = ControlCenter.getInstance().getBaseInfo();
		String channel = SDKTools.getMetaData(context, "channel_name");
		if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
		}
		LogUtil.i("uploadmanager register:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
		if(info.platformChannel == null) return;
		if(info.platformChannel.equals(kuaishou))
		{
			TurboAgent.onRegister();
		}
		if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt))
		{
			ActionUtils.onRegister("REGISTER", true);
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang))
		{
			GameReportHelper.onEventRegister("platform", true);
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu))
		{
			BaiduAction.logAction("REGISTER");
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc) && (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) ){
			GismSDK.onEvent(
					GismEventBuilder.onRegisterEvent()
							.isRegisterSuccess(true) // 注册是否成功
							.registerType("fast") // 注册类型
							.build()
			);
			LogUtil.i("uc register");
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.uploadTrans("register");
			LogUtil.i("uploadmanager register iqy");
		}
	}

	/**
	 * Same routing as register, except kuaishou and UC receive no login event.
	 */
	public void login(final Context context)
	{
		LogUtil.d("登陆：isUpload = " + isUpload);
		if (!isUpload) return;

		String channel = SDKTools.getMetaData(context, "channel_name");
		if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
		}
		LogUtil.i("uploadmanager login:" + ControlCenter.getInstance().getBaseInfo().platformChannel);
		if(ControlCenter.getInstance().getBaseInfo().platformChannel == null) return;
		if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt))
		{
			ActionUtils.onLogin("LOGIN", true);
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang))
		{
			// The juliang ids are only logged here; the copies in BaseInfo were taken once during
			// init.
			LogUtil.i(AppLog.getSsid()+"======:getSsid");
			LogUtil.i(AppLog.getDid()+"======:getDid");
			LogUtil.i(AppLog.getIid()+"======:getIid");
			
			GameReportHelper.onEventLogin("login", true);
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu))
		{
			BaiduAction.logAction("LOGIN");
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.uploadTrans("login");
			LogUtil.i("uploadmanager login iqy");
		}
	}

	/**
	 * Of all the arguments, only levelName is used, and only on the UC path. For example "12" is
	 * reported as level 12, while a non-numeric name throws NumberFormatException to the caller.
	 */
	public void levelUp(String uid, String serverId, String isNewUser, String level, String isPay,String levelName, String rolename, String vipLevel)
	{
		if (!isUpload) return;
		if(ControlCenter.getInstance().getBaseInfo().platformChannel == null) return;
		if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt))
		{

		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang))
		{

		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc) && (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) ){

			GismSDK.onEvent(
					GismEventBuilder.onUpgradeEvent()
							.level(Integer.parseInt(levelName)) // 升级后的等级
							.build()
			);
			LogUtil.d("uc levelUp");
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.uploadTrans("upgrade");
			LogUtil.i("uploadmanager levelUp iqy");
		}
	}

	public void createRole(String uid, String serverId, String isNewUser, String level, String isPay, String levelName,String roleName, String vipLevel)
	{
		if (!isUpload) return;
		if(ControlCenter.getInstance().getBaseInfo().platformChannel == null) return;
		// GDT gets no role event; every other channel falls through to its own branch, and the
		// closing log line runs for all channels.
		if(!ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt))
		{
			if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang))
				GameReportHelper.onEventCreateGameRole("onEventCreateGameRole");
			else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc) && (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) ){
				GismSDK.onEvent(
						GismEventBuilder.onRoleEVent()
								.build()
				);
				LogUtil.d("uc createRole");
			}
			else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
				QiLinTrans.uploadTrans("create_role");
				LogUtil.i("uploadmanager createRole iqy");
			}

		}
		LogUtil.d("uploadmanager createRole");
	}
	/**
	 * Unlike most event methods, this one does not check isUpload, so purchases are reported even
	 * when the upload check in init failed.
	 */
	public void pay(PayParams payParams, final Context context)
	{
		LogUtil.i("uploadmanager pay price= +" + payParams.getPrice());

		String channel = SDKTools.getMetaData(context, "channel_name");
		if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
		}
		if(ControlCenter.getInstance().getBaseInfo().platformChannel == null) return;
		if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou))
		{
			TurboAgent.onPay(payParams.getPrice());
		}
		if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt))
		{
			LogUtil.i("upload " + payParams);
			// The price is multiplied by 100 and rounded, so 6.0 becomes 600 and 0.015 becomes 2,
			// with item count 1 and currency "CNY".
			ActionUtils.onPurchase("PURCHASE", payParams.getProductName(), payParams.getProductID(), 1, "platform", "CNY", Math.round(payParams.getPrice()*100), true);

		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang))
		{
			String itemType = "gift";
			String itemName = payParams.getProductName();
			String itemId = payParams.getProductID();
			int itemCount = 1;
			String currency = "platform";
			String currencyType = "rmb";
			boolean isSuccess = true;
			// The cast truncates toward zero, so juliang receives 6 for a price of 6.99, unlike
			// the ×100 rounding used for GDT and Baidu.
			int amount = (int) payParams.getPrice();

			GameReportHelper.onEventPurchase(itemType, itemName, itemId, itemCount, currency, currencyType, isSuccess, amount);
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(baidu))
		{
			try {
				JSONObject moneyJson = new JSONObject();
				// purchase_money uses the same ×100 rounding as GDT, so a price of 12.5 is sent as
				// 1250.
				moneyJson.put("purchase_money", Math.round(payParams.getPrice()*100));
				BaiduAction.logAction("PURCHASE", moneyJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc) && (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) ) {

			GismSDK.onEvent(
					GismEventBuilder.onPayEvent()
							.isPaySuccess(true) // 支付是否成功
							.payAmount(payParams.getPrice()) // 支付金额
							.contentName(payParams.getProductName()) // 商品名称
							.build()
			);
			LogUtil.d("uc pay " + payParams.getPrice());
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			try {
				JSONObject sendJson = new JSONObject();
				// iQIYI gets the raw price with no scaling, and any failure while building or
				// sending is swallowed.
				sendJson.put("money", payParams.getPrice());
				QiLinTrans.uploadTrans("purchase",sendJson);
				LogUtil.i("uploadmanager pay iqy , money= " + payParams.getPrice());
			}catch (Exception e){}

		}
		LogUtil.i("uploadmanager pay +" + payParams);
	}

	/**
	 * Only UC and iQIYI have exit hooks. For iQIYI this calls onDestroy on QiLinTrans, so later
	 * iQIYI events after exit depend on that SDK's behaviour.
	 */
	public void exit(){
		if (!isUpload) return;
		LogUtil.d("uploadmanager onExit");
		if(ControlCenter.getInstance().getBaseInfo().platformChannel == null) return;
		if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(uc) && (!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) ){

			GismSDK.onExitApp();
			LogUtil.d("uc exit");
		} else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.onDestroy();
			LogUtil.i("uploadmanager exit iqy");
		}
	}

	/**
	 * Does nothing until onGDTApplication has run. After that, each call sets isOnResume and logs
	 * START_APP when the channel is gdt, so START_APP is sent once from init and again on every
	 * later call.
	 */
	public void onGDTResume(Context context) {
		if (!isUpload) return;

		if(isOnApplicationCreate) {
			isOnResume = true;
			if(ControlCenter.getInstance().getBaseInfo() != null && gdt.equals(ControlCenter.getInstance().getBaseInfo().platformChannel)) {
				GDTAction.logAction("START_APP");
			}
		}
	}

	/**
	 * Stores the Context used by onGDTResume when it is called from init. Unlike onPause, this
	 * method does not check isUpload.
	 */
	public void onResume(Context context){

		LogUtil.i("上报onResume=================");
		mContext = context;

		LogUtil.i("onResume=================");
		String channel = SDKTools.getMetaData(context, "channel_name");
		if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
		}
		if(ControlCenter.getInstance().getBaseInfo().platformChannel == null) return;
		if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou))
		{
			// Kuaishou and onPause require an Activity here; any other Context type throws
			// ClassCastException.
			TurboAgent.onPageResume((Activity) context);
		} else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang))
		{
			AppLog.onResume(context);
		} else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(iqy)) {
			QiLinTrans.onResume();
			LogUtil.i("uploadmanager onResume iqy");
		}
	}

	public void onPause(Context context){
		if (!isUpload) return;
		LogUtil.i("onPause=================");
		String channel = SDKTools.getMetaData(context, "channel_name");
		if(!TextUtils.isEmpty(channel)){
			ControlCenter.getInstance().getBaseInfo().platformChannel = channel;
		}
		if(ControlCenter.getInstance().getBaseInfo().platformChannel == null) return;
		if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(kuaishou))
		{
			TurboAgent.onPagePause((Activity) context);
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(gdt))
		{
		}
		else if(ControlCenter.getInstance().getBaseInfo().platformChannel.equals(juliang))
		{
			AppLog.onPause(context);
		}
	}

	/**
	 * Gated only by the UC config values, not by the current channel, so UC gets launch events
	 * whenever uc_appid and uc_appname are both set.
	 */
	public void onLaunchApp(Context context)
	{
		// UC onLaunchApp
		if (!isUpload) return;
		LogUtil.d("onLaunchApp channel= " + ControlCenter.getInstance().getBaseInfo().platformChannel);
		if((!TextUtils.isEmpty(ucAppid) && !TextUtils.isEmpty(ucAppname)) ){

			GismSDK.onLaunchApp();
			LogUtil.d("uc onLaunchApp");
		}
	}
}
