/*
 * Connects the game's main activity to the channel plugins (plgUser, plgPay, plgShare,
 * plgAnalytics) and to the verification server through SDKVerify, as one shared instance for the
 * process. onAppAttachBaseContext should run first to load plugin info and developer params. init
 * then stores the activity and, with network available, resolves a device UUID (OAID or
 * generated), fetches and parses channel info, and starts the plugins with initPlg. Results come
 * back through onInit, onLoginResult, onPayResult, onLogout and onExit, which update the
 * isInited/isLogined flags and tokens and notify the single registered IListener. Lifecycle events
 * go to the single registered IActivityCallback.
 */
package com.belnotec.yegameSdk.yegame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.SDKParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.plugin.plgAnalytics;
import com.belnotec.yegameSdk.yegame.plugin.plgPay;
import com.belnotec.yegameSdk.yegame.plugin.plgShare;
import com.belnotec.yegameSdk.yegame.plugin.plgUser;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.belnotec.yegameSdk.yegame.verify.SDKVerify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class chinaSDK {

    /**
     * Read from activity meta-data in init; null until init runs.
     */
    public  String mChannel_real_appid;
    /**
     * Created on the first getInstance call and reused afterwards, so all state below is shared by
     * every caller in the process.
     */
    private static chinaSDK instance;
    /**
     * Each init call replaces it and finishes any different activity stored before; order, login
     * and toast code all depend on it being set.
     */
    private Activity mContext;//统一管理游戏主 activity
    /**
     * Holds the OAID when the OAID SDK supplies a non-empty one, otherwise a UUID from
     * SDKTools.creatUUID; empty until getOAID has run.
     */
    private String mUUID;

    /**
     * Both ids stay "0" until onAuthResult accepts a token; userID is parsed with Integer.parseInt
     * when building orders, so it must stay numeric.
     */
    private String sdkUserID = "0";
    private String userID = "0";
    /**
     * Written on the auth worker thread in onLoginResult and read back on the UI thread.
     */
    SDKToken token;
    /**
     * Set only on a successful auth; login() replays it to the listener while isLogined is true.
     */
    private SDKToken tokenData = null;
    /**
     * Last value returned by the blocking order() call.
     */
    private String orderID = null;
    /**
     * Server order id from the client-order path of pay; onPayResult reports it to the listener.
     */
    private String orderID_bg = "";
    /**
     * Becomes true only in onInit and is cleared by onResult(-10); most public calls refuse to
     * work while it is false.
     */
    private boolean isInited = false;
    private boolean isLogined = false;
    private boolean DEBUG = false;
    /**
     * metaData and developInfo stay null until onAppAttachBaseContext, which is why their getters
     * check for null.
     */
    private Bundle metaData;
    private SDKParams developInfo;
    private String mergeAppId;
    private String mergeAppKey;
    private String mergeChannel;
    /**
     * Parsed from channel info; the value 8 makes pay skip server-side order creation.
     */
    private int sdkChannelID = 0;//渠道ID
    /**
     * Holds at most one listener, because setSDKListener only adds when the list is empty.
     */
    private List<IListener> listeners;
    private List<IActivityCallback> activityCallbacks;
    private String channelInfo;
    /**
     * "1" (from channel data) changes login flow and auth-failure handling; doLogin and onLogout
     * reset it to "0".
     */
    private String isCheckAccountPwd = "0";
    private String isBanSimulator = "0";
    /**
     * Text shown by the reInit dialog; overwritten by isSuccess, by onResult(-10) and by init when
     * the network is down.
     */
    String errMsg = "初始化错误";

    //自扩展android h5
    private int mH5Type =0;
    /**
     * Boolean.parseBoolean yields false for a missing value or anything other than "true" in any
     * case.
     */
    public boolean emulatorNotAccess = false;//模拟器是否不允许接入
    public boolean mOAID_NOT_INIT = false;//是否关闭OAID初始化

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private chinaSDK() {
        listeners = new ArrayList<IListener>();
        activityCallbacks = new ArrayList<IActivityCallback>(1);
    }

    /**
     * Bound to the main looper at construction, so runOnMainThread posts to the UI thread from any
     * thread; even a call from the UI thread runs later, not inline.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static chinaSDK getInstance() {
        if (instance == null) {
            instance = new chinaSDK();
        }
        return instance;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public boolean isDebug() {
        return DEBUG;
    }

    public String getOrderID() {
        return orderID;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public String getMergeAppId() {
        return mergeAppId;
    }

    public String getMergeAppKey() {
        return mergeAppKey;
    }

    public String getMergeChannel() {
        return mergeChannel;
    }

    public int getSdkChannelID() {
        return sdkChannelID;
    }

    /**
     * UUID
     */
    public String getUUID() {
        //保存上次 uuid 没有初始化 则重新取
        if (!TextUtils.isEmpty(mUUID)) {
            return mUUID;
        } else {//默认
            // Before getOAID stores a value, each call returns a freshly generated UUID without
            // caching it.
            return SDKTools.creatUUID(mContext);
        }
    }

    /**
     * 设置合并渠道参数
     */
    public void setMergeParams(String mergeAppId, String mergeAppKey) {
        this.mergeAppId = mergeAppId;
        this.mergeAppKey = mergeAppKey;
        // Falls back to "2" when developer params are not loaded yet or lack MERGE_CHANNEL, so
        // call this after onAppAttachBaseContext to pick up the configured value.
        this.mergeChannel = (developInfo != null && developInfo.contains("MERGE_CHANNEL")) ? developInfo.getString("MERGE_CHANNEL") : "2";
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("SDK_VERSION_CODE")) {
            return developInfo.getString("SDK_VERSION_CODE");
        }
        return "";
    }

    public boolean isSDKShowSplash() {
        if (developInfo != null && developInfo.contains("SDK_SHOW_SPLASH")) {
            // Case-insensitive, so "TRUE" counts; a missing key or missing params gives false.
            return "true".equalsIgnoreCase(developInfo.getString("SDK_SHOW_SPLASH"));
        }
        return false;
    }

    public void setSDKListener(IListener listener) {
        // 只保留一个监听
        if (!listeners.contains(listener)) {
            // Only the first non-null listener is kept; later calls with another listener are
            // ignored, so the listener cannot be replaced.
            if (listeners.size() == 0 && listener != null) {
                listeners.add(listener);
            }
        }
    }

    public void setActivityCallback(IActivityCallback callback) {
        if (!activityCallbacks.contains(callback)) {
            // Same rule as setSDKListener: the first non-null callback stays for the life of the
            // instance.
            if (activityCallbacks.size()==0 && callback != null) {
                activityCallbacks.add(callback);
            }
        }
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public String getUserID() {
        return userID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public SDKToken getUToken() {
        return tokenData;
    }

    /**
     * Call from the application's attachBaseContext so plugin info is loaded before developer
     * params and meta-data are read from it, and before init.
     */
    public void onAppAttachBaseContext(Context context) {
        //加载渠道配置文件
        PluginFactory.getInstance().loadPluginInfo(context);
        //读取开发者配置数据
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        metaData = PluginFactory.getInstance().getMetaData(context);
    }

    public void init(Activity context, Boolean debug) {
        // Guards against a second game activity: the older instance is finished and the new one
        // becomes the context for everything below.
        if (mContext != null && !mContext.equals(context)) {
            //检测到多个 Activity 实例，直接把之前的 Activity 给 finish 掉
            Log.d("MergeSDK", "Warning!Reduplicate game activity was detected.Activity will finish immediately!");
            mContext.finish();
        }
        this.mContext = context; //main activity
        // Forwards onCreate to the activity callback after an 800 ms delay, so a callback
        // registered right after init still receives it.
        onCreate(context);
        String isDebug = SDKTools.getMetaData(mContext, "LOG_DEBUG");
        mChannel_real_appid = SDKTools.getMetaData(mContext, "zhangwan_real_appid");
        // LOG_DEBUG meta-data overrides the debug argument; for example "yes" gives false even
        // when debug is true.
        if (isDebug != null) {
            DEBUG = Boolean.parseBoolean(isDebug);
        } else {
            DEBUG = debug;
        }
        // Without network the retry dialog is shown instead, and its Retry button calls initSDK
        // again.
        if (SDKTools.isNetworkAvailable(context)) {
            initSDK();
        } else {
            errMsg = "网络连接失败";
            reInit();//失败框提醒
        }
    }

    /**
     * Also the entry point reused by the retry dialog; all real work happens in getOAID.
     */
    public void initSDK() {
        //初始化各个渠道
        Log.i("MergeSDK", "initSDK");
        getOAID();
    }

    /**
     * 获得OAID
     */
    private void getOAID() {
        // 模拟器不允许接入开关
        emulatorNotAccess = Boolean.parseBoolean(SDKTools.getMetaData(mContext, "EmulatorAccess"));

        // Any non-empty OAID_NOT_INIT value, even "false", skips the OAID SDK.
        boolean oaidDisabled = !TextUtils.isEmpty(SDKTools.getMetaData(mContext,"OAID_NOT_INIT"));

        if(oaidDisabled){
            // The skip path goes straight to initPlg without checking channel info with isSuccess.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mUUID = SDKTools.creatUUID(mContext);
                    channelInfo = SDKVerify.channelInfo();
                    sdkChannelID = getSdkChannelID(channelInfo);
                    initPlg(0);
                }
            });
        }else {
            try {
                // The OAID result arrives in OnSupport, possibly off the UI thread, so only mUUID
                // is set there and the channel work is posted to the main thread.
                MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean support, IdSupplier idSupplier) {

                        if (!TextUtils.isEmpty(idSupplier.getOAID())) {
                            mUUID = idSupplier.getOAID();
                        } else {
                            mUUID = SDKTools.creatUUID(mContext);
                        }
                        LogUtil.i("the uuid is " + mUUID);
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Channel id and flags are parsed before the success check, so a
                                // failed reply can still change them; a failure reports -10 to the
                                // listener and plugins are not started.
                                channelInfo = SDKVerify.channelInfo();
                                sdkChannelID = getSdkChannelID(channelInfo);
                                if (!isSuccess(channelInfo)) {
                                    LogUtil.e("init faile." + errMsg);
                                    isInited = false;
                                    onResult(-10, errMsg);
                                } else {
                                    initPlg(0);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // If the OAID SDK throws, behaves like the skip path: generated UUID and plugin
                // init without the success check.
                e.printStackTrace();
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mUUID = SDKTools.creatUUID(mContext);
                        channelInfo = SDKVerify.channelInfo();
                        sdkChannelID = getSdkChannelID(channelInfo);
                        initPlg(0);
                    }
                });
            }
        }
    }


    /**
     * 检测channelInfo是否执行是否失败
     */
    private boolean isSuccess(String channelInfo) {
        // An empty reply returns false without touching errMsg, so the previous message stays in
        // the dialog.
        if (TextUtils.isEmpty(channelInfo)) {
            return false;
        }

        try {
            JSONObject json = new JSONObject(channelInfo);
            JSONObject state = json.optJSONObject("state");
            int code = state.optInt("code", 0);
            errMsg = state.optString("msg");
            // Only code 1 counts as success; a missing code reads as 0 and fails, and so does a
            // reply that fails to parse. errMsg is overwritten with the state msg either way.
            return code == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private int getSdkChannelID(String channelInfo) {
        // Unescapes a nested object sent as a JSON string: "data":"{\"sdkChannelID\":8}" loses its
        // backslashes, then the quote before { and after } is dropped, giving
        // "data":{"sdkChannelID":8}.
        String json = channelInfo.replaceAll("\\\\", "");
        json = json.replaceAll("\"\\{", "\\{");
        json = json.replaceAll("\\}\"", "\\}");

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject state = jsonObject.optJSONObject("state");
            int code = state.optInt("code", 0);

            // Only code 1 updates the fields; any other code or a parse error returns the
            // sdkChannelID already stored.
            if (code == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                sdkChannelID = data.optInt("sdkChannelID", 0);
                isCheckAccountPwd = data.optString("isCheckAccountPwd", "0");
                isBanSimulator = data.optString("isBanSimulator", "0");

                JSONObject extension = data.optJSONObject("extension");
                String url = extension.optString("gameUrl", "");
                // A non-empty gameUrl marks an H5 game, and getOrderParams sends it as isH5game
                // "1".
                if (!TextUtils.isEmpty(url)) {
                    mH5Type = 1;
                } else {
                    mH5Type = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sdkChannelID;
    }

    /**
     * Retry repeats the whole OAID and channel-info sequence; Exit finishes the activity and ends
     * the process with System.exit(0).
     */
    private void reInit() {
        LogUtil.e("context:" + mContext);
        AlertDialog.Builder reInitDialog = new AlertDialog.Builder(mContext);
        reInitDialog.setTitle("错误");
        reInitDialog.setMessage("未初始化成功:" + errMsg);
        reInitDialog.setCancelable(true);
        reInitDialog.setPositiveButton("重试",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        initSDK();
                    }
                });
        reInitDialog.setNeutralButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.finish();
                        System.exit(0);
                    }
                });
        reInitDialog.show();

    }

    public String getChannelInfo() {
        return channelInfo;
    }


    /**
     * 初始化子渠道
     */
    public void initPlg(int state) {
        try {
            plgUser.getInstance().init(state);
            plgPay.getInstance().init(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在主线程中执行
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mContext != null) {
            mContext.runOnUiThread(runnable);
        }
    }

    /**
     * Unlike the other entry points, this one returns silently when not initialised; when already
     * logged in it gives the stored token to the listener again without calling the plugin.
     */
    public void login() {
        LogUtil.i("cp click login");
        if (!isInited) {
            return;
        }
        if (isLogined) {
            LogUtil.i("islogined");
            for (IListener listener : listeners) {
                listener.onLoginResult(tokenData);
            }
            return;
        }
        if ("1".equals(isCheckAccountPwd)) {
            LogUtil.d("showLoginDialog");
        } else {
            doLogin();
        }
    }

    public void login(String customData) {
        if (!isInited) {
            reInit();//失败框提醒
            return;
        }
        // When already logged in this overload returns with no callback at all.
        if (isLogined) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance().login(customData);
            }
        });
    }


    public void switchLogin() {
        if (!isInited) {
            reInit();//失败框提醒
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance().switchLogin();
            }
        });
    }



    private void doLogin() {
        // Resets the flag first so that a later auth failure is reported through onResult instead
        // of retrying login.
        isCheckAccountPwd = "0";
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance().login();
            }
        });
    }

    public void logout() {
        if (!isInited) {
            reInit();//失败框提醒

            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance().logout();
            }
        });

    }

    public void pay(final PayParams payParams, boolean isClientOrder) {
        if (!isInited) {
            reInit();//失败框提醒

            return;
        }

        // A client order on any channel other than 8 first creates a server order on a worker
        // thread; otherwise payParams goes to the plugin unchanged.
        if (isClientOrder && (sdkChannelID != 8)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = SDKVerify.order(getOrderParams(payParams));
                    // The reply is handled on the UI thread; a null reply, code other than 1 or
                    // bad JSON reports -50 and the plugin pay is never started.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null) {
                                LogUtil.e("获取订单失败," + "result:" + result);
                                onResult(-50, "获取订单失败," + "result:" + result);
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject state = jsonObject.optJSONObject("state");
                                JSONObject data = jsonObject.optJSONObject("data");
                                int code = state.optInt("code", 0);
                                if (code != 1) {
                                    String resultMsg = state.optString("msg", "获取订单失败");
                                    onResult(-50, "获取订单失败");
                                    LogUtil.e("获取订单失败. state = " + code + "; msg = " + resultMsg);
                                    return;
                                }
                                LogUtil.e("获取订单成功," + "result:" + result);

                                // The server order id and chnExt replace the game's order id and
                                // extension in payParams before the plugin sees it.
                                orderID_bg = data.optString("order_id");
                                String chnExt = data.optString("chnExt");

                                payParams.setOrderID(orderID_bg);
                                payParams.setExtension(chnExt);
                            } catch (JSONException e) {
                                LogUtil.e("获取订单异常," + "result:" + result);
                                e.printStackTrace();
                                onResult(-50, "获取订单失败");
                                return;
                            }
                            switchPay(payParams);
                        }
                    });
                }
            }).start();
        } else {
            switchPay(payParams);
        }
    }


    private void switchPay(PayParams payParams) {
        doPlgPay(payParams);
    }

    private void doPlgPay(final PayParams payParams) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("payParams::"+String.valueOf(payParams));
                plgPay.getInstance().pay(payParams);
            }
        });
    }

    /**
     * Amounts go out in hundredths: price 6 with buyNum 2 gives money 600.0 and total 1200.0; uid
     * is userID parsed as an int, 0 before login.
     */
    private OrderParams getOrderParams(PayParams payParams) {
        OrderParams orderParams = new OrderParams();
        orderParams.setIsH5game(""+mH5Type);
        orderParams.setIsClientPay("1");
        orderParams.setUid(Integer.parseInt(userID));
        orderParams.setNums(payParams.getBuyNum());
        orderParams.setMoney(payParams.getPrice() * 100.0F);
        orderParams.setTotal(payParams.getPrice() * payParams.getBuyNum() * 100.0F);
        orderParams.setGameOrder(payParams.getOrderID());
        orderParams.setProductID(payParams.getProductID());
        orderParams.setProductName(payParams.getProductName());
        orderParams.setRoleID(payParams.getRoleID());
        orderParams.setRoleName(payParams.getRoleName());
        orderParams.setRoleLevel(payParams.getRoleLevel());
        orderParams.setServerID(payParams.getServerID());
        orderParams.setServerName(payParams.getServerName());
        orderParams.setNotifyUrl(payParams.getPayNotifyUrl());
        orderParams.setExtension(payParams.getExtension());
        orderParams.setSign(payParams.getSign());
        return orderParams;
    }

    public void onPayNotify(String purchaseData) {

    }

    /**
     * Waits for the background task with get(), so the calling thread is blocked until
     * SDKVerify.order returns; an interruption or execution error leaves orderID at its previous
     * value.
     */
    public String order(final OrderParams orderParams) {
        if (!isInited) {
            reInit();//失败框提醒
            return null;
        }
        try {
            orderParams.setUid(Integer.parseInt(userID));
            AsyncTask<Object, Object, String> asyncTask = new AsyncTask<Object, Object, String>() {
                @Override
                protected String doInBackground(Object... params) {
                    SDKTools.checkPermission(mContext);
                    return SDKVerify.order(orderParams);
                }

                @Override
                protected void onPostExecute(String result) {
                }
            };
            orderID = asyncTask.execute().get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return orderID;
    }

    public void realName() {
        if (!isInited) {
            reInit();//失败框提醒
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance().realNameRegister();
            }
        });

    }

    public void share(final ShareParams params) {
        if (!isInited) {
            reInit();//失败框提醒
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgShare.getInstance().share(params);
            }
        });
    }

    public Activity getContext() {
        return mContext;
    }

    /**
     * Codes used here: -10 init failure, -40 not logged in, -50 order failure, -60 auth failure;
     * only -10 also clears isInited and stores the message for the retry dialog.
     */
    public void onResult(int state, final String data) {
        //初始化失败，清理下现场
        if (state == -10) {
            isInited = false;
            //保存失败信息。
            errMsg = data;
            LogUtil.e("init faile!!!" + errMsg);
        }
        for (IListener listener : listeners) {
            listener.onResult(state, data);
        }
    }

    public void submitExtraData(final UserExtraData userExtraData) {
        // Login is required because the user id and name are taken from tokenData.
        if (!isLogined) {
            onResult(-40, "用户未登录");
            return;
        }
        userExtraData.setUserID(tokenData.getUserID());
        userExtraData.setUserName(tokenData.getSdkUsername());
        // 子渠道上报：角色信息需要
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance().submitExtraData(userExtraData);
            }
        });
        // cp上报
        SDKVerify.submitExtraData(userExtraData);
    }

    public void postGiftCode(final String code_num) {
        if (!isInited) {
            reInit();//失败框提醒
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance().postGiftCode(code_num);
            }
        });
    }

    public void queryAntiAddiction() {
        if (!isInited) {
            reInit();//失败框提醒
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                plgUser.getInstance().queryAntiAddiction();
            }
        });
    }

    /**
     * 推送登录结果
     */
    public void onLoginResult(final String result) {
        // 子线程验证服务器做网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Auth runs on a worker thread; the result returns through mContext.runOnUiThread,
                // so init must have set the activity before a login result arrives.
                token =  SDKVerify.auth(result);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(token);
                    }
                });
            }
        }).start();
    }


    /**
     * On success the ids, token and isLogined are stored before the listener is told; with
     * isCheckAccountPwd "1" a failure shows a toast and calls login again, otherwise the listener
     * gets -60.
     */
    public void onAuthResult(SDKToken token) {
        if (token.isSuc()) {
            this.sdkUserID = token.getSdkUserID();
            this.userID = token.getUserID();
            tokenData = token;
            isLogined = true;
            for (IListener listener : listeners) {
                listener.onLoginResult(token);
            }
        } else if ("1".equals(isCheckAccountPwd)) {
            showToast("登录失败:" + token.getErrorMsg());
            login();
        } else {
            LogUtil.e("验证失败:" + token.getErrorMsg());
            onResult(-60, "msg:" + token.getErrorMsg());
            showToast("登录失败!");
        }

    }

    /**
     * The listener is notified first, then analytics, then the flags reset; tokenData stays set,
     * but login() only replays it while isLogined is true.
     */
    public void onLogout() {
        for (IListener listener : listeners) {
            listener.onLogout();
        }
        plgAnalytics.getInstance().logout();
        isLogined = false;
        isCheckAccountPwd = "0";
    }

    /**
     * The only place in this class that sets isInited to true; the log line runs once for each
     * listener.
     */
    public void onInit() {
        isInited = true;
        for (IListener listener : listeners) {
            listener.onInit();
            LogUtil.i("init success!!!");
        }
    }

    /**
     * Reports orderID_bg, which stays "" until a client order has succeeded and otherwise holds
     * the last server order id.
     */
    public void onPayResult() {
        showToast("充值成功");
        for (IListener listener : listeners) {
            listener.onPayResult(orderID_bg);
        }
    }

    public void onExit() {
        // The flag is cleared before the listener runs, so a login() call made from onExit goes
        // through the plugin again.
        isLogined = false;
        for (IListener listener : listeners) {
            listener.onExit();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (IActivityCallback child : activityCallbacks) {
                LogUtil.e("onActivityResult");
                child.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * new Handler() uses the calling thread's looper, so this must run on a thread with a Looper;
     * the callback list is read when the 800 ms delay ends.
     */
    public void onCreate(final Activity activity) {
        Log.e("MergeSDK", "onCreate" + activity);
        Handler uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityCallbacks != null) {
                    for (IActivityCallback child : activityCallbacks) {
                        LogUtil.e("onCreate");
                        child.onCreate(activity);
                    }
                }
            };
        }, 800);
    }

    /**
     * Unlike the Activity overload, this one forwards without delay.
     */
    public void onCreate() {
        if (activityCallbacks != null) {
            for (IActivityCallback child : activityCallbacks) {
                LogUtil.e("onCreate");
                child.onCreate();
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (IActivityCallback child : activityCallbacks) {
                LogUtil.e("onStart");
                child.onStart();
            }
        }
    }

    public void onPause() {
        // Pause is delayed 800 ms while onStop is not, so a quick stop can reach the callback
        // before the pause.
        Handler uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityCallbacks != null) {
                    for (IActivityCallback child : activityCallbacks) {
                        LogUtil.e("onPause");
                        child.onPause();
                    }
                }
            };
        }, 800);
    }

    public void onResume() {
        // Resume uses the same 800 ms delay as pause, so the two reach the callback in the order
        // they were posted.
        Handler uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityCallbacks != null) {
                    for (IActivityCallback child : activityCallbacks) {
                        LogUtil.e("onResume");
                        child.onResume();
                    }
                }
            };
        }, 800);
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (IActivityCallback child : activityCallbacks) {
                LogUtil.e("onNewIntent");
                child.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (IActivityCallback child : activityCallbacks) {
                LogUtil.e("onStop");
                child.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (IActivityCallback child : activityCallbacks) {
                LogUtil.e("onDestroy");
                child.onDestroy();
            }
        }

    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (IActivityCallback activityCallback : activityCallbacks) {
                LogUtil.e("onRestart");
                activityCallback.onRestart();
            }
        }
    }

    public String getSDKVersionLocal() {
        // Fixed local version string, independent of SDK_VERSION_CODE in the developer params.
        return "2";
    }

    public void showToast(final String msg) {
        // The message is logged even when no activity is set; the toast itself is posted to the
        // main thread.
        LogUtil.e("" + msg);
        if (mContext == null) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
