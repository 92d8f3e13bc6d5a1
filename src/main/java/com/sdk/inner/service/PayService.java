/*
 * Builds payment and balance requests from the shared BaseInfo and PayParam held by the
 * ControlCenter singleton, posts them as form maps, and parses the JSON reply into HttpResultData
 * state and data objects. Order calls (getOrderInfo, getWeChatOrder) and pay read
 * baseInfo.payParam, so it must be filled before they run, while the other calls take their inputs
 * as arguments. Every method catches its own exceptions and returns a partly filled or empty
 * result instead of throwing. When an order is refused with a message, showMyToast keeps that
 * message on screen for a fixed time.
 */
package com.sdk.inner.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.CommonFunctionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PayService extends HttpUtility {
    //H5下单
    public HttpResultData getOrderId(PayParam payParam) {
        // Sends an H5 order with the caller's PayParam and the current session id; any failure is
        // swallowed silently, leaving state and data null in the returned object.
        HttpResultData resultData = new HttpResultData();
        String sessionId = ControlCenter.getInstance().getBaseInfo().gSessionId;

        Map<String, String> sendMap = new HashMap<String, String>();
        JSONObject jsonObject = null;
        try {
            sendMap.put("username",payParam.getUserName());
            sendMap.put("sid",sessionId);
            sendMap.put("goodsName",payParam.getGoodsName());
            sendMap.put("goodsID",payParam.getGoodsID());
            sendMap.put("role",payParam.getRoleID());
            sendMap.put("extends",payParam.getExtendstr());
            // The fixed "1" marks this as an H5 order, and the CP order number travels in the
            // remark field.
            sendMap.put("h5Order","1");
            sendMap.put("remark",payParam.getCpOrder());

            String url_ = "https://pay.sdkvendor.example/pay/order";

            String result = BHttpUtil.getInstance()
                    .post(url_,sendMap);

            LogUtil.i("getH5OrderId:================"+result);

            // A reply that is not valid JSON throws here and lands in the empty catch, so callers
            // must check state for null.
            jsonObject = new JSONObject(result);
            resultData.state = jsonObject.optJSONObject("state");
            resultData.data = jsonObject.optJSONObject("data");
        } catch (Exception e) {
        }
        return resultData;
    }

    //获取支付状态
    public HttpResultData getPayState(PayParam payParam) {
        HttpResultData resultData = new HttpResultData();
        // Queries payment state through a signed service call, unlike the other methods, which
        // post plain form fields.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appId = baseInfo.gAppId;
        String appKey = baseInfo.gAppKey;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",payParam.getUserName());
            jsonObject.put("udid",payParam.getUid());
            jsonObject.put("channel",baseInfo.gChannel);
            jsonObject.put("price",payParam.getPrice());
            jsonObject.put("sdkVersion",baseInfo.sdkVersion);
            String func = "sdk.pay.getPayState";
            // The sign is computed from the same jsonObject that is later sent as data, so every
            // field must be put before this call for the two to match.
            String sign = CommonFunctionUtils.getSignString(
                    func,appId,appKey,jsonObject);
            LogUtil.i("sign:" + sign);

            Map<String, String> sendMap = new HashMap<String, String>();
            sendMap.put("service",func);
            sendMap.put("appid",appId);
            sendMap.put("androidId", baseInfo.androidId);
            sendMap.put("price",payParam.getPrice());
            sendMap.put("data",jsonObject.toString());
            sendMap.put("sign",sign);

            String url = "https://api.sdkvendor.example/";
            // This call goes through HttpConnectionUtil with the service name, appid, androidId,
            // price, data and sign as form fields, and its reply is parsed the same way as the
            // others.
            String res = HttpConnectionUtil.getHttp().postRequest(url, sendMap);
            jsonObject = new JSONObject(res);
            resultData.state = jsonObject.optJSONObject("state");
            resultData.data = jsonObject.optJSONObject("data");
            LogUtil.i("getPayState:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }
    public HttpResultData getPayStateV2(PayParam payParam) {
        // Posts only username and price to the payments endpoint, with no sign or session, and
        // returns the parsed state and data.
        HttpResultData resultData = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appId = baseInfo.gAppId;
        String appKey = baseInfo.gAppKey;
        JSONObject jsonObject = null;
        Map<String, String> sendMap = new HashMap<String, String>();
        try {

            sendMap.put("username",payParam.getUserName());
            sendMap.put("price",payParam.getPrice());
            sendMap.put("price",payParam.getPrice());

            String result = BHttpUtil.getInstance().post("https://pay.sdkvendor.example/pay/payments",sendMap);

            jsonObject = new JSONObject(result);
            resultData.state = jsonObject.optJSONObject("state");
            resultData.data = jsonObject.optJSONObject("data");

            LogUtil.i("getPayState:" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }


    //获取平台币
    public String getWalletBalance(ExtraData extraData) {
        // Returns the raw response text from the reward-balance endpoint rather than a parsed
        // object, so callers must parse it themselves.
        HttpResultData resultData = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appId = baseInfo.gAppId;
        String appKey = baseInfo.gAppKey;

        Map<String, String> sendMap = new HashMap<String, String>();

        try {
            // The user is identified by the value of login.getU() together with gUid, and the role
            // and server come from the caller's ExtraData.
            sendMap.put("username",baseInfo.login.getU());
            sendMap.put("uid",baseInfo.gUid);
            sendMap.put("roleId",extraData.getRoleID());
            sendMap.put("serverId",extraData.getServerID());

            String url_ = "https://api.sdkvendor.example/api/game/getRewardBalance";

            String result = BHttpUtil.getInstance().post(url_,sendMap);

            LogUtil.i("getWalletBalance:"+ result);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception in building or posting the request gives an empty string, never null.
        return "";
    }

    //下单
    public HttpResultData getOrderInfo(String payChannel, Context mContext) {
        HttpResultData resultData = new HttpResultData();
        // Places an order for the given payChannel using the PayParam already stored on BaseInfo;
        // a null payParam throws and the catch returns an empty result.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        PayParam payParam = baseInfo.payParam;
        String appId = baseInfo.gAppId;
        String appKey = baseInfo.gAppKey;

        JSONObject jsonObject = null;
        Map<String, String> sendMap = new HashMap<String, String>();

        try {
            sendMap.put("username", payParam.getUserName());
            sendMap.put("udid", payParam.getUid());
            sendMap.put("price", payParam.getPrice());
            sendMap.put("channel", baseInfo.gChannel);
            sendMap.put("payChannel", payChannel);
            sendMap.put("serverName", payParam.getServerName());
            sendMap.put("serverId", payParam.getServerId());
            sendMap.put("roleName", payParam.getRoleName());
            sendMap.put("roleID", payParam.getRoleID());
            sendMap.put("roleLevel", payParam.getRoleLevel());
            sendMap.put("goodsName", payParam.getGoodsName());
            sendMap.put("goodsID", payParam.getGoodsID());
            sendMap.put("cpOrder", payParam.getCpOrder());
            sendMap.put("extends", payParam.getExtendstr());
            sendMap.put("notifyURL", payParam.getPayUrl());
            // cpOrder is sent twice, as cpOrder and as remark, matching the remark field used by
            // the H5 order call.
            sendMap.put("remark", payParam.getCpOrder());
            sendMap.put("sign", payParam.getSign());

            String url_ = "https://pay.sdkvendor.example/pay/order";
            String result = BHttpUtil.getInstance().post(url_,sendMap);

            LogUtil.i("getOrderInfo:"+ result);

            jsonObject = new JSONObject(result);

            resultData.state = jsonObject.optJSONObject("state");
            // Only code 1 copies data into the result; any other code leaves data null, so a null
            // data field tells callers the order failed.
            int code = resultData.state.optInt("code");
            String msg = resultData.state.optString("msg");
            if(code == 1) {
                resultData.data = jsonObject.optJSONObject("data");
            }else if(!TextUtils.isEmpty(msg)){
                // mContext must be an Activity, or the cast throws and the catch returns the
                // result with state set and data null. The toast is posted with runOnUiThread
                // because this method may run on a worker thread.
                final Activity activity=(Activity) mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        // 1000 * 5 keeps the message up for 5000 ms.
                        showMyToast(toast, 1000 * 5);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    //获取微信下单
    public HttpResultData getWeChatOrder(String payChannel,Context mContext) {
        // Same flow as getOrderInfo, but the request omits udid and channel and adds a fixed
        // sdkVersion field.
        HttpResultData resultData = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appId = baseInfo.gAppId;
        String appKey = baseInfo.gAppKey;
        PayParam payParam = baseInfo.payParam;
        JSONObject jsonObject = null;
        Map<String, String> sendMap = new HashMap<String, String>();
        try {
            sendMap.put("username",payParam.getUserName());
            sendMap.put("price", payParam.getPrice());
            sendMap.put("payChannel", payChannel);
            sendMap.put("serverName", payParam.getServerName());
            sendMap.put("serverId", payParam.getServerId());
            sendMap.put("roleName", payParam.getRoleName());
            sendMap.put("roleID", payParam.getRoleID());
            sendMap.put("roleLevel", payParam.getRoleLevel());
            sendMap.put("goodsName", payParam.getGoodsName());
            sendMap.put("goodsID", payParam.getGoodsID());
            sendMap.put("cpOrder", payParam.getCpOrder());
            sendMap.put("extends", payParam.getExtendstr());
            sendMap.put("notifyURL", payParam.getPayUrl());
            sendMap.put("sdkVersion", "3.5.0");
            sendMap.put("remark", payParam.getCpOrder());
            sendMap.put("sign", payParam.getSign());

            String url_ = "https://pay.sdkvendor.example/pay/order";
            String result = BHttpUtil.getInstance().post(url_,sendMap);

            jsonObject = new JSONObject(result);

            resultData.state = jsonObject.optJSONObject("state");
            int code = resultData.state.optInt("code");
            String msg = resultData.state.optString("msg");
            if(code == 1) {
                resultData.data = jsonObject.optJSONObject("data");
            }else if(!TextUtils.isEmpty(msg)){
                final Activity activity=(Activity) mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        showMyToast(toast, 1000 * 5);
                    }
                });
            }


            LogUtil.i("getWeChatInfo: " + jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    //检查支付结果
    public HttpResultData checkPayResult(String money) {
        // The argument is posted under the key orderId, and the reply's state and data are copied
        // into the result unchanged.
        HttpResultData resultData = new HttpResultData();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appId = baseInfo.gAppId;
        String appKey = baseInfo.gAppKey;

        JSONObject jsonObject = null;
        Map<String, String> sendMap = new HashMap<String, String>();
        try {

            sendMap.put("orderId",money);
            String url = "https://pay.sdkvendor.example/order/status";

            String res = BHttpUtil.getInstance().post(url,sendMap);

            jsonObject = new JSONObject(res);
            resultData.state = jsonObject.optJSONObject("state");
            resultData.data = jsonObject.optJSONObject("data");
            LogUtil.i("checkPayResult: " + jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    public void pay(WebView webView) {
        try {
            // Loads the payment page in the given WebView by POSTing the price to payParam's pay
            // URL.
            BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

            String payNum = String.valueOf(baseInfo.payParam.getPrice());


            // For a price of "6" the body becomes "&money=6"; String.valueOf turns a null price
            // into "null".
            String html = "&money="+payNum;

            webView.postUrl(baseInfo.payParam.getPayUrl(),html.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public YouBiBalanceBean getYouBiBalance(){
        // Returns a YouBiBalanceBean only when the reply's state code is 1 and data holds integer
        // coin and point fields; otherwise it returns null.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String uid = baseInfo.gUid;
        YouBiBalanceBean youBiBalanceBean = null;
        Map<String, String> sendMap = new HashMap<String, String>();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();//解密能拿到的渠道号
            String unDecryptChannel = initInfo.getLogicChannel();//不需要解密的
            String androidVersion = initInfo.getAndroidVersion();//安卓版本
            String manufacturer = initInfo.getManufacturer();//厂商
            String phoneModel = initInfo.getModel();//型号
            String oldChannle = initInfo.getU8OldChannel();//老渠道号
            // Only decryptChannel is replaced with an empty string when null; the other device and
            // channel values are put as they are.
            sendMap.put("decryptChannel", decryptChannel!=null?decryptChannel:"");
            sendMap.put("unDecryptChannel", unDecryptChannel);
            sendMap.put("androidVersion", androidVersion);
            sendMap.put("manufacturer", manufacturer);
            sendMap.put("phoneModel", phoneModel);
            sendMap.put("oldChannel", oldChannle);
            sendMap.put("ver_id", baseInfo.gChannel);
            sendMap.put("uid", uid);

            HttpResultData resultData = new HttpResultData();

            JSONObject jsonObject = null;
            String url_ = "https://api.sdkvendor.example/api/game/getboxbalance";
            String result = BHttpUtil.getInstance().post(url_, sendMap);

            jsonObject = new JSONObject(result);

            resultData.state = jsonObject.optJSONObject("state");
            JSONObject message = jsonObject.optJSONObject("data");
            Log.i("gameSDK:", "getBoxBalance:"+message);
            // optInt defaults to 0 when code is absent, so a missing code counts as failure. A
            // null data object or a missing coin or point makes getInt throw, which the catch
            // turns into a null return.
            if (resultData.state.optInt("code",0) == 1) {
                youBiBalanceBean = new YouBiBalanceBean();
                youBiBalanceBean.setCoin(message.getInt("coin"));
                youBiBalanceBean.setPoint(message.getInt("point"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return youBiBalanceBean;
    }
    /**
     * 每隔3000毫秒会去弹框一次，防止关闭以后，看不到提示信息；
     * cnt 毫秒后取消提示并停止计时。
     */
    public void showMyToast(final Toast toast, final int cnt) {
        // Two timers work together: this one shows the toast at once and again every 3000 ms, so a
        // toast dismissed by the system reappears.
        final Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);

        // After cnt ms, the second timer cancels both the toast and the repeating timer. For cnt =
        // 5000, the toast is shown at 0 ms and 3000 ms, then removed at 5000 ms.
        new java.util.Timer().schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);
    }
}
