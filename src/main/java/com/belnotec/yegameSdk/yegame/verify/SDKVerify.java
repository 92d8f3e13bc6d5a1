/*
 * Builds and sends the signed requests between the game SDK and its back end: channel
 * configuration, login verification, role data reports, order creation and payment checks. Most
 * public methods first check whether the SDK params contain MERGE_SDK_TYPE. If they do, the method
 * takes a channel path: a locally built config, the channel HTTP client, or Channel_gameSDK.
 * Otherwise it posts a form to AUTH_URL carrying service, appID, extension and an MD5 sign.
 * payNotify and mergeOrder skip that check and always use the form path. Both login paths end in
 * parseAuthResult, which turns the reply into an SDKToken, and every ID and key is read from the
 * chinaSDK singleton at call time.
 */
package com.belnotec.yegameSdk.yegame.verify;

import android.os.Build;
import android.text.TextUtils;

import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.utils.EncryptUtils;
import com.belnotec.yegameSdk.yegame.utils.HttpUtils;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKVerify {
    private static String userID = "";
    /**
     * Single endpoint for every form request; the service field selects the operation.
     */
    private static final String AUTH_URL = "https://us.merge-sdk.example/";

    private static final String LOGIN_CHANNEL_SERVICE = "us.login.channel";
    private static final String LOGIN_SERVICE = "us.login.check";
    private static final String EXTRA_DATA_SERVICE = "us.info.user";
    private static final String CHECKPAY_SERVICE = "us.pay.checkPay";
    private static final String ORDER_SERVICE = "cp.pay.create";

    private static final String CHANNEL_INFO_SERVICE = "us.info.channel";

    /**
     * Returns the raw channel config JSON, or an empty string if building or posting throws; in
     * channel mode no network call is made at all.
     */
    public static String channelInfo(){
        if(chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            return localChannelInfo();
        }
        try {
            JSONObject infoExtension = new JSONObject();
            infoExtension.put("udid", chinaSDK.getInstance().getUUID());

            LogUtil.d("channelInfo udid = " + chinaSDK.getInstance().getUUID());

            // The udid goes inside the extension JSON rather than in its own field, so it is
            // covered by the sign.
            Map infoParams = new HashMap<>();
            infoParams.put("service",CHANNEL_INFO_SERVICE);
            infoParams.put("appID",chinaSDK.getInstance().getMergeAppId());
            infoParams.put("channelID",chinaSDK.getInstance().getMergeChannel()+"");
            infoParams.put("extension",infoExtension.toString());
            infoParams.put("sdkVersionCode",chinaSDK.getInstance().getSDKVersionCode());
            infoParams.put("channelrealid",chinaSDK.getInstance().mChannel_real_appid);
            infoParams.put("emulator", chinaSDK.getInstance().emulatorNotAccess?"1":"0");
            LogUtil.d("123123:"+infoExtension.toString()+"'''"+chinaSDK.getInstance().getSDKVersionCode());
            // The sign string is the fields joined with no separators, then the app key, MD5
            // hashed and lower-cased; with appID 10, channel 3, extension {"udid":"u"} and key K
            // it hashes service=us.info.channelappID=10channelID=3extension={"udid":"u"}K. Only
            // fields appended here are signed, so sdkVersionCode, channelrealid and emulator
            // travel unsigned.
            StringBuilder infoSign = new StringBuilder();
            infoSign.append("service=").append(CHANNEL_INFO_SERVICE)
                    .append("appID=").append(chinaSDK.getInstance().getMergeAppId()+"")
                    .append("channelID=").append(chinaSDK.getInstance().getMergeChannel())
                    .append("extension=").append(infoExtension)
                    .append(chinaSDK.getInstance().getMergeAppKey());
            infoParams.put("sign", EncryptUtils.md5(infoSign.toString()).toLowerCase());

            LogUtil.e("appId:"+chinaSDK.getInstance().getMergeAppId());
            LogUtil.e("infoParams:" + infoParams);

            return HttpUtils.httpPost(AUTH_URL, infoParams);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a reply in the same shape as the server's: state.code 1 and a data object whose
     * extension is itself a JSON string holding appid and appLoginKey, which is why the quotes are
     * escaped twice.
     */
    private static String localChannelInfo() {
        String cfgStr = "{\"state\":{\"code\":1,\"msg\":\"\"},\"data\":{\"extension\":\"{\\\"appid\\\":\\\""+chinaSDK.getInstance().getMergeAppId()+"\\\",\\\"appLoginKey\\\":\\\""+chinaSDK.getInstance().getMergeAppKey()+"\\\"}\",\"sdkChannelID\":" +chinaSDK.getInstance().getMergeChannel()+ ",\"adExtension\":\"\",\"isCheckAccountPwd\":\"0\",\"isBanSimulator\":0}}";

        LogUtil.i(cfgStr);

        return cfgStr;
    }

    /**
     * Verifies a login result from the channel SDK and returns an SDKToken; in the default path
     * any exception yields an empty SDKToken instead of propagating.
     */
    public static SDKToken auth(String authResult){
        if(chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            Map<String,String> p = new HashMap<>();
            // The channel login payload is forwarded unchanged as chnExt. The raw reply is stored
            // through Channel_gameSDK before parsing, so it is kept even when parsing returns an
            // empty token.
            p.put("chnExt",authResult);
            String authRet = BHttpUtil.getInstance().post("https://api.channel-sdk.example/channel/user/login",p);
            LogUtil.i(authRet);
            Channel_gameSDK.getInstance().saveChannelInfo(authRet);
            return parseAuthResult(authRet);
        }
        try {
            // authResult must itself be a JSON object; the udid is added to it, and the whole
            // object becomes the signed extension.
            JSONObject authExtension = new JSONObject(authResult);
            authExtension.put("udid", chinaSDK.getInstance().getUUID());

            Map authParams = new HashMap<>();
            authParams.put("service",LOGIN_SERVICE);
            authParams.put("appID",chinaSDK.getInstance().getMergeAppId());
            authParams.put("channelID",chinaSDK.getInstance().getSdkChannelID()+"");
            authParams.put("sdkChannelID",chinaSDK.getInstance().getMergeChannel()+"");
            authParams.put("channelrealid",chinaSDK.getInstance().mChannel_real_appid);
            authParams.put("uuid", chinaSDK.getInstance().getUUID()+"");
            authParams.put("model", Build.MODEL);
            authParams.put("manufacturer", Build.MANUFACTURER);
            authParams.put("extension",authExtension.toString());
            authParams.put("sdkVersionCode",chinaSDK.getInstance().getSDKVersionCode());
            // The signed channel value is the merge channel, the same value the sdkChannelID field
            // carries; uuid, model, manufacturer, channelrealid and sdkVersionCode are left out of
            // the sign.
            StringBuilder authSign = new StringBuilder();
            authSign.append("service=").append(LOGIN_SERVICE)
                    .append("appID=").append(chinaSDK.getInstance().getMergeAppId()+"")
                    .append("channelID=").append(chinaSDK.getInstance().getMergeChannel())
                    .append("extension=").append(authExtension)
                    .append(chinaSDK.getInstance().getMergeAppKey());
            authParams.put("sign", EncryptUtils.md5(authSign.toString()).toLowerCase());

            LogUtil.e("authParams:" + authParams);

            String authRet = HttpUtils.httpPost(AUTH_URL, authParams);
            return parseAuthResult(authRet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SDKToken();
    }


    /**
     * Reports role or user data; nothing is returned and failures are only printed. In channel
     * mode the data reaches Channel_gameSDK only while ControlCenter's mSdkTypeState is 1, and is
     * dropped otherwise.
     */
    public static void submitExtraData(UserExtraData data) {
        if(chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            if(ControlCenter.getInstance().mSdkTypeState == 1) {
                LogUtil.i("submit.mSdkTypeState:"+ControlCenter.getInstance().mSdkTypeState);
                Channel_gameSDK.getInstance().submitExtendData(data);
            }
            return;
        }
        // The current user ID is written into data before serializing, and data.toString() must be
        // valid JSON for the JSONObject constructor to accept it.
        data.setUserID(chinaSDK.getInstance().getUserID());
        try {
            JSONObject eventData = new JSONObject(data.toString());
            eventData.put("udid", chinaSDK.getInstance().getUUID());

            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("service", EXTRA_DATA_SERVICE);
            eventParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            // For SDK channel ID 2 the two channel fields swap: channelID and the sign use the SDK
            // channel ID. For any other ID, channelID and the sign use the merge channel, and
            // sdkChannelID gets the SDK channel ID.
            if(2 == chinaSDK.getInstance().getSdkChannelID()){
                eventParams.put("channelID", chinaSDK.getInstance().getSdkChannelID() + "");
                eventParams.put("sdkChannelID", chinaSDK.getInstance().getMergeChannel() + "");
            }else {
                eventParams.put("channelID", chinaSDK.getInstance().getMergeChannel() + "");
                eventParams.put("sdkChannelID", chinaSDK.getInstance().getSdkChannelID() + "");
            }

            eventParams.put("extension", eventData.toString());
            StringBuilder eventSign = new StringBuilder();
            if(2 == chinaSDK.getInstance().getSdkChannelID()){
                eventSign.append("service=").append(EXTRA_DATA_SERVICE)
                        .append("appID=").append(chinaSDK.getInstance().getMergeAppId()+"")
                        .append("channelID=").append(chinaSDK.getInstance().getSdkChannelID())
                        .append("extension=").append(eventData)
                        .append(chinaSDK.getInstance().getMergeAppKey());
            }else {
                eventSign.append("service=").append(EXTRA_DATA_SERVICE)
                        .append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                        .append("channelID=").append(chinaSDK.getInstance().getMergeChannel())
                        .append("extension=").append(eventData)
                        .append(chinaSDK.getInstance().getMergeAppKey());
            }
            eventParams.put("sign", EncryptUtils.md5(eventSign.toString()).toLowerCase());
            LogUtil.e("submitParams:" + eventParams);

            HttpUtils.httpPost(AUTH_URL, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Creates an order and returns the server reply as text, or a fixed failure string when an
     * exception is thrown.
     */
    public static String order(OrderParams orderParams) {
        if(chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            LogUtil.e("orderParams:" + orderParams);
            try {
                Map p = new HashMap<>();
                p.put("cpOrder",orderParams.getGameOrder());
                p.put("username",chinaSDK.getInstance().getUToken().getUsername());
                p.put("serverName",orderParams.getServerName());
                p.put("serverId",orderParams.getServerID());
                p.put("goodsID",orderParams.getProductID());
                p.put("goodsName",orderParams.getProductName());
                p.put("roleID",orderParams.getRoleID());
                p.put("roleName",orderParams.getRoleName());
                // The cast applies to getTotal() before the division, so the amount is
                // integer-divided by 100 and truncated; a total of 650 is sent as "6".
                p.put("price",(int)orderParams.getTotal()/100+"");
                p.put("remark",orderParams.getExtension());
                String orderRet = BHttpUtil.getInstance().post("https://api.channel-sdk.example/channel/order/createOrder",p);
                LogUtil.i(orderRet);
                return orderRet;
            } catch (Exception e) {
                // Any exception while filling the map or posting returns the same fixed failure
                // string that mergeOrder uses.
                return "下单失败..";
            }
        }
        return mergeOrder(orderParams);
    }

    /**
     * Only service, appID, extension and the app key are signed; unlike the other requests no
     * channelID is sent, and h5type and channelrealid travel unsigned.
     */
    public static String mergeOrder(OrderParams orderParams) {
        LogUtil.e("orderParams:" + orderParams);
        try {
            JSONObject orderExtension = new JSONObject(orderParams.toString());
            orderExtension.put("udid", chinaSDK.getInstance().getUUID());

            StringBuilder orderSign = new StringBuilder();
            orderSign.append("service=").append(ORDER_SERVICE)
                    .append("appID=").append(chinaSDK.getInstance().getMergeAppId()+"")
                    .append("extension=").append(orderExtension.toString())
                    .append(chinaSDK.getInstance().getMergeAppKey());
            String signStr = orderSign.toString();
            String sign = EncryptUtils.md5(signStr).toLowerCase();

            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("service", ORDER_SERVICE);
            eventParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            eventParams.put("extension", orderExtension.toString());
            eventParams.put("sign", sign);
            eventParams.put("h5type",orderParams.getIsH5game());
            eventParams.put("channelrealid",chinaSDK.getInstance().mChannel_real_appid);

            String httpRet =HttpUtils.httpPost(AUTH_URL, eventParams);
            // The reply is rewritten as plain text, so every occurrence of orderID and extension
            // anywhere in the body, in keys and values alike, becomes order_id and chnExt.
            return httpRet.replace("orderID", "order_id").replace("extension", "chnExt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "下单失败..";
    }


    /**
     * Asks the server to check payment for orderID. The response is ignored and exceptions are
     * only printed, so callers get no signal of the outcome.
     */
    public static void payNotify(String orderID) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("orderID", orderID);
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("service", CHECKPAY_SERVICE);
            eventParams.put("appID", chinaSDK.getInstance().getMergeAppId());
            eventParams.put("channelID", chinaSDK.getInstance().getMergeChannel()+"");
            eventParams.put("extension", eventData.toString());
            eventParams.put("channelrealid", chinaSDK.getInstance().mChannel_real_appid);
            StringBuilder eventSign = new StringBuilder();
            eventSign.append("service=").append(CHECKPAY_SERVICE)
                    .append("appID=").append(chinaSDK.getInstance().getMergeAppId() + "")
                    .append("channelID=").append(chinaSDK.getInstance().getMergeChannel())
                    .append("extension=").append(eventData)
                    .append(chinaSDK.getInstance().getMergeAppKey());
            eventParams.put("sign", EncryptUtils.md5(eventSign.toString()).toLowerCase());
            LogUtil.e("payNotifyParams:" + eventParams);
            HttpUtils.httpPost(AUTH_URL, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null, empty or non-JSON input yields an empty SDKToken. A state code other than 1 yields an
     * SDKToken carrying the server's msg, or a default message when msg is absent; a missing code
     * defaults to 0 and counts as failure.
     */
    private static SDKToken parseAuthResult(String authJson) {
        if(null == authJson || TextUtils.isEmpty(authJson)){
            return new SDKToken();
        }

        // Rename the server's fields to the keys read below
        if(!chinaSDK.getInstance().getSDKParams().contains("MERGE_SDK_TYPE")) {
            // These are plain text replacements, so they also change matching text inside values.
            // sdkUserID and sdkUserName escape the userID and username passes because of their
            // capital U, and only the sdkUserID pass maps into chnExt.
            authJson = authJson.replace("userID", "uid").replace("sdkUserID", "chnExt").replace("username", "user_name");
        }
        try {
            JSONObject resultJson = new JSONObject(authJson);
            JSONObject stateJson = resultJson.optJSONObject("state");
            int code = stateJson.optInt("code", 0);
            if(code != 1){
                String msg = stateJson.optString("msg","验证异常");
                LogUtil.e("auth failed. state = "+code+"; msg = "+msg);
                return new SDKToken(msg);
            }

            JSONObject dataJson = resultJson.optJSONObject("data");
            // A missing uid or chnExt defaults to "0"; the other fields default to empty strings.
            return new SDKToken(dataJson.optString("uid", "0"),
                    dataJson.optString("chnExt", "0"),
                    dataJson.optString("user_name", ""),
                    dataJson.optString("sdkUserName",""),
                    dataJson.optString("token", ""),
                    dataJson.optString("extension", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new SDKToken();
    }

}
