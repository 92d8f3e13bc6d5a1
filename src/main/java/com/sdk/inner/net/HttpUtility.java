/*
 * Builds user-account requests from the shared BaseInfo and InitInfo state and turns each server
 * reply into an HttpResultData with state and data. The two getResult overloads collect fields in
 * a JSONObject, sign it with the service name, app id and app key, and send it as form fields
 * through HttpConnectionUtil. The other request methods send a flat map through BHttpUtil to a
 * fixed or caller-given path. Each request method catches its own exceptions and returns whatever
 * state and data were set before the failure.
 */
package com.sdk.inner.net;

import android.text.TextUtils;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.MD5;
import com.sdk.inner.utils.SimulatorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpUtility {
	public static final int CALLRESULT_OK = 200;
	public static final int CALLRESULT_USER_ERROR = 444;// 用户错误，需要用户进行操作
	public static final int CALLRESULT_SERVER_ERROR = 555;// 服务错误
	public static final int CALLRESULT_TIMEOUT = 408;// 超时

	/**
	 * Only registerException and registerExceptionEntry touch this map in this class.
	 */
	private TreeMap<Integer, Class<? extends Exception>> m_dicExceptionClass = new TreeMap<Integer, Class<? extends Exception>>();

	public HttpUtility() {
		// Passing null keeps the empty map created with the field, so this call changes nothing.
		registerException(null);
	}

	/*
	 * 注册异常关联码
	 */
	public void registerException(
			TreeMap<Integer, Class<? extends Exception>> dic) {
		// A null argument is ignored. Otherwise the current map is cleared first, which also
		// empties a map registered earlier if a caller still holds it. The given map is then
		// stored by reference, so registerExceptionEntry adds to the caller's map.
		if (dic != null) {
			m_dicExceptionClass.clear();
			m_dicExceptionClass = dic;
		}
	}

	protected void registerExceptionEntry(int code, Class<? extends Exception> c) {
		// Replaces any class already stored under the same code.
		m_dicExceptionClass.put(code, c);
	}

	/**
	 * A code of 1 in the reply's state copies its data. Any other code gives an empty data object,
	 * including the -1 that HttpConnectionUtil builds when the connection fails.
	 */
	public HttpResultData getResult(String userName, String pwd,
									String tel, String Code,
									String service, String extField1,
									String extField2, String extends2, String server) {
		HttpResultData resultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String channelId = baseInfo.gChannel;
		String appKey = baseInfo.gAppKey;
		String gameId = baseInfo.gAppId;
		String imei = baseInfo.UUID;
		String sessionID = baseInfo.gSessionId;
		// Only the MD5 digest of the password is sent.
		String password = MD5.getMD5String(pwd);
		String packageName = baseInfo.packageName;
		// http.agent holds the platform's default user agent. If it is null, the put below drops
		// ua.
		String ua = System.getProperty("http.agent");
		String androidVersion = InitInfo.getInstance().getAndroidVersion();

		boolean emulator = SimulatorUtils.isEmulator;
		int is_emulator = 0;
		if (emulator)
			is_emulator = 1;

		//bytedance_token
		String ttdid = baseInfo.ttdid;
		//bytedance_install_id
		String ttiid = baseInfo.ttiid;
		//bytedance_session_id
		String ttssid = baseInfo.ttssid;

		// A null or empty name falls back to the name held by the login record.
		if (userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}

		JSONObject params = new JSONObject();
		try {
			// In org.json, put with a null value removes the key, so any field whose source is
			// null is left out of data and not sent as null.
			params.put("username", userName);
			params.put("passwd", password);
			params.put("channel", channelId);
			params.put("code", Code);
			params.put("udid", imei);
			params.put("mobile", tel);
			params.put("sid", sessionID);
			params.put("server", server);
			params.put("role", extField2);
			params.put("extends", extends2);
			params.put("imei1", baseInfo.gIMSI1);
			params.put("imei2", baseInfo.gIMSI2);
			params.put("packageName", packageName);
			params.put("oaid", baseInfo.oaId);
			params.put("imei", baseInfo.gIMSI1);
			params.put("sdkVersion", baseInfo.sdkVersion);
			params.put("ua", ua);
			params.put("androidVersion", androidVersion);

			//bytedance
			params.put("ttdid", ttdid);
			params.put("ttiid", ttiid);
			params.put("ttssid", ttssid);

			//是否模拟器
			params.put("is_emulator", is_emulator);

			// Only the two registration services add the channel and device fields. A null channel
			// id becomes an empty string, so decryptChannel is always present for them, while the
			// other fields drop out when null.
			if ("sdk.user.mobileReg".equals(service) || "sdk.user.reg".equals(service)){
				InitInfo initInfo = InitInfo.getInstance();
				String channel_id = initInfo.getChannel_ID();
				String unDecryptChannel = initInfo.getLogicChannel();
				String manufacturer = initInfo.getManufacturer();
				String phoneModel = initInfo.getModel();
				String u8Channel = initInfo.getU8OldChannel();

				if(channel_id == null)
					channel_id = "";
				params.put("decryptChannel", channel_id);
				params.put("unDecryptChannel", unDecryptChannel);
				params.put("manufacturer", manufacturer);
				params.put("phoneModel", phoneModel);
				params.put("oldChannel", u8Channel);
			}

			// The sign is computed after every field is in, and data below serialises the same
			// object. A field added to params after this line would be sent but not covered by the
			// sign.
			String requestSign = CommonFunctionUtils.getSignString(service,
					gameId, appKey, params);

			// only the field names are logged, the values carry credentials
			LogUtil.i(String.valueOf(params.names()));
			Map<String, String> httpData = new HashMap<>();
			httpData.put("service", service);//方法名称
			httpData.put("appid", gameId);//游戏id
			httpData.put("androidId", baseInfo.androidId);
			String encodeFieldSet = params.toString();
			httpData.put("data", encodeFieldSet);
			httpData.put("sign", requestSign);
			// Blocks until the reply arrives. The result is the body, an empty string on a non-200
			// status, or the -1 error JSON.
			String result = HttpConnectionUtil.getHttp().postRequest("https://api.gamesdk.example/", httpData);

			LogUtil.i("getResult============: " + result);
			// An empty or null result makes this constructor throw, so state and data stay null in
			// the returned object.
			JSONObject resultJson = new JSONObject(result);
			resultData.state = resultJson.optJSONObject("state");
			// A reply without state sets state to null above and then throws here, leaving data
			// null. Example: {"state":{"code":1},"data":{"x":1}} gives data {"x":1}, and
			// {"state":{"code":0}} gives data {}.
			int resultCode = resultJson.optJSONObject("state").getInt("code");
			if (resultCode == 1) {
				resultData.data = resultJson.optJSONObject("data");
			} else {
				resultData.data = new JSONObject("{}");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Posts to the sendcode path. The code argument goes out as codetype, not as code.
	 */
	public HttpResultData getAuthCode(String userName, String tel, String code) {
		HttpResultData resultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String sessionID = baseInfo.gSessionId;
		String mobile = tel;

		boolean emulator = SimulatorUtils.isEmulator;
		int is_emulator = 0;
		if (emulator)
			is_emulator = 1;

		//bytedance_token
		String ttdid = baseInfo.ttdid;
		//bytedance_install_id
		String ttiid = baseInfo.ttiid;
		//bytedance_session_id
		String ttssid = baseInfo.ttssid;

		if (userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}

		// Unlike the JSONObject builders, a HashMap keeps null values, so null fields reach
		// BHttpUtil as they are. The emulator flag is added as the string "0" or "1".
		Map<String, String> params = new HashMap<>();
		try {
			params.put("username", userName);
			params.put("mobile", mobile);
			params.put("codetype", code);
			params.put("sid", sessionID);
			params.put("imei1", baseInfo.gIMSI1);
			params.put("imei2", baseInfo.gIMSI2);
			//bytedance
			params.put("ttdid", ttdid);
			params.put("ttiid", ttiid);
			params.put("ttssid", ttssid);
			//是否模拟器
			params.put("is_emulator", is_emulator + "");

			String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/user/sendcode", params);
			LogUtil.i("getResult============: " + result);
			JSONObject resultJson = new JSONObject(result);
			resultData.state = resultJson.optJSONObject("state");
			// Same reading as in getResult: code 1 copies data, any other code gives an empty
			// object, and a reply without state ends in the catch with data null.
			int resultCode = resultJson.optJSONObject("state").getInt("code");
			if (resultCode == 1) {
				resultData.data = resultJson.optJSONObject("data");
			} else {
				resultData.data = new JSONObject("{}");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * 绑定手机
	 */
	public HttpResultData bindMobile(String url, String userName, String tel, String code, String code_type) {
		// Posts to the url the caller passes. The fields are otherwise like getAuthCode's, plus
		// uid and the code itself.
		HttpResultData resultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		ExtraData extraData = baseInfo.extraData;
		String sessionID = baseInfo.gSessionId;

		boolean emulator = SimulatorUtils.isEmulator;
		int is_emulator = 0;
		if (emulator)
			is_emulator = 1;

		//bytedance_token
		String ttdid = baseInfo.ttdid;
		//bytedance_install_id
		String ttiid = baseInfo.ttiid;
		//bytedance_session_id
		String ttssid = baseInfo.ttssid;

		if (userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}

		Map<String, String> params = new HashMap<>();
		try {
			// Role fields are added only when extraData exists and the code type is chatcode. A
			// null code_type throws here only when extraData is non-null, and the catch then
			// returns an empty result without sending anything.
			if (extraData != null && code_type.equals("chatcode")) {
				//角色id
				params.put("roleId", extraData.getRoleID());
				//区服id
				params.put("serverId", extraData.getServerID());
				//角色名
				params.put("roleName", extraData.getRoleName());
			}
			params.put("username", userName);
			// uid is taken straight from BaseInfo, while username may be the login fallback.
			params.put("uid", baseInfo.gUid);
			params.put("mobile", tel);
			params.put("code", code);
			params.put("codetype", code_type);
			params.put("sid", sessionID);
			params.put("imei1", baseInfo.gIMSI1);
			params.put("imei2", baseInfo.gIMSI2);
			//bytedance
			params.put("ttdid", ttdid);
			params.put("ttiid", ttiid);
			params.put("ttssid", ttssid);
			//是否模拟器
			params.put("is_emulator", is_emulator + "");

			String result = BHttpUtil.getInstance().post(url, params);
			LogUtil.i("getResult============: " + result);
			JSONObject resultJson = new JSONObject(result);
			resultData.state = resultJson.optJSONObject("state");
			int resultCode = resultJson.optJSONObject("state").getInt("code");
			if (resultCode == 1) {
				resultData.data = resultJson.optJSONObject("data");
			} else {
				resultData.data = new JSONObject("{}");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;

	}

	/**
	 * service only decides whether the three channel fields are added and is not itself sent. The
	 * registration branch adds fewer fields than getResult's.
	 */
	public HttpResultData accountLogin(String userName, String pwd,
			String service, String extField1,
			String extField2, String extends2, String server) {
		HttpResultData resultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String sessionID = baseInfo.gSessionId;
		String password = MD5.getMD5String(pwd);
		String androidVersion = InitInfo.getInstance().getAndroidVersion();

		boolean emulator = SimulatorUtils.isEmulator;
		int is_emulator = 0;
		if (emulator)
			is_emulator = 1;

		//bytedance_token
		String ttdid = baseInfo.ttdid;
		//bytedance_install_id
		String ttiid = baseInfo.ttiid;
		//bytedance_session_id
		String ttssid = baseInfo.ttssid;
		if (userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}

		Map<String, String> params = new HashMap<>();
		try {
			if ("sdk.user.mobileReg".equals(service) || "sdk.user.reg".equals(service)){
				InitInfo initInfo = InitInfo.getInstance();
				String channel_id = initInfo.getChannel_ID();
				String unDecryptChannel = initInfo.getLogicChannel();
				String u8Channel = initInfo.getU8OldChannel();

				if(channel_id == null)
					channel_id = "";
				params.put("decryptChannel", channel_id);
				params.put("unDecryptChannel", unDecryptChannel);
				params.put("oldChannel", u8Channel);
			}

			params.put("username", userName);
			params.put("passwd", password);
			params.put("ttdid", ttdid);
			params.put("ttiid", ttiid);
			params.put("ttssid", ttssid);
			params.put("androidVersion", androidVersion);

			//是否模拟器
			params.put("is_emulator", is_emulator + "");

			// imei and imei1 both carry gIMSI1.
			params.put("imei", baseInfo.gIMSI1);
			params.put("imei1", baseInfo.gIMSI1);
			params.put("imei2", baseInfo.gIMSI2);
			params.put("extends", extends2);
			params.put("role", extField2);
			params.put("sid", sessionID);
			params.put("server", server);

			String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/user/login", params);
			LogUtil.i("getResult============: " + result);
			JSONObject resultJson = new JSONObject(result);
			resultData.state = resultJson.optJSONObject("state");
			int resultCode = resultJson.optJSONObject("state").getInt("code");
			if (resultCode == 1) {
				resultData.data = resultJson.optJSONObject("data");
			} else {
				resultData.data = new JSONObject("{}");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Works like the first getResult, but without the emulator flag, the tt fields, or
	 * androidVersion outside registration. It also merges the entries of httpDataInput into data.
	 */
	public HttpResultData getResult(String userName, String pwd,
			String tel, String Code,
			String service, String extField1,
			String extField2, String extends2, String server, HashMap<String, Object> httpDataInput) {
		HttpResultData resultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String channelId = baseInfo.gChannel;
		String appKey = baseInfo.gAppKey;
		String gameId = baseInfo.gAppId;
		String imei = baseInfo.UUID;
		String sessionID = baseInfo.gSessionId;
		String password = MD5.getMD5String(pwd);
		String packageName = baseInfo.packageName;
		String ua = System.getProperty("http.agent");
		if (userName == null || TextUtils.isEmpty(userName)) {
			userName = baseInfo.login.getU();
		}

		JSONObject params = new JSONObject();
		try {
			params.put("username", userName);
			params.put("passwd", password);
			params.put("channel", channelId);
			params.put("code", Code);
			params.put("udid", imei);
			params.put("mobile", tel);
			params.put("sid", sessionID);
			params.put("server", server);
			params.put("role", extField2);
			params.put("extends", extends2);
			params.put("packageName", packageName);
			params.put("oaid", baseInfo.oaId);
			params.put("imei", baseInfo.gIMSI1);
			params.put("sdkVersion", baseInfo.sdkVersion);
			params.put("ua", ua);

			if ("sdk.user.mobileReg".equals(service) || "sdk.user.reg".equals(service)){
				InitInfo initInfo = InitInfo.getInstance();
				String channel_id = initInfo.getChannel_ID();
				String unDecryptChannel = initInfo.getLogicChannel();
				String androidVersion = initInfo.getAndroidVersion();
				String manufacturer = initInfo.getManufacturer();
				String phoneModel = initInfo.getModel();
				String u8Channel = initInfo.getU8OldChannel();

				if(channel_id == null)
					channel_id = "";
				params.put("decryptChannel", channel_id);
				params.put("unDecryptChannel", unDecryptChannel);
				params.put("androidVersion", androidVersion);
				params.put("manufacturer", manufacturer);
				params.put("phoneModel", phoneModel);
				params.put("oldChannel", u8Channel);
			}

			// Entries from httpDataInput are added last, so they replace any field of the same
			// name, and a null value removes that field. Example: {"server":"s2"} replaces the
			// server argument. A null httpDataInput throws here before any request is sent.
			for (String key : httpDataInput.keySet()) {
				params.put(key, httpDataInput.get(key));
			}

			// The sign is computed after the merge, so the extra fields are covered by it.
			String requestSign = CommonFunctionUtils.getSignString(service,
					gameId, appKey, params);

			// only the field names are logged, the values carry credentials
			LogUtil.i("data : "+params.names());

			Map<String, String> httpData = new HashMap<String, String>();
			httpData.put("service", service);//方法名称
			httpData.put("appid", gameId);//游戏id
			httpData.put("androidId", baseInfo.androidId);
			String encodeFieldSet = params.toString();
			httpData.put("data", encodeFieldSet);
			httpData.put("sign", requestSign);
			String result = HttpConnectionUtil.getHttp().postRequest("https://api.gamesdk.example/", httpData);
			LogUtil.i("getResult: ===========" + result);
			JSONObject resultJson = new JSONObject(result);
			resultData.state = resultJson.optJSONObject("state");
			// The state code is not checked here. data is copied as returned and is null when the
			// reply has no data object.
			resultData.data = resultJson.optJSONObject("data");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

    /**
     * @param userName   用户名
     * @param password      新密码
     * @param oldPassword   旧密码
     * @param mobile        手机号
     * @param code          手机验证码
     */
    public HttpResultData resetPwd(String userName, String password, String oldPassword, String mobile,
                                   String code, String service, String extField1, String extField2,
                                   String extends2, String server) {
        // Sends to the uppwd path. newpwd is the MD5 digest of password, and passwd carries
        // oldPassword exactly as passed in.
        HttpResultData httpResultData = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String sessionID = baseInfo.gSessionId;
        String newPwd = MD5.getMD5String(password);
        //bytedance_token
        String ttdid = baseInfo.ttdid;
        //bytedance_install_id
        String ttiid = baseInfo.ttiid;
        //bytedance_session_id
        String ttssid = baseInfo.ttssid;

        if (userName == null || TextUtils.isEmpty(userName)) {
            userName = baseInfo.login.getU();
        }

        Map<String, String> params = new HashMap<>();
        try {
            params.put("username", userName);
            params.put("passwd", oldPassword);
            params.put("newpwd", newPwd);
            params.put("code", code);
            params.put("mobile", mobile);
            params.put("sid", sessionID);
            params.put("server", server);
            params.put("role", extField2);
            params.put("extends", extends2);
            params.put("imei1", baseInfo.gIMSI1);
            params.put("imei2", baseInfo.gIMSI2);
            //bytedance
            params.put("ttdid", ttdid);
            params.put("ttiid", ttiid);
            params.put("ttssid", ttssid);

            String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/user/uppwd", params);


            LogUtil.i("getResult============: " + result);
            JSONObject resultJson = new JSONObject(result);
            httpResultData.state = resultJson.optJSONObject("state");
            int resultCode = resultJson.optJSONObject("state").getInt("code");
            // Same state-code check as getResult: only code 1 keeps the returned data.
            if (resultCode == 1) {
                httpResultData.data = resultJson.optJSONObject("data");
            } else {
                httpResultData.data = new JSONObject("{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResultData;
    }

	/**
	 * @param mobile        手机号
	 * @param password      密码
	 * @param code          短信验证码
	 */
	public HttpResultData resetPwdByPhone(String mobile, String password, String code, String service, String extField1, String extField2,
										String extends2, String server) {
		// Uses baseInfo.userName directly, with no fallback to the login record, and a fixed
		// codetype of mobileup.
		HttpResultData httpResultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String sessionID = baseInfo.gSessionId;
		String newPwd = MD5.getMD5String(password);
		Map<String, String> params = new HashMap<>();
		try {
			params.put("username", baseInfo.userName);
			params.put("passwd", newPwd);
			params.put("code", code);
			params.put("mobile", mobile);
			params.put("sid", sessionID);
			params.put("server", server);
			params.put("role", extField2);
			params.put("extends", extends2);
			params.put("codetype", "mobileup");
			//手机重置密码
			String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/user/uppwdbymobile", params);
			LogUtil.i("getResult: ===========" + result);
			JSONObject resultJson = new JSONObject(result);
			httpResultData.state = resultJson.optJSONObject("state");
			// The reply is copied without checking the state code, so data may be null.
			httpResultData.data = resultJson.optJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}

	public  HttpResultData findPwdByPhone(String u, String mobile, String pwd, String code) {
		// Posts to the same uppwdbymobile path as resetPwdByPhone, with only username, hashed
		// password, code, mobile and codetype and no session or server fields. u is sent as given,
		// with no fallback when it is empty.
		HttpResultData httpResultData = new HttpResultData();

		String newPwd = MD5.getMD5String(pwd);

		Map<String, String> params = new HashMap<>();
		try {
			params.put("username", u);
			params.put("passwd", newPwd);
			params.put("code", code);
			params.put("mobile", mobile);
			params.put("codetype", "mobileup");
			//手机重置密码
			String result = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/user/uppwdbymobile", params);
			LogUtil.i("getResult: ===========" + result);
			JSONObject resultJson = new JSONObject(result);
			httpResultData.state = resultJson.optJSONObject("state");
			httpResultData.data = resultJson.optJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResultData;
	}
}
