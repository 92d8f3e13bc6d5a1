/*
 * A payment dialog that shows the price and product name from the shared pay parameters and a
 * sorted list of pay channels. Submitting maps the selected channel type to a payment path:
 * Alipay, WeChat, platform, ticket, balance, or youbi coins. Before paying, it may force real-name
 * verification, depending on ControlCenter's mPayTrueNameSwitch. When the window regains focus
 * while baseInfo.WxPayFlag is set, it closes and queries the order result, reporting through
 * ControlCenter. Click debouncing uses one static timestamp that every instance shares.
 */
package com.sdk.inner.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.bean.PayChannelBean;
import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.PayService;
import com.sdk.inner.ui.adapter.PayListAdapter;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;
import com.sdk.inner.ui.dialog.ZwYoubiPayConfirmDialog;
import com.sdk.inner.ui.dialog.ZwYoubiPayTipsDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.SPUtil;
import com.sdk.inner.utils.task.AliPayTask;
import com.sdk.inner.utils.task.BalanceTask;
import com.sdk.inner.utils.task.TPPayTask;
import com.sdk.inner.utils.task.WechatPayTask;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 支付页面
 */
public class PayDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Debounce window in milliseconds used by isFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so a submit in one PayDialog instance also debounces submits in any other instance.
     */
    private static long lastClickTime;
    private ArrayList<PayChannelBean> mChannels; // 渠道id集合
    private ArrayList<PayChannelBean> mPayChannelList;
    private int mPayTag = 1;
    private Context mContext;
    private BaseInfo baseInfo;
    private PayListAdapter mPayListAdapter;
    private TextView mPriceTxt;
    private TextView mProductTxt;
    private ListView mLvPayList;
    private Button submit;
    private String mUserName;
    private String mPrice;
    private String mProductName;
    private String mBalanceResult;
    private int mBalance;
    private YouBiBalanceBean mYoubiBalance;
    private View line;
    /**
     * Default channel type, overwritten in onCreate with the type of the first sorted channel.
     */
    private String selectedPayChannel = "3";

    /**
     * 支付页面，加载传入的支付渠道集合
     *
     * @param context
     * @param paychannel
     */
    public PayDialog(Context context, ArrayList<PayChannelBean> paychannel) {
        super(context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mContext = context;
        // Both fields refer to the caller's list, so the two sorts reorder that same list in place
        // using PayChannelBean's natural ordering.
        mChannels = paychannel;
        mPayChannelList = paychannel;
        Collections.sort(mChannels);
        Collections.sort(mPayChannelList);
        // Price, product and user are copied once here, so later changes to payParam are not shown
        // by this dialog.
        baseInfo = ControlCenter.getInstance().getBaseInfo();
        mUserName = baseInfo.payParam.getUserName();
        mPrice = baseInfo.payParam.getPrice();
        mProductName = baseInfo.payParam.getGoodsName();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_charge"));
        // Landscape keeps the default size and centers the dialog. Portrait stretches it to full
        // width and docks it at the bottom. Any other orientation value keeps the window defaults.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            getWindow().setGravity(Gravity.CENTER);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);

        }
        // 初始化价格、商品名等控件
        mPriceTxt = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "pay_charge_price"));
        mProductTxt = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "pay_charge_productname"));
        // The raw price string is shown unformatted with a yuan suffix, for example "6" becomes
        // "6元".
        mPriceTxt.setText(mPrice + "元");
        mProductTxt.setText(mProductName);
        submit = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "pay_submit"));
        mLvPayList = (ListView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "lv_paylist"));
        mPayListAdapter = new PayListAdapter(getContext(), ResourceUtil.getLayoutResIDByName(getContext(), "zw_item_pay"), mPayChannelList);

        mLvPayList.setAdapter(mPayListAdapter);
        mLvPayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter displays, so the clicked row and
                // the stored channel type always match.
                selectedPayChannel = mPayChannelList.get(position).getType();
                mPayListAdapter.setSeclectedPosition(position);
            }
        });
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        submit.setOnClickListener(this);

        // The channel list must be non-empty; otherwise get(0) throws.
        selectedPayChannel = mPayChannelList.get(0).getType();
    }

    /**
     * Fetches the wallet balance JSON synchronously and sets mBalance only when state.code is 1.
     * Empty replies or parse errors leave mBalance unchanged.
     */
    private void getBalance() {
        mBalanceResult = new PayService().getWalletBalance(baseInfo.extraData);
        if (!TextUtils.isEmpty(mBalanceResult)) {
            JSONObject jb = null;
            try {
                jb = new JSONObject(mBalanceResult);
                JSONObject jstate = jb.getJSONObject("state");
                int code = jstate.getInt("code");
                String msg = jstate.getString("msg");
                if (code == 1) {
                    JSONObject dataObj = jb.getJSONObject("data");
                    mBalance = dataObj.getInt("balance");
                }

            } catch (Exception e) {
            }

        }
    }

    private void getYoubiBalance() {
        PayService mPayService = new PayService();
        mYoubiBalance = mPayService.getYouBiBalance();
    }

    private void setonClick(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing reports code -3 as a payment cancellation to the game callback.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            ControlUI.getInstance().dismissPayDialog();
            ControlCenter.getInstance().onResult(-3, "支付取消");
        }

        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "pay_submit")) {
            // The check also records this click's time, so rejected rapid clicks keep extending
            // the debounce window.
            if (isFastClick()) return;
            // 充值前 判断身份证
            if (ControlCenter.getInstance().mPayTrueNameSwitch > 0 && !baseInfo.loginResult.isTrueName()) {
                IDVerification();
                if (ControlCenter.getInstance().mPayTrueNameSwitch == 2) {
                    ControlCenter.getInstance().mPayTrueNameSwitch = 0;
                }
                return;
            }
            // The chosen channel is stored on the shared BaseInfo before any payment task runs.
            baseInfo.payChannel = selectedPayChannel;
            Log.e("gameSDK", "channel:" + selectedPayChannel);

            // Channel types not listed below leave payTag at -1, so no payment branch runs and the
            // submit does nothing.
            int payTag = -1;
            switch (selectedPayChannel) {
                case "3":
                    payTag = 0;
                    break;
                case "10":
                    payTag = 1;
                    break;
                case "6":
                    payTag = 2;
                    break;
                case "4":
                    payTag = 3;
                    break;
                case "101":
                    payTag = 4;
                    break;
                case "21":
                    payTag = 5;
                    break;
            }
            // 不同的支付渠道
            switch (payTag) {
                case 0:
                    new AliPayTask(mContext).aliPay("3");
                    break;
                case 1:

                    // WeChat pay starts only if the WeChat app is installed; otherwise a toast is
                    // shown. The log line runs in both cases.
                    if (CommonFunctionUtils.isWXAppInstalled(mContext)) {
                        new WechatPayTask(mContext).payOnWechat("10");
                    } else {
                        ControlCenter.getInstance().showToast("未安装微信");
                    }
                    LogUtil.d("支付：PAYCHANNEL_WECHAT");

                    break;
                case 2:

                    new TPPayTask(mContext).payOnPlatform("6");
                    break;
                case 3:
                    new TPPayTask(mContext).payByTicket("4");
                    break;
                case 4:
                    payByBalance();
                    break;
                case 5:
                    payByYouBiBalance();
                    break;
            }
        }
    }

    private void payByBalance() {
        // The price is truncated to an int before comparing with the adapter's balance. For
        // example, a price of "6.5" becomes 6, so a balance of 6 is enough. A non-numeric price
        // makes parseFloat throw.
        if (mPayListAdapter.mRedBlance < (int) Float.parseFloat(mPrice)) {
            Toast.makeText(mContext, "余额不足", Toast.LENGTH_SHORT).show();
        } else {
            new BalanceTask(mContext).pay("101");

        }
    }

    private void payByYouBiBalance() {
        /***
         * 判断余额是否充足
         */
        if (mPayListAdapter.mYoubiCoin < (int) Float.parseFloat(mPrice) * 10) {
            new ZwYoubiPayTipsDialog(mContext).show();
            this.dismiss();
        } else {
            new ZwYoubiPayConfirmDialog(mContext, (int) Float.parseFloat(mPrice) * 10).show();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.e("pay dialog onWindowFocusChanged:" + hasFocus);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 获得焦点时隐藏手机底部操作栏
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Regaining focus while WxPayFlag is set is taken as the return from WeChat, so the dialog
        // closes before the order is checked.
        if (hasFocus && baseInfo.WxPayFlag) {
            ControlUI.getInstance().dismissPayDialog();
            checkPayResult();
        }
    }

    @Override
    public void show() {
        super.show();
        LogUtil.e("PayDialog:show()...");
        // The same real-name gate as submit runs on opening, so verification can appear as soon as
        // the dialog shows.
        if (ControlCenter.getInstance().mPayTrueNameSwitch > 0 && !baseInfo.loginResult.isTrueName()) {
            IDVerification();
            if (ControlCenter.getInstance().mPayTrueNameSwitch == 2) {
                ControlCenter.getInstance().mPayTrueNameSwitch = 0;
            }
        }
    }

    public void checkPayResult() {
        LogUtil.d("pay dialog dismiss");
        // 不在微信支付流程中时不查询
        if (!baseInfo.WxPayFlag) return;

        PayService mPayService = new PayService();
        // Queries the server by the current order id. The call returns its result directly, so
        // this method waits for it.
        HttpResultData data = mPayService.checkPayResult(baseInfo.payParam.getOrderId());
        // A null reply reports -3 but leaves WxPayFlag set, so the next focus gain queries again.
        if (data == null) {
            ControlCenter.getInstance().onResult(-3, "微信订单返回为空");
            return;
        }
        // 重置微信支付flag
        ControlCenter.getInstance().getBaseInfo().WxPayFlag = false;

        try {
            int code = data.state.optInt("code");
            String msg = data.state.optString("msg");
            // Code 1 reports success with the order id. Any other code reports -3 with the server
            // message, or a default cancel text when the message is empty.
            if (code == 1) {

                LogUtil.d("pay dialog dismiss" + code);

                ControlCenter.getInstance().onPayResult(baseInfo.payParam.getOrderId());
            } else {
                if (TextUtils.isEmpty(msg)) {
                    msg = "微信支付取消";
                }
                ControlCenter.getInstance().onResult(-3, msg);
            }
        } catch (Throwable e) {
            LogUtil.d("pay dialog dismiss" + e);
            e.printStackTrace();
            ControlCenter.getInstance().onResult(-3, "查询微信支付结果出错");
        }
    }

    /**
     * 是否快速点击
     *
     * @return
     */
    public static boolean isFastClick() {
        // Two clicks 800 ms apart count as fast; clicks 1100 ms apart do not. A gap of exactly
        // 1000 ms still counts as fast.
        long currentTime = System.currentTimeMillis();
        boolean flag = (currentTime - lastClickTime) <= MIN_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        return flag;
    }

    /**
     * 充值前实名验证
     */
    public void IDVerification() {

        // Verification is skipped when the switch is 0, when the user is already real-named, or
        // when the "trueNameList" preferences hold a non-empty entry under the login's getU() key.
        boolean trueName = baseInfo.loginResult.isTrueName();
        if (ControlCenter.getInstance().mPayTrueNameSwitch == 0) return;
        if (trueName) return;

        SPUtil spUtil = new SPUtil(mContext, "trueNameList");
        String trueNameTimeList = spUtil.getString(baseInfo.login.getU(), "");
        if (!TextUtils.isEmpty(trueNameTimeList)) return;

        LogUtil.e("IDVerification");
        ZwIDVerifyForceDialog dialog = new ZwIDVerifyForceDialog(mContext, 2);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截返回键，防止关闭实名验证
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });

        dialog.show();
    }


}
