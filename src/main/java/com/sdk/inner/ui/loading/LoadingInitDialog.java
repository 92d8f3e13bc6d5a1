/*
 * Shows an initializing dialog that fills the shared BaseInfo with a device identifier, package
 * data, channel, app id and key, then checks them and finishes setup on a background thread.
 * onCreate picks the device identifier and then calls startInitThread. That method either fails at
 * once or starts a worker thread. Both paths end in exitInit, which closes the SDK UI and reports
 * success or failure to ControlCenter.
 */
package com.sdk.inner.ui.loading;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.hume.readapk.HumeSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitChannelInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.SDKTools;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PackageUtils;

import java.util.List;

/**
 * The dialog writes its results into the BaseInfo passed in, not into its own state, so callers
 * read the outcome from that object.
 */
public class LoadingInitDialog extends LoadingBase {
    private LoginService loginService;

    private BaseInfo baseInfo;
    private Context mContext;
    private String appId;
    private String appKey;
    /**
     * Set just before each exitInit(INIT_FAIL) call so the failure callback carries the reason; it
     * stays empty on success.
     */
    private String errorMsg = "";

    private final int INIT_SUCCESS = 1;
    private final int INIT_FAIL = 2;
    private final int PER_CAMERA = 3;

    public LoadingInitDialog(BaseInfo baseInfo, Context mContext, String appId, String appKey) {
        super(mContext, "", "正在初始化...");
        this.baseInfo = baseInfo;
        this.mContext = mContext;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService = new LoginService();

        // When the OAID_NOT_INIT meta-data is present, the identifier SDK is skipped and a
        // generated UUID is used at once; otherwise nothing starts until the OnSupport callback
        // fires.
        if (!TextUtils.isEmpty(SDKTools.getMetaData(mContext, "OAID_NOT_INIT"))) {
            baseInfo.UUID = CommonFunctionUtils.creatUUID(mContext);
            baseInfo.packageName = CommonFunctionUtils.getPackageName(mContext);
            baseInfo.gameVer = PackageUtils.getVersionCode(mContext) + "";
            startInitThread(mContext, appId, appKey);
        } else {
            MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    // Fall back to a generated UUID when no usable OAID is available
                    if (TextUtils.isEmpty(idSupplier.getOAID()) || idSupplier.getOAID().contains("00000000")) {
                        baseInfo.UUID = CommonFunctionUtils.creatUUID(mContext);
                    } else {
                        // Only this branch sets oaId; on the fallback path oaId keeps whatever
                        // value it already had.
                        baseInfo.UUID = idSupplier.getOAID();
                        baseInfo.oaId = idSupplier.getOAID();
                    }
                    baseInfo.packageName = CommonFunctionUtils.getPackageName(mContext);
                    baseInfo.gameVer = PackageUtils.getVersionCode(mContext) + "";
                    startInitThread(mContext, appId, appKey);
                }
            });
        }
    }





    /**
     * The UI is closed before either outcome is reported, and on success setInitOK runs before
     * onInit so the init-done flag is set before onInit is called.
     */
    private void exitInit(int flag) {
        ControlUI.getInstance().closeSDKUI();
        if (flag == INIT_SUCCESS) {
            ControlCenter.getInstance().setInitOK();
            ControlCenter.getInstance().onInit();
        } else {
            ControlCenter.getInstance().onResult(-1, errorMsg);
        }
    }

    private String getChannel(Context context) {
       return CommonFunctionUtils.getLogicChannel(context,"u8channel_");
    }

    public void startInitThread(final Context context, final String gAppId, final String gAppKey) {
        String channel = "";
        // HumeSDK is asked for a channel only when juliang_appid meta-data is set; a non-empty
        // answer there takes priority over the "u8channel_" logic channel.
        if (!TextUtils.isEmpty(SDKTools.getMetaData(context, "juliang_appid"))) {
            channel = HumeSDK.getChannel(context);
            LogUtil.d("头条channel=" + channel + " version=" + HumeSDK.getVersion());
        }
        if (!TextUtils.isEmpty(channel)) {
            baseInfo.gChannel = channel;
        } else {
            baseInfo.gChannel = getChannel(context);
        }
        // An explicit argument wins, and meta-data is read only when it is empty. For example, a
        // null gAppKey falls back to the ZW_APPKEY value.
        if (TextUtils.isEmpty(gAppId)) {
            baseInfo.gAppId = SDKTools.getMetaData(context, "zhangwan_real_appid");
        } else {
            baseInfo.gAppId = gAppId;
        }

        if (TextUtils.isEmpty(gAppKey)) {
            baseInfo.gAppKey = SDKTools.getMetaData(context, "ZW_APPKEY");
        } else {
            baseInfo.gAppKey = gAppKey;
        }

        baseInfo.packageName = context.getPackageName();
        // A channel of "-10000" is treated as a lookup failure and stops initialization before any
        // thread starts.
        if (baseInfo.gChannel.equalsIgnoreCase("-10000")) {
            errorMsg = "获取渠道channel失败";
            exitInit(INIT_FAIL);
            return;
        }
        if (context == null || TextUtils.isEmpty(baseInfo.gAppId)
                || TextUtils.isEmpty(baseInfo.gAppKey)) {
            errorMsg = "参数不能为空";
            exitInit(INIT_FAIL);
            return;
        }
        // The remaining setup runs off the caller's thread, so exitInit(INIT_SUCCESS) is also
        // called from this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                uiState.adapterScreen(mContext);
                baseInfo.loginList = CommonFunctionUtils.getLoginListFromSharePreferences(mContext);
                if (baseInfo.loginList != null && baseInfo.loginList.size() > 0) {
                    // The last saved login is taken as the current one.
                    baseInfo.login = baseInfo.loginList.get(baseInfo.loginList.size() - 1);
                }
                baseInfo.gSessionId = "";

                String releaseVersion = Build.VERSION.RELEASE;
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                InitInfo initInfo = InitInfo.getInstance();
                initInfo.setAndroidVersion(releaseVersion);
                initInfo.setManufacturer(manufacturer);
                initInfo.setModel(model);
                showFixTime();
                loginService.init();

                // Only the first cached entry is compared. With cache [("a","p1")], channel "a"
                // restores platformChannel "p1". Channel "b" appends ("b", current
                // platformChannel) and saves the list.
                List<InitChannelInfo> list = CommonFunctionUtils.loadChannelInfofromSP(context);
                    if(list.size()<=0){
                        list.add(new InitChannelInfo(baseInfo.gChannel,baseInfo.platformChannel));
                        CommonFunctionUtils.saveChannelInfotoSP(context,list);
                    }else if(list.size()>0){
                        if(list.get(0).getgChannel().equals(baseInfo.gChannel)){
                            baseInfo.platformChannel = list.get(0).getPlatformChannel();
                        }else{
                            list.add(new InitChannelInfo(baseInfo.gChannel,baseInfo.platformChannel));
                            CommonFunctionUtils.saveChannelInfotoSP(context,list);
                        }
                    }

                // Success is reported only after the channel cache has been reconciled.
                exitInit(INIT_SUCCESS);
            }
        }).start();

    }
}
