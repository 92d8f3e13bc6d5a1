/*
 * Wraps the SDK's server calls for startup, account and phone login, registration, SMS codes,
 * password changes, payment-upload checks, real-name binding, VIP status and customer-service
 * lookup. Each method reads the shared BaseInfo from ControlCenter and device fields from
 * InitInfo, then builds a request. Some requests go through HttpConnectionUtil as a signed form
 * carrying service, appid, androidId, data and sign. Others go through BHttpUtil as plain
 * parameters, and several account flows delegate to methods inherited from HttpUtility. Replies
 * are parsed as JSON into a state object and a data object. Several methods write back into shared
 * state (the stored login list, base.login, base.platformChannel, ControlCenter flags,
 * UpdateHelper), and most failures are caught inside and turned into null, an empty result or a
 * fallback value instead of an exception.
 */
package com.sdk.inner.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.UpdateHelper;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.MD5;
import com.sdk.inner.utils.PackageUtils;
import com.sdk.inner.utils.SimulatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录服务类
 * 负责网络请求有关的接口
 * 如登录，注册
 */
public class LoginService extends HttpUtility {

	/**
	 * 初始化游戏后上传数据
	 */
	public void notifyInitSDK() {

		// Reports device and channel details under service sdk.game.initsdk. Only when no login is
		// stored locally, it seeds the stored login list with a username issued by the server.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String appkey = base.gAppKey;
		String appid = base.gAppId;
		String channel = base.gChannel;
		String udid = base.UUID;
		String packagename = base.packageName;

		JSONObject j = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();

			String decryptChannel = initInfo.getChannel_ID();
			String unDecryptChannel = initInfo.getLogicChannel();
			String androidVersion = initInfo.getAndroidVersion();
			String manufacturer = initInfo.getManufacturer();
			String phoneModel = initInfo.getModel();
			String oldChannel = initInfo.getU8OldChannel();

			// String.valueOf on a null String yields the text "null". Mapping null to an empty
			// string first makes the field carry an empty value instead.
			if (decryptChannel == null) {
				decryptChannel = "";
			}

			j.put("decryptChannel", String.valueOf(decryptChannel));
			// JSONObject.put removes the key when the value is null, so any of these fields that
			// InitInfo or BaseInfo leave null are simply absent from the data JSON.
			j.put("unDecryptChannel", unDecryptChannel);
			j.put("androidVersion", androidVersion);
			j.put("manufacturer", manufacturer);
			j.put("phoneModel", phoneModel);
			j.put("oldChannel", oldChannel);
			j.put("channel", channel);
			j.put("udid", udid);
			j.put("packageName", packagename);

			// The sign is computed only after every field is in j, and j.toString() is sent beside
			// it as the data field. Fields added to j after this call would go out unsigned.
			String sign = CommonFunctionUtils.getSignString(
					"sdk.game.initsdk", appid, appkey, j);

			HttpResultData result = new HttpResultData();
			Map<String, String> yMap = new HashMap<String, String>();
			// The signed form always has these five fields: service name, appid, androidId, the
			// data JSON as text, and the sign. initChannel, checkpayUpload and sdkUploadCheck
			// repeat the same pattern.
			yMap.put("service", "sdk.game.initsdk");
			yMap.put("appid", appid);

			yMap.put("androidId", base.androidId);
			yMap.put("data", j.toString());
			yMap.put("sign", sign);

			String strResult = HttpConnectionUtil.getHttp().postRequest(
					"https://api.sdkhost.example/", yMap);
			// A reply that is not valid JSON throws here and lands in the catch, so nothing below
			// runs and no login is seeded.
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			result.data = jResult.optJSONObject("data");

			Log.i("gameSDK:", "notifyInitSDK:" + result.toString());
			// 本地没有登录记录时，保存服务器下发的用户名
			int code = result.state.optInt("code", 0);
			// Any stored login wins. A non-empty list ends the method even when the server sent a
			// username, so the server name can only fill an empty list. A missing state object
			// makes optInt above throw into the catch, and optInt's default of 0 treats a missing
			// code as failure.
			if (CommonFunctionUtils.getLoginListFromSharePreferences(
					ControlCenter.getInstance().getmContext()).size() != 0) {
				return;
			} else {
				if (code == 1) {
					if (result.data == null) {
						return;
					}
					String userName = result.data.optString("username");
					if (userName == null)
						return;
					// The seeded entry has an empty password and is stored as a list of exactly
					// this one entry. base.login points at the same object, which fastRegister
					// reads when it is called without a username.
					if (!TextUtils.isEmpty(userName)) {
						LoginInfo e = new LoginInfo();
						e.setU(userName);
						e.setP("");
						ArrayList<LoginInfo> mLoginInfos = new ArrayList<LoginInfo>();
						mLoginInfos.add(e);
						CommonFunctionUtils.setLoginListToSharePreferences(
								ControlCenter.getInstance().getmContext(),
										mLoginInfos);
						base.login = e;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches startup configuration from the game init endpoint and copies it into ControlCenter,
	 * BaseInfo and UpdateHelper. This covers the agreement and game URLs, the three login-mode
	 * switches, the agreement state, the platform channel, purse and reward settings, is_yy, and
	 * the update parameters.
	 */
	public void init() {

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String channel = base.gChannel;
		String udid = base.UUID;
		String packagename = base.packageName;

		String ua = System.getProperty("http.agent");

		JSONObject j = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();

			String decryptChannel = initInfo.getChannel_ID();
			String unDecryptChannel = initInfo.getLogicChannel();
			String androidVersion = initInfo.getAndroidVersion();
			String manufacturer = initInfo.getManufacturer();
			String phoneModel = initInfo.getModel();
			String oldChannel = initInfo.getU8OldChannel();

			if (decryptChannel == null) {
				decryptChannel = "";
			}

			j.put("decryptChannel", String.valueOf(decryptChannel));
			j.put("unDecryptChannel", unDecryptChannel);
			j.put("androidVersion", androidVersion);
			j.put("manufacturer", manufacturer);
			j.put("phoneModel", phoneModel);
			j.put("oldChannel", oldChannel);
			j.put("channel", channel);
			j.put("udid", udid);
			j.put("packageName", packagename);
			j.put("oaid",base.oaId);


			j.put("imei", base.gIMSI1);
			j.put("sdkVersion", base.sdkVersion);
			j.put("ua", ua);

			HttpResultData result = new HttpResultData();
			String strResult = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/init", null);
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			result.data = jResult.optJSONObject("data");

			Log.i("gameSDK:", "dataDecrypt init =" + strResult);

			Log.i("gameSDK:", "init:" + strResult);

			// Only code 1 applies any setting. getInt throws when state or its code is missing,
			// and since nothing is written before this point, the catch then leaves every shared
			// field unchanged.
			if (jResult.optJSONObject("state").getInt("code") == 1) {

				if (result.data == null) {
					return;
				}

				// 用户协议地址
				String url = result.data.optString("reg_agree_url");
				// 隐私协议地址
				String u8PingShuJiaActive = result.data.optString("privacy_url");

				ControlCenter.getInstance().setmUserXieyiUrl(url);
				ControlCenter.getInstance().setmPrivacyXieyiUrl(
						u8PingShuJiaActive);

				String albumURL = result.data.optString("gameUrl");
				ControlCenter.getInstance().setmGameUrl(albumURL);
				// 登录状态
				int user_login = result.data.optInt("user_login");
				int mobile_login = result.data.optInt("mobile_login");
				int user_reg = result.data.optInt("user_reg");
				// The three switches are stored as raw ints. optInt returns 0 for a missing key,
				// so an absent user_login, mobile_login or user_reg sets that status to 0.
				ControlCenter.getInstance().setAccountLoginStatus(user_login);
				ControlCenter.getInstance().setPhoneLoginStatus(mobile_login);
				ControlCenter.getInstance().setQuickLoginStatus(user_reg);

				// This is the same projcet_msg_state value that agreementTipsState returns on its
				// own.
				ControlCenter.getInstance().mAgreementState = result.data.optInt("projcet_msg_state");

				// From here on the order matters. A missing sdkchannel object or account key
				// throws on the next line, so everything after it (purse state, reward report,
				// is_yy, update check) is skipped, while the URLs and flags set above stay
				// applied.
				JSONObject chanelObj = result.data.optJSONObject("sdkchannel");

				base.platformChannel = chanelObj.getString("account");
				LogUtil.d("channel platform = " + ControlCenter.getInstance().getBaseInfo().platformChannel);

				// Only the exact string "open" turns mPurseState on. Any other value, or a missing
				// key (optString gives ""), leaves the field as it was rather than setting it to
				// false.
				if(result.data.optString("purseState").equals("open")){
					// 开启红包
					ControlCenter.getInstance().mPurseState = true;
				}

				ControlCenter.getInstance().mRewardReport = result.data.optInt("reward_report");
				LogUtil.d("channel redpack = state = " + ControlCenter.getInstance().mPurseState
						+ " mRewardReport=" + ControlCenter.getInstance().mRewardReport);

				// is_yy defaults to 0 when the reply omits it.
				ControlCenter.getInstance().mSdkTypeState = result.data.optInt(
						"is_yy", 0);

				// optJSONObject returns null for a missing upsdk key, and the next line then
				// throws into the catch, so no update check runs.
				JSONObject upsdkObv = result.data.optJSONObject("upsdk");
				int forceLevel = upsdkObv.optInt("force_level");
				String downloadUrl = upsdkObv.optString("apk_url");
				UpdateHelper.getInstance().mForceLevel = forceLevel;
				UpdateHelper.getInstance().mDownloadUrl = downloadUrl;
				// checkUpdate receives the ControlCenter context cast to Activity. init must
				// therefore run after that context holds an Activity; any other Context type
				// throws ClassCastException, which the catch swallows.
				UpdateHelper.getInstance().checkUpdate(
						(Activity) ControlCenter.getInstance().getmContext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests only the platform channel, under service sdk.game.initchannel, and stores
	 * data.account in base.platformChannel. init fills the same field from sdkchannel.account, so
	 * whichever call completes last decides the value.
	 */
	public void initChannel() {

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String appkey = base.gAppKey;
		String appid = base.gAppId;
		String channel = base.gChannel;
		String udid = base.UUID;

		JSONObject j = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();

			String decryptChannel = initInfo.getChannel_ID();
			String unDecryptChannel = initInfo.getLogicChannel();
			String androidVersion = initInfo.getAndroidVersion();
			String manufacturer = initInfo.getManufacturer();
			String phoneModel = initInfo.getModel();
			String oldChannel = initInfo.getU8OldChannel();

			if (decryptChannel == null) {
				decryptChannel = "";
			}

			j.put("decryptChannel", String.valueOf(decryptChannel));
			j.put("unDecryptChannel", unDecryptChannel);
			j.put("androidVersion", androidVersion);
			j.put("manufacturer", manufacturer);
			j.put("phoneModel", phoneModel);
			j.put("oldChannel", oldChannel);
			j.put("channel", channel);
			j.put("udid", udid);

			String sign = CommonFunctionUtils.getSignString(
					"sdk.game.initchannel", appid, appkey,
					j);

			HttpResultData result = new HttpResultData();
			Map<String, String> yMap = new HashMap<String, String>();
			yMap.put("service", "sdk.game.initchannel");
			yMap.put("appid", appid);

			yMap.put("androidId", base.androidId);
			yMap.put("data", j.toString());
			yMap.put("sign", sign);

			String strResult = HttpConnectionUtil.getHttp().postRequest(
					"https://api.sdkhost.example/", yMap);
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			result.data = jResult.optJSONObject("data");

			Log.i("gameSDK:", "initchannel:" + result.toString());
			// A missing data object or account key throws into the catch and leaves
			// base.platformChannel as it was.
			base.platformChannel = result.data.getString("account");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 账号登录
	 */
	public HttpResultData login(String u, String p) {
		// Delegates to the inherited accountLogin with service sdk.user.login, the shared endpoint
		// and three empty trailing arguments. Any exception yields null, so callers must treat
		// null as a failed request.
		try {
			String zwService = "sdk.user.login";
			HttpResultData result = accountLogin(u, p, zwService,
					"https://api.sdkhost.example/", "","","");
			LogUtil.e("login:"+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Logs in with a phone number and either a stored check code or the SMS code passed in. When
	 * the post or parsing fails, the returned result holds only what was parsed before the
	 * failure, so state and data may both be null.
	 */
	public HttpResultData loginMobile(Context ctx,String phone,String code,boolean isQuickLogin){
		HttpResultData result = new HttpResultData();
		Map<String, String> serviceParams = new HashMap<String, String>();
		String checkCode;

		// 读取参数失败时返回null，请求失败时返回result
		try{

			BaseInfo base = ControlCenter.getInstance().getBaseInfo();

			String gSessionId = base.gSessionId;
			String packageName = base.packageName;

			String default_ua = System.getProperty("http.agent");

			String androidVersion = InitInfo.getInstance().getAndroidVersion();
			// The emulator flag is sent as the string "1" or "0".
			int isSafe = SimulatorUtils.isEmulator ? 1: 0 ;

			String ttdid = base.ttdid;
			String ttiid = base.ttiid;
			String ttssid = base.ttssid;

			checkCode = CommonFunctionUtils.getStringKeyForValue(ctx,"phone_check_code");

			serviceParams.put("mobile",phone);
			serviceParams.put("sid",gSessionId);
			serviceParams.put("imei1",base.gIMSI1);
			serviceParams.put("imei2",base.gIMSI2);
			serviceParams.put("packageName",packageName);
			serviceParams.put("sdkVersion",base.sdkVersion);
			serviceParams.put("ua",default_ua);
			serviceParams.put("androidVersion",androidVersion);
			serviceParams.put("ttdid",ttdid);
			serviceParams.put("ttiid",ttiid);
			serviceParams.put("ttssid",ttssid);
			serviceParams.put("is_emulator",""+isSafe);
			serviceParams.put("codetype","login");
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}

		try{
			// Exactly one of checkcode or code is sent. For example, a non-empty value stored
			// under phone_check_code makes the request ignore the code argument entirely.
			if(!TextUtils.isEmpty(checkCode)){
				serviceParams.put("checkcode",checkCode);
			}else{
				serviceParams.put("code",code);
			}

			String strResult = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/user/mobilelogin", serviceParams);

			LogUtil.i("getResult============: " + strResult);

			JSONObject obJResult = new JSONObject(strResult);

			result.state = obJResult.optJSONObject("state");

			// For code 1, data is whatever the reply holds and may be null if it lacks one. For
			// any other code, data becomes an empty object, so failure replies can be read without
			// a null check.
			if (obJResult.optJSONObject("state").getInt("code") == 1) {
				result.data = obJResult.optJSONObject("data");
			} else {
				result.data = new JSONObject("{}");
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	//--------api/user/reg接口-------------

	/**
	 * 注册接口
	 */
	public HttpResultData register(String u, String p) {
		// fastRegister can throw before its own try, for instance when u is empty and base.login
		// is null. Such an exception ends here, and register returns null.
		try {
			HttpResultData result =  fastRegister(u, p);

            LogUtil.e("register:"+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Registers an account by posting the username, hashed password, session and device fields to
	 * the user registration endpoint, then returns the parsed state and data.
	 */
	private HttpResultData fastRegister(String u, String p) {


		HttpResultData result = new HttpResultData();

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();
		String gChannel = base.gChannel;
		String gSessionId = base.gSessionId;
		// The passwd field carries the result of MD5.getMD5String(p) rather than p itself.
		String gPassword = MD5.getMD5String(p);
		String packageName = base.packageName;
		String androidVersion = InitInfo.getInstance().getAndroidVersion();
		int isSafe = SimulatorUtils.isEmulator ? 1: 0 ;

		String ttdid = base.ttdid;
		String ttiid = base.ttiid;
		String ttssid = base.ttssid;

		String oldId = null;
		// A null or empty u falls back to base.login's username, such as the one notifyInitSDK
		// seeds, so registering with no input sends that stored name.
		if (u == null|| TextUtils.isEmpty(u)) {
			oldId = base.login.getU();
		} else {
			oldId = u;
		}

		Map<String, String> serviceParams = new HashMap<String, String>();
		try {

			serviceParams.put("username", oldId);
			serviceParams.put("passwd", gPassword);
			serviceParams.put("channel",gChannel);
			serviceParams.put("sid", gSessionId);
			serviceParams.put("imei1",base.gIMSI1);
			serviceParams.put("imei2",base.gIMSI2);
			serviceParams.put("packageName",packageName);
			serviceParams.put("androidVersion",androidVersion);
			serviceParams.put("ttdid",ttdid);
			serviceParams.put("ttiid",ttiid);
			serviceParams.put("ttssid",ttssid);
			serviceParams.put("is_emulator",""+isSafe);

			InitInfo initInfo = InitInfo.getInstance();

			String decryptChannel = initInfo.getChannel_ID();
			String unDecryptChannel = initInfo.getLogicChannel();
			String manufacturer = initInfo.getManufacturer();
			String phoneModel = initInfo.getModel();
			String oldChannel = initInfo.getU8OldChannel();

			if (decryptChannel == null) {
				decryptChannel = "";
			}

			serviceParams.put("decryptChannel", String.valueOf(decryptChannel));
			serviceParams.put("unDecryptChannel", unDecryptChannel);

			serviceParams.put("manufacturer", manufacturer);
			serviceParams.put("phoneModel", phoneModel);
			serviceParams.put("oldChannel", oldChannel);

			// 日志中不输出密码
			Map<String, String> logParams = new HashMap<String, String>(serviceParams);
			// The removal works on a copy, so serviceParams, which is posted next, still holds
			// passwd while the log line omits it.
			logParams.remove("passwd");
			LogUtil.i(logParams.toString());

			String strResult = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/user/reg", serviceParams);

			LogUtil.i("getResult============: " + strResult);

			JSONObject obJResult = new JSONObject(strResult);

			result.state = obJResult.optJSONObject("state");

			// Same rule as loginMobile: any code other than 1 yields an empty data object, and
			// code 1 takes data as sent.
			if (obJResult.optJSONObject("state").getInt("code") == 1) {
				result.data = obJResult.optJSONObject("data");
			} else {
				result.data = new JSONObject("{}");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every path that reaches this line returns the same result object. If the post or parsing
		// failed, its state and data stay null.
		return result;
	}

	/**
	 * 请求验证码（登录）
	 * @return
	 */
	public String sendAuthMsg(String phone){
		// Asks getAuthCode for a login code, passing the phone number as both of its first two
		// arguments. It returns the result's text form rather than the object, so callers get a
		// string.
		HttpResultData result= getAuthCode(phone, phone,
				"login");
		LogUtil.e("sendAuthMsg:"+result.toString());
		return result.toString();
	}

	/**
	 * 请求验证码（绑定手机）
	 * @return
	 */
	public String sendBindAuthMsg(String phone, String codeType){
		// Same as sendAuthMsg, but the caller chooses the code type; the log line still uses the
		// sendAuthMsg label.
		HttpResultData result= getAuthCode(phone, phone,
				codeType);
		LogUtil.e("sendAuthMsg:"+result.toString());
		return result.toString();
	}

	/**
	 * 请求验证码（找回密码）
	 * @return
	 */
	public String sendFindAuthMsg(String phone){
		// Same call with the code type fixed to "findpwd".
		HttpResultData result= getAuthCode(phone, phone,
				"findpwd");
		LogUtil.e("sendAuthMsg:"+result.toString());
		return result.toString();
	}

	/**
	 * 手机注册
	 * @return
	 */
	public HttpResultData regPhone(String m, String p, String c,String uid  ) {
		try {
			String zwService = "sdk.user.mobileReg";
			// The password travels twice: as p among the fixed arguments and as "pwd" in the extra
			// map handed to getResult under service sdk.user.mobileReg.
			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("pwd", p);
			HttpResultData result =  getResult(m, p, c, uid, zwService,
					"https://api.sdkhost.example/", "", "","",map);
			LogUtil.e("regPhone:"+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 校验短信验证码
	 * @return
	 */
	public HttpResultData checkAuthMsg(String phoneNum, String uid,String codeType) {

		try {
			// Reuses getResult with service sdk.user.checkUserMobileCode. Unlike regPhone, it
			// passes an empty string second, uid third and codeType fourth, with no extra map.
			String zwService = "sdk.user.checkUserMobileCode";
			HttpResultData result =  getResult(phoneNum, "", uid, codeType, zwService,
					"https://api.sdkhost.example/", "", "","");
			LogUtil.e("checkAuthMsg:"+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 绑定手机
	 * @return
	 */
	public HttpResultData bindingPhone(String m, String c, String p) {
		try {
			// bindingPhone and chatCheckPhone both go through the inherited bindMobile. They
			// differ only in endpoint and type string: "bindmobile" here, "chatcode" in
			// chatCheckPhone.
			String url = "https://api.sdkhost.example/api/user/bindmobile";
			HttpResultData result =  bindMobile(url, m, c, p, "bindmobile");
			LogUtil.e("bindingPhone:"+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 聊天验证手机
	 * @return
	 */
	public HttpResultData chatCheckPhone(String m, String c, String p) {
		try {
			String url = "https://api.sdkhost.example/api/user/roleChat";
			// The type string "chatcode" is what separates this call from bindingPhone.
			HttpResultData result =  bindMobile(url, m, c, p, "chatcode");
			LogUtil.e("chatcode:"+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 重置密码
	 * 
	 * @param username
	 * @param password
	 * @param newpassword
	 * @return
	 */
	public HttpResultData resetPassword(String username, String password,
			String newpassword) {
		try {
			String service = "sdk.user.updatePwd";
			// Changes a password using the old one, under service sdk.user.updatePwd; the
			// remaining slots get empty strings.
			HttpResultData result =  resetPwd(username, password, newpassword, "",
					"", service, "https://api.sdkhost.example/", "","","");
			LogUtil.e("resetPassword:"+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	public HttpResultData resetPasswordByMobile(String phoneNum,
			String authcode, String newpassword) {
		try {
			String service = "sdk.user.updatePwdByMobile";
			// resetPwdByPhone receives the phone, then the new password, then the auth code, which
			// is a different order from this method's own parameters.
			HttpResultData result =  resetPwdByPhone(phoneNum, newpassword, authcode, service, "",
					"https://api.sdkhost.example/", "", "");
			LogUtil.e("resetPassword:"+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public HttpResultData findPasswordByMobile(String phoneNum,
											   String authcode, String newpassword, String codetype) {
		try {
			// findPwdByPhone takes the auth code and code type before the new password, again
			// reordering this method's parameters.
			HttpResultData result =  findPwdByPhone(phoneNum, authcode, codetype, newpassword);
			LogUtil.e("resetPassword:"+result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends a signed sdk.game.payUpload request with the order details and reports whether the
	 * server allows the upload. Every failure defaults to true.
	 */
	public boolean checkpayUpload(String price, String cpOrderId,
								  String roleId, String serverId) {

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String appkey = base.gAppKey;
		String appid = base.gAppId;
		String channel = base.gChannel;
		String udid = base.UUID;
		String packagename = base.packageName;
		String default_ua = System.getProperty("http.agent");
		String uid = base.gUid;

		JSONObject j = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();

			String decryptChannel = initInfo.getChannel_ID();
			String unDecryptChannel = initInfo.getLogicChannel();
			String androidVersion = initInfo.getAndroidVersion();
			String manufacturer = initInfo.getManufacturer();
			String phoneModel = initInfo.getModel();
			String oldChannel = initInfo.getU8OldChannel();

			if (decryptChannel == null) {
				decryptChannel = "";
			}

			j.put("decryptChannel", String.valueOf(decryptChannel));
			j.put("unDecryptChannel", unDecryptChannel);
			j.put("androidVersion", androidVersion);
			j.put("manufacturer", manufacturer);
			j.put("phoneModel", phoneModel);
			j.put("oldChannel", oldChannel);
			j.put("channel", channel);
			j.put("udid", udid);
			j.put("packageName", packagename);

			j.put("oaid",base.oaId);
			j.put("imei", base.gIMSI1);
			j.put("sdkVersion", base.sdkVersion);
			j.put("ua", default_ua);
			j.put("uid", uid);
			j.put("price", price);
			j.put("orderId", cpOrderId);
			j.put("roleId", roleId);
			j.put("serverId", serverId);

			String sign = CommonFunctionUtils.getSignString(
					"sdk.game.payUpload", appid, appkey, j);

			HttpResultData result = new HttpResultData();
			Map<String, String> yMap = new HashMap<String, String>();
			yMap.put("service", "sdk.game.payUpload");
			yMap.put("appid", appid);

			yMap.put("androidId", base.androidId);
			yMap.put("data", j.toString());
			yMap.put("sign", sign);

			String strResult = HttpConnectionUtil.getHttp().postRequest(
					"https://api.sdkhost.example/", yMap);

			Log.i("gameSDK:", "checkpayUpload:" + strResult);
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			result.data = jResult.optJSONObject("data");
			if (result.data != null) {
				// Boolean.parseBoolean ignores case and treats anything else as false. For
				// example, "TRUE" gives true, "false" or "no" gives false, and a missing upload
				// key throws into the catch, which returns true.
				return Boolean.parseBoolean(result.data.getString("upload"));
			} else {
				return true;
			}
		} catch (Exception e) {
		}
		// A non-JSON reply or a failed field read falls through to here, so every failure yields
		// true.
		return true;

	}

	/**
	 * Sends the signed sdk.game.sdkUploadCheck report and only logs the reply. It returns true on
	 * every path, so its result carries no server decision.
	 */
	public boolean sdkUploadCheck() {

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String appkey = base.gAppKey;
		String appid = base.gAppId;
		String channel = base.gChannel;
		String packagename = base.packageName;
		String default_ua = System.getProperty("http.agent");

		JSONObject j = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();

			String decryptChannel = initInfo.getChannel_ID();
			String unDecryptChannel = initInfo.getLogicChannel();
			String androidVersion = initInfo.getAndroidVersion();
			String manufacturer = initInfo.getManufacturer();
			String phoneModel = initInfo.getModel();
			String oldChannel = initInfo.getU8OldChannel();

			if (decryptChannel == null) {
				decryptChannel = "";
			}

			j.put("decryptChannel", String.valueOf(decryptChannel));
			j.put("unDecryptChannel", unDecryptChannel);
			j.put("androidVersion", androidVersion);
			j.put("manufacturer", manufacturer);
			j.put("phoneModel", phoneModel);
			j.put("oldChannel", oldChannel);
			j.put("channel", channel);
			j.put("packageName", packagename);

			j.put("oaid",base.oaId);
			j.put("imei", base.gIMSI1);
			j.put("sdkVersion", base.sdkVersion);
			j.put("ua", default_ua);

			String sign = CommonFunctionUtils.getSignString(
					"sdk.game.sdkUploadCheck", appid, appkey, j);

			Map<String, String> yMap = new HashMap<String, String>();
			yMap.put("service", "sdk.game.sdkUploadCheck");
			yMap.put("appid", appid);

			yMap.put("androidId", base.androidId);
			yMap.put("data", j.toString());
			yMap.put("sign", sign);

			String strResult = HttpConnectionUtil.getHttp().postRequest(
					"https://api.sdkhost.example/", yMap);

			Log.i("gameSDK:", "sdkUploadCheck:" + strResult);
		} catch (Exception e) {
		}
		return true;

	}

	/**
	 * Posts a username, real name and ID number to the real-name binding endpoint and returns the
	 * raw reply string, or "" if the request or any step throws.
	 */
	public String IDVerification(String username, String truename, String idcard) {
		String url = "https://api.sdkhost.example/api/user/bindreadname";
		Map<String, String> serviceParams = new HashMap<String, String>();
		String userName;
		// An empty or null username falls back to ControlCenter.mAccount, the current account.
		if (TextUtils.isEmpty(username)) { // 未传username时使用当前账号
			userName = ControlCenter.getInstance().mAccount;
		} else {
			userName = username;
		}
		try {
			serviceParams.put("username", userName);
			serviceParams.put("truename", truename);
			serviceParams.put("idcard", idcard);

			String strResult = BHttpUtil.getInstance().post(url, serviceParams);

			Log.i("gameSDK:", "idverification:" + strResult);

			return strResult;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the data object from the getwxinfo reply. It returns null both when the reply has no
	 * data and when the request or parsing throws.
	 */
	public JSONObject getWxPublicInfo(){
		Map<String, String> serviceParams = new HashMap<String, String>();

		final BaseInfo base = ControlCenter.getInstance().getBaseInfo();
		String uid = base.gUid;

		serviceParams.put("uid", uid);

		try{
			HttpResultData result = new HttpResultData();
			String strResult = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/getwxinfo", serviceParams);
			Log.i("gameSDK:", "checkUpload:" + strResult);
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			result.data = jResult.optJSONObject("data");
			if (result.data != null) {
				return result.data;
			}
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Asks the payupload endpoint whether and at what price to report a payment. It returns -10
	 * when the upload is refused, the server's price when one is given, and the caller's price on
	 * any failure.
	 */
	public float checkpayUploadV2(float price, String cpOrderId,
							  String roleId, String serverId) {

		Map<String, String> serviceParams = new HashMap<String, String>();

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String uid = base.gUid;
		String userName = base.userName;


		try {
			serviceParams.put("uid", uid);
			serviceParams.put("username", userName);
			// The price is sent as float text, so 6.0f goes out as "6.0".
			serviceParams.put("price", price+"");

			String strResult = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/payupload", serviceParams);
			
			HttpResultData result = new HttpResultData();

			Log.i("gameSDK:", "checkpayUpload:" + strResult);
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			result.data = jResult.optJSONObject("data");

			// The upload flag is read before the null check below, so a missing data object throws
			// here and the catch returns the original price. The -10 value therefore appears only
			// when data exists and upload is not "true". For example, {"upload":"false"} gives
			// -10, {"upload":"true","price":"6.0"} gives 6.0, and "true" with no price gives the
			// caller's price.
			if (!Boolean.parseBoolean(result.data.getString("upload"))) {
				return -10f;
			}
			if (result.data != null) {
				LogUtil.d("请求金额："+ Float.parseFloat(result.data.getString("price")));
				return Float.parseFloat(result.data.getString("price"));
			}
		} catch (Exception e) {
		}
		return price;

	}

	/**
	 * Posts the channel fields and uid to the sdkuploadcheck endpoint and returns data.upload as a
	 * boolean, or true when it cannot be read.
	 */
	public boolean uploadCheck(){

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String uid = base.gUid;

		Map<String, String> nvps = new HashMap<String, String>();

		InitInfo initInfo = InitInfo.getInstance();

		String decryptChannel = initInfo.getChannel_ID();
		String unDecryptChannel = initInfo.getLogicChannel();
		String androidVersion = initInfo.getAndroidVersion();
		String manufacturer = initInfo.getManufacturer();
		String phoneModel = initInfo.getModel();
		String oldChannel = initInfo.getU8OldChannel();

		if (decryptChannel == null) {
			decryptChannel = "";
		}

		nvps.put("decryptChannel", String.valueOf(decryptChannel));
		nvps.put("unDecryptChannel", unDecryptChannel);
		nvps.put("androidVersion", androidVersion);
		nvps.put("manufacturer", manufacturer);
		nvps.put("phoneModel", phoneModel);
		nvps.put("oldChannel", oldChannel);

		nvps.put("uid", uid);

		HttpResultData result = new HttpResultData();

		// The post is outside the try, so if BHttpUtil.post throws, the exception reaches the
		// caller. Only parsing and field reads fall back to true.
		String strResult = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/sdkuploadcheck", nvps);

		Log.i("gameSDK:", "checkUpload:" + strResult);
		try {
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			result.data = jResult.optJSONObject("data");
			if (result.data != null) {
				return Boolean.parseBoolean(result.data.getString("upload"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;

	}

	/***
	 * 提交会员信息
	 */
	public JSONObject addVipMember(String qq,String birthday,String phone) {

		// Submits QQ, birthday and phone for VIP membership along with account and device fields.
		// It returns the reply's state object, ignores its data, and returns null on any
		// exception.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String appid = base.gAppId;
		String channel = base.gChannel;
		String packagename = base.packageName;
		String default_ua = System.getProperty("http.agent");
		String uid = base.gUid;

		Map<String, String> nvps = new HashMap<String, String>();

		try {
			nvps.put("channel", channel);
			nvps.put("gameId", appid);
			nvps.put("packageName", packagename);
			nvps.put("oaid",base.oaId);
			nvps.put("imei", base.gIMSI1);
			nvps.put("sdkVersion", base.sdkVersion);
			nvps.put("ua", default_ua);
			nvps.put("uid", uid);

			nvps.put("userName", base.userName);
			nvps.put("qq",qq);
			nvps.put("phone",phone);
			nvps.put("birthday",birthday);
			nvps.put("sid",base.gSessionId);
			ExtraData ext = ControlCenter.getInstance().getBaseInfo().extraData;
			if (ext != null) {
				// Role and server fields are added only when a server is chosen, and a server ID
				// of "0" means none. A null ID throws into the catch, so the method returns null.
				if (!ext.getServerID().equals("0")) {
					nvps.put("serverId", ext.getServerID());
					nvps.put("roleName", ext.getRoleName());
					nvps.put("roleId", ext.getRoleID());
					nvps.put("serverName", ext.getServerName());

				}
			}
			nvps.put("uid", uid);

			HttpResultData result = new HttpResultData();

			nvps.put("service", "https://api.sdkhost.example/activity/vip_condition/addVip");
			nvps.put("appid", appid);

			nvps.put("androidId", base.androidId);

			String strResult = HttpConnectionUtil.getHttp().postRequest("https://api.sdkhost.example/activity/vip_condition/addVip", nvps);
			Log.i("gameSDK:", "checkUpload:" + strResult);
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			return result.state;
		} catch (Exception e) {
			return null;
		}
	}

	/***
	 * 获取VIP信息
	 */
	public JSONObject getShowVipIcon() {

		// Looks up VIP status for the current role. Unlike addVipMember, it sends no request at
		// all without a chosen server and returns null, the same value as for a failed request or
		// a reply without data.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String appid = base.gAppId;
		String udid = base.UUID;
		String packagename = base.packageName;
		String default_ua = System.getProperty("http.agent");
		String uid = base.gUid;

		Map<String, String> nvps = new HashMap<String, String>();

		try {
			nvps.put("gameId", appid);
			nvps.put("udid", udid);
			nvps.put("packageName", packagename);
			nvps.put("oaid", base.oaId);
			nvps.put("imei", base.gIMSI1);
			nvps.put("sdkVersion", base.sdkVersion);
			nvps.put("ua", default_ua);
			nvps.put("uid", uid);

			nvps.put("userName", base.userName);
			nvps.put("sid", base.gSessionId);
			ExtraData ext = ControlCenter.getInstance().getBaseInfo().extraData;
			// 只有已选择区服时才请求
			if (ext != null) {
				if (!ext.getServerID().equals("0")) {
					nvps.put("serverId", ext.getServerID());
					nvps.put("roleName", ext.getRoleName());
					nvps.put("roleId", ext.getRoleID());
					nvps.put("uid", uid);

					HttpResultData result = new HttpResultData();

					nvps.put("appid", appid);

					nvps.put("androidId", base.androidId);


					String strResult = HttpConnectionUtil.getHttp().postRequest("https://api.sdkhost.example/activity/vip_condition/getVipStatus", nvps);
					Log.i("gameSDK:", "checkUpload:" + strResult);
					JSONObject jResult = new JSONObject(strResult);
					result.state = jResult.optJSONObject("state");
					result.data = jResult.optJSONObject("data");

					if (result.data != null) {
						return result.data;
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Needs base.loginResult to be set. Reading it and the post both run outside any try, so a
	 * missing login result throws to the caller.
	 */
	public JSONObject bingCardGift() {

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();


		Map<String, String> nvps = new HashMap<String, String>();

		InitInfo initInfo = InitInfo.getInstance();

		String decryptChannel = initInfo.getChannel_ID();
		String unDecryptChannel = initInfo.getLogicChannel();
		String androidVersion = initInfo.getAndroidVersion();
		String manufacturer = initInfo.getManufacturer();
		String phoneModel = initInfo.getModel();
		String oldChannel = initInfo.getU8OldChannel();

		if (decryptChannel == null) {
			decryptChannel = "";
		}

		nvps.put("decryptChannel", String.valueOf(decryptChannel));
		nvps.put("unDecryptChannel", unDecryptChannel);
		nvps.put("androidVersion", androidVersion);
		nvps.put("manufacturer", manufacturer);
		nvps.put("phoneModel", phoneModel);
		nvps.put("oldChannel", oldChannel);
		nvps.put("uid", base.gUid);

		nvps.put("username", base.loginResult.getUsername());

		String strResult = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/getBindIdCarGiftCode", nvps);

		LogUtil.i(strResult);

		try {
			// Returns the whole reply, not only its data, or null when the reply is not valid
			// JSON.
			return new JSONObject(strResult);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Fetches the customer-service URL for the current account and role. It returns the serviceurl
	 * string when data exists, null when the reply has no data, and "" when anything throws.
	 */
	public String getKefuUrl() {

		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		String appid = base.gAppId;
		String udid = base.UUID;
		String packagename = base.packageName;
		String default_ua = System.getProperty("http.agent");
		String uid = base.gUid;

		Map<String, String> nvps = new HashMap<String, String>();

		try {
			nvps.put("gameId", appid);
			nvps.put("udid", udid);
			nvps.put("packageName", packagename);
			nvps.put("oaid", base.oaId);
			nvps.put("imei", base.gIMSI1);
			nvps.put("sdkVersion", base.sdkVersion);
			nvps.put("ua", default_ua);
			nvps.put("uid", uid);

			nvps.put("userName", base.userName);
			nvps.put("sid", base.gSessionId);
			ExtraData ext = ControlCenter.getInstance().getBaseInfo().extraData;
			// The keys here are lowercase (serverid, rolename, and so on), unlike the VIP calls.
			// Without a chosen server, every role field is sent as "0" so the same five keys are
			// always present.
			if (ext != null) {
				if (!ext.getServerID().equals("0")) {
					nvps.put("serverid", ext.getServerID());
					nvps.put("servername", ext.getServerName());
					nvps.put("roleid", ext.getRoleID());
					nvps.put("rolename", ext.getRoleName());
					nvps.put("rolelevel", ext.getRoleLV());
				} else {
					nvps.put("serverid", "0");
					nvps.put("servername", "0");
					nvps.put("roleid", "0");
					nvps.put("rolename", "0");
					nvps.put("rolelevel", "0");
				}

			} else {
				nvps.put("serverid", "0");
				nvps.put("servername", "0");
				nvps.put("roleid", "0");
				nvps.put("rolename", "0");
				nvps.put("rolelevel", "0");
			}
			nvps.put("uid", uid);

			HttpResultData result = new HttpResultData();

			nvps.put("appid", appid);

			nvps.put("androidId", base.androidId);


			String strResult = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/getCustomerService", nvps);
			Log.i("gameSDK:", "getKefuUrl:" + strResult);
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			result.data = jResult.optJSONObject("data");

			if (result.data != null) {
				// optString returns "" for a missing serviceurl, so a reply with data but no URL
				// yields "" rather than null.
				String kefuUrl = result.data.optString("serviceurl");


				LogUtil.d("getKefuUrl 客服："+ result.data.optString("serviceurl"));

				return kefuUrl;
			}
		} catch (Exception e) {
			return "";
		}
		return null;
	}
	
	
	//--------api/game/projectMsg-------------

	public int agreementTipsState() {

		// Refreshes BaseInfo's version, channel, app id, app key and package name from the package
		// and ControlCenter, then asks the projectMsg endpoint for the agreement-tips state. These
		// writes happen before the request, so they stick even if it fails.
		BaseInfo base = ControlCenter.getInstance().getBaseInfo();

		// These three values are read before the refresh below, so they hold the earlier BaseInfo
		// contents.
		String channel = base.gChannel;
		String udid = base.UUID;
		String packagename = base.packageName;

		// The version code becomes a string; for example, 12 becomes gameVer "12".
		int versionCode = PackageUtils.getVersionCode(ControlCenter.getInstance().getmContext());
		base.gameVer = ""+versionCode;
		base.gChannel = CommonFunctionUtils.getLogicChannel(ControlCenter.getInstance().getmContext(),"u8channel_");
		base.gAppId = ControlCenter.getInstance().mZwAppid;
		base.gAppKey = ControlCenter.getInstance().mZwKey;

		base.packageName = ControlCenter.getInstance().getmContext().getPackageName();

		String ua = System.getProperty("http.agent");

		JSONObject j = new JSONObject();
		try {
			InitInfo initInfo = InitInfo.getInstance();

			String decryptChannel = initInfo.getChannel_ID();
			String unDecryptChannel = initInfo.getLogicChannel();
			String androidVersion = initInfo.getAndroidVersion();
			String manufacturer = initInfo.getManufacturer();
			String phoneModel = initInfo.getModel();
			String oldChannel = initInfo.getU8OldChannel();

			if (decryptChannel == null) {
				decryptChannel = "";
			}

			j.put("decryptChannel", String.valueOf(decryptChannel));
			j.put("unDecryptChannel", unDecryptChannel);
			j.put("androidVersion", androidVersion);
			j.put("manufacturer", manufacturer);
			j.put("phoneModel", phoneModel);
			j.put("oldChannel", oldChannel);
			j.put("channel", channel);
			j.put("udid", udid);
			j.put("packageName", packagename);

			j.put("sdkVersion", base.sdkVersion);
			j.put("ua", ua);

			HttpResultData result = new HttpResultData();
			String strResult = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/projectMsg", null);
			JSONObject jResult = new JSONObject(strResult);
			result.state = jResult.optJSONObject("state");
			result.data = jResult.optJSONObject("data");

			Log.i("gameSDK:", "dataDecrypt agreementTipsState =" + strResult);

			Log.i("gameSDK:", "agreementTipsState:" + strResult);

			// Returns projcet_msg_state only for code 1 with data present. Every other outcome,
			// including thrown exceptions, returns 0, which is also optInt's default for a missing
			// key.
			if (jResult.optJSONObject("state").getInt("code") == 1) {
				if (result.data == null) {
					return 0;
				}
				return result.data.optInt("projcet_msg_state");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
