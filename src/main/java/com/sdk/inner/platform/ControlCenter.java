/*
 * Central singleton of the game SDK that keeps one shared BaseInfo session record and moves it
 * through init, login, role reporting, payment and logout, handing each outcome to the registered
 * IListener. inital must run first with an Activity: it loads image assets, may show the agreement
 * dialog, and otherwise calls reInit, which either starts ControlUI's loading init or, once
 * setInitOK has run, fires onInit directly. login, pay, enterGame and IDVerification each check
 * isInited and then isLogin, which reads only the session id. onLoginResult starts the float menu
 * and the real-name checks, and onLogout undoes them. The Activity-driven hooks near the end show
 * or hide the float window and re-run reInit.
 */
package com.sdk.inner.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.CheckTimeOutHelper;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.service.RedPackService;
import com.sdk.inner.ui.dialog.ZWAgreementAgreeDialog;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PreferenceUtil;
import com.sdk.inner.utils.SPUtil;
import com.sdk.inner.utils.SimulatorUtils;
import com.sdk.inner.utils.XmlTools;
import com.sdk.inner.utils.task.EnterGameTask;
import com.sdk.inner.utils.task.H5GetOrderTask;
import com.sdk.inner.utils.task.PayStateTaskV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCenter {

    /**
     * Created on first getInstance call under mLock, and then shared by every caller for the life
     * of the process.
     */
    private static ControlCenter instance;
    private static Object mLock = new Object();
    /**
     * Set only in inital, by casting the given Context to Activity. Until then it is null, and
     * showToast quietly drops its messages.
     */
    private Activity mContext;
    /**
     * Nothing in this class clears this flag, so after setInitOK every later reInit goes straight
     * to onInit.
     */
    private boolean isInitOk = false;
    public String mAccount;
    /**
     * Static, so it is shared with any later instance. The constructor fills it, and
     * getmLoginService rebuilds it if it is null.
     */
    private static LoginService mLoginService;
    /**
     * Created lazily by enterGame's background thread and cleared in onLogout. Delayed promotion
     * tasks read this field when they run, so clearing it cancels their submit.
     */
    private RedPackService mRedPackService;
    public final int imgNumInAssets = 59;
    /**
     * Period in milliseconds between real-name timeout checks, once the first check has run.
     */
    public int mCheckTimeSpace = 60000;
    public int mPayTrueNameSwitch = 0;
    /**
     * Preference key. When it is true, inital skips the agreement query and calls reInit at once.
     */
    public final String PRIVACY_SELECTED = "privacy_selected";
    private ZWAgreementAgreeDialog mAgreementAgreeDialog;
    /**
     * Together with mRewardReport == 1, this enables the red-pack reporting thread in enterGame.
     */
    public boolean mPurseState = false;

    public int mRewardReport = 0;
    public boolean mRedPackRedPoint = false;
    public int mSdkTypeState = 0;

    /**
     * Filled from agreementTipsState in inital. The value 1 shows the agreement dialog instead of
     * calling reInit.
     */
    public int mAgreementState = 0;
    public boolean mIsZiyouliang;
    public String mZwAppid;
    public String mZwKey;

    private ControlCenter() {
        mLoginService = new LoginService();
    }

    /**
     * One Timer, so all delayed promotion submits run in turn on its single background thread.
     */
    private Timer mTimer = new Timer();

    /**
     * Locking on every call keeps two threads from each building an instance on first use.
     */
    public static ControlCenter getInstance() {
        synchronized (mLock) {
            if (instance == null) {
                instance = new ControlCenter();
            }
        }
        return instance;
    }

    /**
     * Emptying the list lets setListener accept a new listener, because it only adds one when the
     * list is empty.
     */
    public void resetData() {
        if (listeners != null)
            listeners.clear();
    }

    /**
     * Shared session state: app id and key, device ids, credentials, session id, uid, last pay
     * parameters and last role data.
     */
    private BaseInfo baseInfo = new BaseInfo();
    public String mGameUrl;
    private String mPackageName;

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * sdk初始化状态
     */
    public boolean isInited() {
        // baseInfo starts non-null, so this only matters if the field was set to null. Otherwise
        // the answer is isInitOk.
        if (baseInfo == null) {
            return false;
        } else {
            return isInitOk;
        }
    }

    public void setInitOK() {
        isInitOk = true;
    }

    /**
     * 初始化
     */
    public void inital(Context context, String appId, String appKey) {
        // An empty key falls back to the manifest meta-data value, but the app id is stored as
        // given. reInit later resolves an empty app id on its own.
        if (TextUtils.isEmpty(appKey))
            mZwKey = SDKTools.getMetaData(context,"ZW_APPKEY");
        else
            mZwKey = appKey;
        mZwAppid = appId;
        Log.i("gameSDK", "inital====================");
        // Needs an Activity, because showToast and the permission callback call Activity methods
        // on this reference.
        mContext = (Activity) context;
        SimulatorUtils.checkSimulator(mContext);

        mPackageName = mContext.getPackageName();
        HashMap<String, Bitmap> resMap = uiUtils.loadAssetsImg(mContext);
        // When image assets fail to load, init stops with code -1 before any dialog or reInit, so
        // isInited stays false.
        if (resMap == null) {
            onResult(-1, "sdk图片资源初始化失败");
            return;
        }
        uiState.setResMap(resMap);

        // On the dialog path inital itself never calls reInit. A second inital while the dialog
        // object already exists shows nothing and also skips reInit.
        if (!PreferenceUtil.getBoolean(mContext, getInstance().PRIVACY_SELECTED)){
            mAgreementState = mLoginService.agreementTipsState();
            if (mAgreementState == 1){
                if (mAgreementAgreeDialog == null){
                    mAgreementAgreeDialog = new ZWAgreementAgreeDialog(mContext);
                    mAgreementAgreeDialog.show();
                }
            }else{
                reInit();
            }
        }else{
            reInit();
        }

        reCreatMenu();
        // Read here, but login reads the same meta-data key again each time rather than using this
        // field.
        mIsZiyouliang = XmlTools.getBooleanMetaData(mContext,"zw_register_mode");
    }

    /**
     * Needs no Activity. It fills channel, app id and key from manifest meta-data and stores
     * device version, maker and model in the InitInfo singleton. reInit later replaces app id and
     * key when inital supplied them.
     */
    public void applicationInit(Context context) {
        if (baseInfo == null) {
            baseInfo = new BaseInfo();
        }
        baseInfo.gChannel = CommonFunctionUtils.getLogicChannel(context, "u8channel_");

        // 游戏ID
        baseInfo.gAppId = SDKTools.getMetaData(context, "zhangwan_real_appid");
        // 游戏Key
        baseInfo.gAppKey = SDKTools.getMetaData(context, "ZW_APPKEY");

        baseInfo.packageName = context.getPackageName();

        String mAndroidBuildVersion = Build.VERSION.RELEASE;
        String mDeviceBrand = Build.MANUFACTURER;
        String mDeviceModel = Build.MODEL;
        InitInfo initInfo = InitInfo.getInstance();
        initInfo.setAndroidVersion(mAndroidBuildVersion);
        initInfo.setManufacturer(mDeviceBrand);
        initInfo.setModel(mDeviceModel);

    }

    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        // Login state depends on the session id alone. getBaseInfo(JSONObject) sets it, and logout
        // empties it.
        return !TextUtils.isEmpty(baseInfo.gSessionId);
    }

    /**
     * 检查账号信息
     */
    private boolean hasAccountInfo(){
        if(baseInfo.login == null){
            return false;
        }
        // Only an exact empty string counts as no account. A null name from getU() also returns
        // true, because "".equals(null) is false.
        return !"".equals(baseInfo.login.getU());
    }

    /**
     * 重新初始化
     */
    public void reInit() {
        // Values passed to inital take priority over manifest meta-data, for both the app id and
        // the key.
        if (TextUtils.isEmpty(mZwAppid)){
            baseInfo.gAppId = SDKTools.getMetaData(mContext,"zhangwan_real_appid");
        }else{
            baseInfo.gAppId = mZwAppid;
        }

        if (TextUtils.isEmpty(mZwKey)){
            baseInfo.gAppKey = SDKTools.getMetaData(mContext,"ZW_APPKEY");
        }else{
            baseInfo.gAppKey = mZwKey;
        }

        baseInfo.androidId = CommonFunctionUtils.getAndroidID(mContext);

        // Device ids are read only when the permission check passes. Otherwise they keep whatever
        // values they had before.
        if (CommonFunctionUtils.isPermission(mContext)) {
            baseInfo.gIMSI1 = CommonFunctionUtils.getImei1(mContext);
            baseInfo.gIMSI2 = CommonFunctionUtils.getImei2(mContext);
        }

        LogUtil.i(baseInfo.androidId + "-" + baseInfo.gIMSI1 + "-" + baseInfo.gIMSI2);
        // Before init completes, the loading init gets the raw mZwAppid and mZwKey, not the
        // resolved baseInfo values. Once inited, each call, such as from onActivityResult or a
        // permission grant, fires onInit and re-inits the float window again.
        if (!isInited()) {
            ControlUI.getInstance().doLoadingInit(baseInfo,mContext,mZwAppid,mZwKey);
        } else {
            onInit();
        }

    }

    /**
     * 登录，具体登录还要根据参数和自动登录字段判断。提供了自动登录时免登的功能
     * 1、自动登录（字段：gIsAutoLogin）
     * 2、有保存的登录列表、展示账号登录界面
     * 3、没有保存的登录列表、弹出登录或者注册的对话框
     */
    public void login() {
        // Reports -2. onResult's auto-login reset for -2 is guarded by isInited, so it does not
        // run on this path.
        if (!isInited()) {
            onResult(-2, "sdk尚未初始化！");
            return;
        }

        // Returns silently, with no callback, while the forced ID-verification dialog is on
        // screen.
        if(ControlUI.getInstance().mIDVerifyForceDialog != null){
            if(ControlUI.getInstance().mIDVerifyForceDialog.isShowing()){
                return;
            }
        }

        // Example: mobile flag false, no saved account, zw_register_mode true, so the
        // random-registration screen opens. With an account, no auto login and an empty loginList,
        // the same meta-data picks between registration and login.
        boolean isMobileLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, "SDK_MOBILELOGIN_FLAG", false);
        baseInfo.gIsAutoLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, "game_is_auto_login");

        if (isMobileLogin) { // 直接进入手机登陆的界面
            if (baseInfo.gIsAutoLogin) { // 如果需要自动登录，则直接请求手机登陆接口
                autoLogin(); // 调用自动登录的走手机号提交登录
            } else { // 如果不需要自动登录，界面跳转手机登录
                ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.PHONE_LOGIN); // 跳转到手机登录页面
            }
        } else {
            // 没有账号先注册
			if(!hasAccountInfo()){
                if(XmlTools.getBooleanMetaData(mContext,"zw_register_mode")){
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.REG_RANDOM);
                }else{
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
                }
                return;
            }

            // Reached only when hasAccountInfo passed, so baseInfo.login is non-null for
            // autoLogin's account branch.
            if (baseInfo.gIsAutoLogin) { // 如果需要自动登录，直接登录
                autoLogin();
            } else {
                LogUtil.d("isMobileLogin = " + isMobileLogin);
                // 如果有登录列表，显示登录列表
                if (baseInfo.loginList != null && baseInfo.loginList.size() > 0) {
                    // Saved accounts exist, so the account-list screen is shown instead of the
                    // blank login form.
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.ACCOUNT_LOGIN);
                } else {
                    if(XmlTools.getBooleanMetaData(mContext,"zw_register_mode")){
                        ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.REG_RANDOM);
                    }else{
                        ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN); // 跳转到登录页面
                    }
                }
            }
        }
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Reads the mobile flag again, so a direct call follows the stored flag, not login's
        // choice.
        boolean isMobileLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, "SDK_MOBILELOGIN_FLAG", false);
        if (isMobileLogin) {
            String phoneNumber = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_number");
            String phoneCode = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_check_code");
            // Resubmits the stored phone number and code. logout empties the code but also turns
            // off auto login, so login does not route here after a logout.
            ControlUI.getInstance().doLoadingLoginMobile(phoneNumber, phoneCode);
        } else {
            // Requires baseInfo.login to be non-null. login only calls this after hasAccountInfo
            // has confirmed that.
            ControlUI.getInstance().doLoadingLogin(baseInfo.login.getU(), baseInfo.login.getP());
        }
    }

    /**
     * 退出登录，清除登录状态并关闭自动登录，结果通过onLogout回调
     */
    public void logout() {
        if (!isLogin()) { // 未登录
            onResult(-4, "尚未登陆");
        } else {
            // Only session fields are cleared. baseInfo.login and loginList stay, so the next
            // login can offer the account list.
            baseInfo.gSessionId = "";
            baseInfo.gUid = "";
            baseInfo.userName = "";
            baseInfo.loginResult = null;
            CommonFunctionUtils.setSharePreferences(mContext, "game_is_auto_login", false);
            CommonFunctionUtils.setSharePreferences(mContext, "phone_check_code", "");
            // The timeout helper is cleared first. onLogout then notifies listeners, stops the
            // heartbeat chain and drops the red-pack service.
            CheckTimeOutHelper.getInstance().clearTimeout();
            onLogout();
        }
    }

    /**
     * 支付接口，组装支付参数后提交服务器
     */
    public void pay( String price, String productId, String productName, String productDesc, String productCount,
                          String roleId, String roleName, String roleLevel, String roleVip, String zoneId, String payUrl, String extras ){


        // Both failures report -3. Only the message tells an uninitialized SDK apart from a
        // missing login.
        if (!isInited()) {
            onResult(-3, "sdk未初始化");
        } else if(!isLogin()){// 未登录
            onResult(-3, "账号未登录");
        } else {
            String uid = baseInfo.gUid;
            String userID = baseInfo.loginResult.getUsername();
            // price + "" leaves a String unchanged but turns null into the text "null". The new
            // PayParam replaces the previous one in baseInfo.
            baseInfo.payParam = new PayParam( uid, userID, price+"",productId,
                     productName,  productDesc,  productCount,
                     roleId,  roleName,  roleLevel,  roleVip,  zoneId,
                     extras);
            baseInfo.payParam.setPayUrl(payUrl);
            LogUtil.d("支付金额：" + price);
            new PayStateTaskV2(mContext).getPayStateV2(baseInfo.payParam);
        }
    }

    //H5支付获取订单号
    public void H5Pay(PayParam mPayParam){
        // No init or login check here. The caller supplies the full PayParam.
        new H5GetOrderTask().getOrderId(mPayParam);
    }


    /**
     * 进入游戏，提交角色数据
     * @param zoneName 区服名称
     * @param serverID 区服ID
     * @param serverName 区服名字
     * @param roleID 角色ID
     * @param roleName 角色名字
     * @param roleLevel 角色等级
     * @param price 余额
     * @param serverTime 服务器时间
     * @param roleCreateTime 角色创建时间
     * @param vip VIP等级
     */

    public void enterGame(String zoneName, final String serverID, String serverName, final String roleID, String roleName, String roleLevel, String price, String serverTime, String roleCreateTime, String vip){

        // Both failures report -5, like pay's -3, with the message telling them apart.
        if (!isInited()) {
            onResult(-5, "sdk未初始化");
        } else if (!isLogin()) { // 未登录
            onResult(-5, "账号未登录");
        } else {
            String zhangwanID = baseInfo.loginResult.getUsername();
            final String uid = baseInfo.gUid;
            final ExtraData extraData = new ExtraData(uid, zoneName, zhangwanID, serverID, serverName, roleID, roleName, roleLevel, price, serverTime, roleCreateTime, vip);
            // Role data is posted first. The red-pack work below runs on a separate thread, off
            // the caller's thread.
            new EnterGameTask(mContext).postUserInfo(extraData);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both flags are read when the thread runs, so changes made after enterGame
                    // returns still count.
                    if (mPurseState && mRewardReport == 1){
                        // A logout may drop the field meanwhile; this report keeps its own service.
                        RedPackService service = mRedPackService;
                        if (service == null)
                            mRedPackService = service = new RedPackService();
                        final RedPackService redPackService = service;
                        // The lookup runs for each report whose serverID is not "0", so every role
                        // gets its own server id, from the per-role cache or checkUserSid.
                        if (!serverID.equals("0")){
                            // Cache key example: gAppId "1001" and roleID "r7" give
                            // "youyu_1001_r7". A hit skips the checkUserSid lookup.
                            String sid = PreferenceUtil.getString(getInstance().getmContext(),"youyu_"+baseInfo.gAppId+"_"+roleID,"");
                            if (!TextUtils.isEmpty(sid)){
                                redPackService.mServerId = sid;
                                LogUtil.d("读取缓存区服id 1 = " + sid+" key = "+"youyu_"+baseInfo.gAppId+"_"+roleID);
                            }else{
                                LogUtil.d("读取缓存区服id 2 = " + sid+" key = "+"youyu_"+baseInfo.gAppId+"_"+roleID);
                                // Cache miss: the id from checkUserSid is cached only when it is
                                // non-empty, so an empty answer is looked up again next time.
                                redPackService.mServerId = redPackService.checkUserSid(extraData);
                                if (!TextUtils.isEmpty(redPackService.mServerId)){
                                    PreferenceUtil.putString(getInstance().getmContext(),"youyu_"+baseInfo.gAppId+"_"+roleID,redPackService.mServerId);
                                    LogUtil.d("保存缓存区服id = " + serverID+" key = "+"youyu_"+baseInfo.gAppId+"_"+roleID);
                                }
                            }
                        }
                        // When serverID is "0" no lookup runs, so a non-empty mServerId left on
                        // this service by an earlier report is still applied. When mServerId is
                        // empty, the game's own serverID stays.
                        if (!TextUtils.isEmpty(redPackService.mServerId)){
                            extraData.setServerID(redPackService.mServerId);
                        }

                        // Type "2" uploads the user, while "3" and "4" both send level and
                        // level-up data. Each schedules a promotion submit 5000 ms later.
                        if (extraData.getType().equals("2")){
                            redPackService.userUpload(extraData);
                            // The task reads mRedPackService at run time, not the local service. A
                            // logout within 5 s makes it skip, and a service created in the
                            // meantime would be used.
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if(mRedPackService != null)
                                        mRedPackService.redpackSubmitUserPromotionTask(extraData);
                                }
                            },5* 1000);
                        }

                        if (extraData.getType().equals("3")){
                            redPackService.levelSend(extraData);
                            redPackService.userLevelUp(extraData);
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if(mRedPackService != null)
                                        mRedPackService.redpackSubmitUserPromotionTask(extraData);
                                }
                            },5* 1000);
                        }

                        if (extraData.getType().equals("4")){
                            redPackService.levelSend(extraData);
                            redPackService.userLevelUp(extraData);
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if(mRedPackService != null)
                                        mRedPackService.redpackSubmitUserPromotionTask(extraData);
                                }
                            },5* 1000);
                        }
                    }
                }
            }).start();

            // Stored on the caller's thread right after the thread starts. The thread keeps its
            // own extraData reference.
            baseInfo.extraData = extraData;
        }
    }


    /**
     * Bound to the main looper, so each timeout check runs on the UI thread.
     */
    public Handler mCheckTimeHandler = new Handler(Looper.getMainLooper());

    /**
     * Example: (true, true, false) starts a new chain. Any other combination returns without
     * touching a chain that is already running.
     */
    public void checkRealNameTimeout(boolean truename,boolean heartBeat,boolean adult){
        if (truename){
            if (heartBeat){
                if (!adult){
                    // Only one chain runs: a new login's check replaces the one before.
                    mCheckTimeHandler.removeCallbacksAndMessages(null);
                    mCheckTimeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reposts itself before running the check, so the check repeats every
                            // mCheckTimeSpace ms (60000 ms = one minute) after a first run at 1000
                            // ms, until the next call replaces it or a logout removes it.
                            mCheckTimeHandler.postDelayed(this,mCheckTimeSpace);
                            CheckTimeOutHelper.getInstance().checkTimeOut(mContext);
                        }
                    },1000);
                }
            }
        }
    }

    /**
     * 打开实名认证页面
     */
    public void IDVerification() {
        // Failures here show toasts and send no onResult callback.
        if (!isInited()) {
            showToast("sdk未初始化");
        } else {
            if (!isLogin()) {
                showToast("账号未登录");
            } else {
                int switchIDAuth = baseInfo.loginResult.isTrueNameSwitch();
                boolean hasVerifyID = baseInfo.loginResult.isTrueName();
                // When the switch is 0 nothing happens, and no heartbeat chain starts either.
                if (switchIDAuth == 0) {
                    // 未开启实名认证
                } else {
                    //调用心跳方法监听未成年人
                    checkRealNameTimeout(baseInfo.loginResult.isTrueName(),baseInfo.loginResult.getHeartBeat(),baseInfo.loginResult.isAdult());
                    // The heartbeat starts whether or not the user is verified. The forced dialog
                    // needs both no verification and no local "trueNameList" record under the user
                    // name.
                    if (!hasVerifyID) {//没有过实名认证
                        SPUtil spUtil = new SPUtil(mContext, "trueNameList");
                        String uinfo = spUtil.getString(baseInfo.login.getU(), "");
                        if (TextUtils.isEmpty(uinfo)) {
                            LogUtil.e("IDVerification");
                            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.ID_VERIFICATION_FORCE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 角色校验
     */
    public void checkRole() {
        // Opens the common dialog every time, with no init or login check.
        LogUtil.i("checkRole");
        ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.COMMON_DIALOG);
    }

    /**
     * Guarantees a non-null login, so callers can fill in credentials directly. Afterwards
     * hasAccountInfo depends only on getU().
     */
    public BaseInfo getBaseInfo() {
        if (baseInfo.login == null)
            baseInfo.login = new LoginInfo();
        return baseInfo;
    }

    /**
     * Fields are read in order, and the first missing key throws and skips the rest. Example:
     * without "nick_name", sid and uid are already set, so isLogin turns true while isBinding
     * keeps its old value.
     */
    public BaseInfo getBaseInfo(JSONObject data){
        try {
            baseInfo.gSessionId = data.get("sid").toString();
            baseInfo.gUid = data.get("uid").toString();
            baseInfo.nickName = data.get("nick_name").toString();
            String sign = data.get("isBindMobile").toString();
            // Only the exact string "0" means not bound. Any other value, such as "1" or "",
            // counts as bound.
            if (TextUtils.equals(sign, "0")){
                baseInfo.isBinding = false;
            }else{
                baseInfo.isBinding = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return baseInfo;

    }

    /**
     * runOnMainThread always posts to this handler, even from the main thread, so the runnable
     * runs later, never inline.
     */
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * 在主线程中执行runnable
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mContext != null) {
            mContext.runOnUiThread(runnable);
        }
    }
    public LoginService getmLoginService() {
        if (mLoginService == null) {
            mLoginService = new LoginService();
        }
        return mLoginService;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * setListener keeps this list at one listener at most. Each callback below loops over it.
     */
    private List<IListener> listeners = new ArrayList<>(1);

    /**
     * 设置回调监听器，仅在尚未设置监听器时生效
     *
     * @param listener 监听器对象
     */

    public void setListener(IListener listener) {
        // A second listener is ignored until resetData empties the list.
        if (listeners != null) {
            if (listeners.size() == 0 && listener != null)
                listeners.add(listener);
        }
    }

    private RegListener mReglistener;

    public void setRegListener(RegListener regListener) {
        this.mReglistener = regListener;
    }

    public RegListener getRegListener(){
        return  mReglistener;
    }

    /**
     * 结果回调，code为-2时关闭自动登录并跳转登录页面
     */
    public void onResult(int code, String msg) {
        // An empty or null message becomes a default text before listeners see it.
        if(TextUtils.isEmpty(msg)){
            msg = "错误";
        }
        // Listeners hear the result before the -2 handling opens a login page.
        for (IListener listener : listeners) {
            listener.onResult(code, msg);
        }
        // login() also reports -2 when the SDK is not initialized; that keeps the saved auto
        // login and opens no login page before the init.
        if(code == -2 && isInited()){ // 自动登录退出
            // Only when auto login is on: it is switched off, the saved phone code is cleared and
            // the login page opens, so the next attempt is manual.
            if(CommonFunctionUtils.getStringKeyForBoolValue(mContext,"game_is_auto_login")) { // 关闭自动登录
                CommonFunctionUtils.setSharePreferences(mContext, "game_is_auto_login", false);
                CommonFunctionUtils.setSharePreferences(mContext, "phone_check_code", "");
                ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN); // 跳转到登录页面
            }
        }
    }

    /**
     * 初始化成功回调
     */
    public void onInit() {
        LogUtil.e("gameSDK init success.");
        for (IListener listener : listeners) {
            listener.onInit();
        }
        // The float window is prepared only after listeners have been told that init succeeded.
        FloatWindowManager.getInstance().initFloatWindow(mContext);
    }

    /**
     * 登录成功后回调
     */

    public void onLoginResult(LoginResult result) {
        // Listeners go first. Then the message fetch, showing the float window and IDVerification,
        // which may start the heartbeat and the forced dialog.
        LogUtil.e("gameSDK login success.");
        for (IListener listener : listeners) {
            listener.onLoginResult(result);
        }
        FloatMessageManager.getInstance().requestMessage(mContext);
        FloatWindowManager.getInstance().show();
        IDVerification();
    }


    /**
     * 退出登录后回调
     */
    public void onLogout() {
        LogUtil.e("gameSDK logout success.");
        for (IListener listener : listeners) {
            listener.onLogout();
        }
        // With the field null, delayed promotion tasks skip their submit. The next qualifying
        // enterGame builds a fresh service.
        mRedPackService = null;
        // Stops the real-name timeout chain that checkRealNameTimeout started.
        mCheckTimeHandler.removeCallbacksAndMessages(null);
        FloatMessageManager.getInstance().mBoxPayUrl = "";
        FloatWindowManager.getInstance().hide();
    }

    /**
     * 支付完成后回调
     */
    public void onPayResult(String orderId) {
        LogUtil.e("gameSDK pay success. orderId:" + orderId);
        for (IListener listener : listeners) {
            listener.onPayResult(orderId);
        }
    }

    /**
     * sdk接口提交进入游戏数据
     */
    public void onEnterGameResult() {
        LogUtil.e("gameSDK submitGameData success.");
        for (IListener listener : listeners) {
            listener.onEnterGameResult();
        }
    }

    /**
     * sdk接口实名认证返回结果
     */
    public void onIDVerification() {
        LogUtil.e("gameSDK IDVerification success.");
        // The toast is posted to the main thread, so listeners run before it appears.
        showToast("实名认证成功");
        for (IListener listener : listeners) {
            listener.onIDVerification();
        }
    }

    public void showMenu() {
        // The float window appears only for a logged-in user.
        if (!isLogin()) {
            return;
        }
        FloatWindowManager.getInstance().show();
    }

    public String requestKefuUrl() {
            // Uses the static service directly, without the null rebuild done by getmLoginService.
            return mLoginService.getKefuUrl();
    }

    public void hideMenu() {
        // Like onActivityResume, leaves the ball as it is while an SDK screen shows: the menu's
        // onStop updates the ball when the menu closes.
        if (!ControlUI.getInstance().isShowingDialog()) {
            FloatWindowManager.getInstance().hide();
        }
    }

    public void reCreatMenu() {
        if (!isLogin()) {
            return;
        }
    }

    public void normalizeMenu() {
    }

    public void onActivityResume() {
        // While an SDK screen is showing, the ball is left alone. Otherwise showMenu still
        // requires a login.
        if (!ControlUI.getInstance().isShowingDialog()) {
            showMenu();
        }
    }

    public void onActivityPause() {
        hideMenu();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult:requestCode=" + requestCode + " resultCode=" + resultCode);

        // Request 2001 re-runs reInit. Every other code only gets logged.
        switch (requestCode) {
            case 2001:
                reInit();
                break;
            default:
                break;
        }
    }

    public void onActivityDestroy() {
        FloatWindowManager.getInstance().hide();
    }

    public void showToast(final String msg) {
        // Before inital there is no Activity, so the message is dropped.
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

    /**
     * Login-method status values, written only through the setters below in this class.
     */
    public int accountLoginStatus;
    public int phoneLoginStatus;
    public int quickLoginStatus;
    private String mKefuUrl;
    private String mUserXieyiUrl;
    private String mPrivacyXieyiUrl;
    private LoginInfoChangeListener mLoginInfoChangeListener;

    public String getmKefuUrl() {
        return mKefuUrl;
    }

    public void setmKefuUrl(String mKefuUrl) {
        this.mKefuUrl = mKefuUrl;
    }

    public String getmUserXieyiUrl() {
        return mUserXieyiUrl;
    }

    public void setmUserXieyiUrl(String mUserXieyiUrl) {
        this.mUserXieyiUrl = mUserXieyiUrl;
    }

    public String getmPrivacyXieyiUrl() {
        return mPrivacyXieyiUrl;
    }

    public void setmPrivacyXieyiUrl(String mPrivacyXieyiUrl) {
        this.mPrivacyXieyiUrl = mPrivacyXieyiUrl;
    }

    public String getmGameUrl() {
        return mGameUrl;
    }

    public void setmGameUrl(String mGameUrl) {
        this.mGameUrl = mGameUrl;
    }

    public void setAccountLoginStatus(int accountLoginStatus) {
        this.accountLoginStatus = accountLoginStatus;
    }

    public void setPhoneLoginStatus(int phoneLoginStatus) {
        this.phoneLoginStatus = phoneLoginStatus;
    }

    public void setQuickLoginStatus(int quickLoginStatus) {
        this.quickLoginStatus = quickLoginStatus;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult controlCenter");
        // Each granted entry calls reInit, so two grants call it twice. Example: [GRANTED, DENIED]
        // calls reInit once, then finishes the Activity and ends the process at the denial.
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    reInit();
                } else {
                    mContext.finish();
                    System.exit(0);
                }
            }
        }
    }

}
