/*
 * Builds the floating menu's home panel. onCreate sizes the window by orientation, binds badges
 * and entries by resource name, and registers itself in ControlUI.mFloatHomeDialog so other
 * dialogs can reopen it. It then sets badge visibility and asks LoginService whether to show the
 * VIP entry. onClick routes each entry to a child dialog, an activity or a logout.
 * setRedPointState recomputes every badge from per-user preferences, ControlCenter flags and the
 * FloatMessageManager count.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.service.RedPackService;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.Activity.GiftActivity;
import com.sdk.inner.ui.Activity.WebViewActivity;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.view.BadgeView;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class FloatHomeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Preference key prefix. The login's getU() value is appended so each account keeps its own
     * flag; true shows the badge, and opening the dialog stores false.
     */
    public static final String WX_GONGZHONGHAO = "WX_GONGZHONGHAO";
    /**
     * Prefix for a per-user count of taps on the account entry; once the stored count reaches 3
     * the account badge stays hidden.
     */
    public static final String BINGPHONE_COUNTER = "BINGPHONE_COUNTER";

    private LinearLayout ll_menu_2;
    private TextView tv_exit, tv_gzh, tv_vip, tv_buy_youbi, tv_youbi_balance,tv_uid;
    private RelativeLayout mRelativeWallet, mRelativeVIP;
    private BadgeView walletRed, gzhRed, vipRed, accountRed, messageRed;
    /**
     * The GZH and user dialogs are created on first tap and reused afterwards, while the message
     * list dialog is rebuilt on every tap.
     */
    private FloatGZHDialog floatGZHDialog;
    private FloatUserDialog floatUserDialog;
    private FloatMessageListDialog floatMessageListDialog;
    private ZwIDVerifyDialog mIDVerifyDialog;
    private FloatBindPhoneDialog mBindingDialog;
    /**
     * Reset to 0 at the start of setRedPointState and raised by one for each badge condition that
     * shows.
     */
    private int redPointTimes = 0;
    private TextView mAcount;
    private BaseInfo baseInfo;
    private boolean clickUserInfo = false;
    /**
     * 0 hides the VIP entry, 1 shows it with a badge, and 2 shows it and opens the rule dialog on
     * tap. Any other value shows the entry without a badge and opens the register dialog.
     */
    private int mVipStatus;//vip注册状态
    /**
     * Mirrors the stored tap count; setRedPointState loads it, so the account click increments
     * from the saved value rather than from 0.
     */
    private int bindPhoneState;//绑定手机状态

    public FloatHomeDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_home"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int orientation = mContext.getResources().getConfiguration().orientation;
        // Landscape fills the whole screen and portrait wraps the content height; any other
        // orientation value keeps the size from the theme.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Anchors the panel to the bottom edge; the child dialogs opened below use the same
        // gravity.
        getWindow().setGravity(Gravity.BOTTOM);
        mAcount = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "floatview_title_account"));
        mAcount.setText("账号：" + ControlCenter.getInstance().getBaseInfo().nickName + "");
        walletRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_icon_wallet_red"));
        gzhRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_icon_gongzhonghao_red"));
        vipRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_vip_red"));
        accountRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_icon_account_red"));
        messageRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_icon_message_red"));
        mRelativeWallet = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_wallet"));
        tv_exit = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_btn_exit"));
        ll_menu_2 = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(), "ll_menu_2"));
        tv_gzh = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_tv_gzh"));
        tv_vip = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_vip"));
        tv_buy_youbi = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_buy_youbi"));
        tv_youbi_balance = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_youbi_balance"));
        mRelativeVIP = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_vip_register"));
        tv_uid = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "floatview_title_uid"));

        // Touches outside do not close the panel; only the close control, the logout entry or back
        // do.
        setCanceledOnTouchOutside(false);
        // FloatMessageContentDialog reads this field to reshow the panel when it closes.
        ControlUI.getInstance().mFloatHomeDialog = FloatHomeDialog.this;
        findViewById(
                ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(
                ResourceUtil.getIdResIDByName(getContext(), "rl_menu_gzh")).setOnClickListener(this);
        findViewById(
                ResourceUtil.getIdResIDByName(getContext(), "rl_menu_service")).setOnClickListener(this);
        findViewById(
                ResourceUtil.getIdResIDByName(getContext(), "rl_menu_wallet")).setOnClickListener(this);
        findViewById(
                ResourceUtil.getIdResIDByName(getContext(), "rl_menu_message")).setOnClickListener(this);
        findViewById(
                ResourceUtil.getIdResIDByName(getContext(), "rl_menu_account")).setOnClickListener(this);
        mRelativeVIP.setOnClickListener(this);
        tv_exit.setOnClickListener(this);

        tv_gzh.setOnClickListener(this);
        tv_vip.setOnClickListener(this);

        tv_gzh.setText(Html.fromHtml("<u>公告：关注公众号，无限活动，无限礼品</u>"));
        tv_uid.setText("用户ID：" + ControlCenter.getInstance().getBaseInfo().gUid + "");
        // Must be set before setRedPointState, which dereferences baseInfo.login for every
        // preference key.
        baseInfo = ControlCenter.getInstance().getBaseInfo();
        initData();
        setRedPointState();
        //vip入口
        LoginService loginService = new LoginService();
        JSONObject result = loginService.getShowVipIcon();
        if (result != null) {
            try {
                // optInt returns 0 when "status" is missing, which hides the VIP entry.
                mVipStatus = result.optInt("status");
                if (mVipStatus == 0) {
                    mRelativeVIP.setVisibility(View.GONE);
                } else {
                    mRelativeVIP.setVisibility(View.VISIBLE);
                }
                // For example, status 1 shows both the entry and its badge, while status 2 shows
                // the entry with no badge.
                if (mVipStatus == 1) {//可以领取
                    vipRed.setVisibility(View.VISIBLE);
                } else {
                    vipRed.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        baseInfo = ControlCenter.getInstance().getBaseInfo();
    }

    /**
     * Recomputes every badge from its source. onCreate calls it, and so do the clicks that change
     * a source, so the open panel updates without being reopened.
     */
    public void setRedPointState() {
        redPointTimes = 0;
        //绑定手机
        if (CommonFunctionUtils.getIntKeyForValue(mContext, BINGPHONE_COUNTER+baseInfo.login.getU()) >= 3) {
            accountRed.setVisibility(View.GONE);
        } else {
            accountRed.setVisibility(View.VISIBLE);
            redPointTimes = redPointTimes + 1;
        }
        // Example: a stored count of 2 shows the badge; one account tap stores 3, and the next
        // recompute hides it.
        bindPhoneState = CommonFunctionUtils.getIntKeyForValue(mContext,BINGPHONE_COUNTER+baseInfo.login.getU());
        if (bindPhoneState >= 3) {
            accountRed.setVisibility(View.GONE);
        } else {
            accountRed.setVisibility(View.VISIBLE);
            redPointTimes = redPointTimes + 1;
        }
        if (ControlCenter.getInstance().mRedPackRedPoint) {
            walletRed.setVisibility(View.VISIBLE);
            redPointTimes = redPointTimes + 1;
        } else {
            walletRed.setVisibility(View.GONE);
        }
        if (CommonFunctionUtils.getStringKeyForBoolValue(mContext, WX_GONGZHONGHAO+baseInfo.login.getU())) {
            gzhRed.setVisibility(View.VISIBLE);
            redPointTimes = redPointTimes + 1;
        } else {
            gzhRed.setVisibility(View.GONE);
        }
        // Controls the whole wallet entry, independent of whether its badge is shown.
        if (ControlCenter.getInstance().mPurseState) {
            mRelativeWallet.setVisibility(View.VISIBLE);

        } else {
            mRelativeWallet.setVisibility(View.GONE);
        }
        if (FloatMessageManager.getInstance().getNewMessageSize() > 0) {
            redPointTimes = redPointTimes + 1;
            messageRed.setVisibility(View.VISIBLE);
            // The badge shows the number of new messages, not just a dot.
            messageRed.setBadgeText(FloatMessageManager.getInstance().getNewMessageSize());
        } else {
            messageRed.setVisibility(View.GONE);
        }
    }

    /**
     * After the panel closes, FloatWindowManager refreshes its own red state so the floating
     * button reflects what was read here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        FloatWindowManager.getInstance().updateRedState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs once the panel is no longer visible, and the floating window view is
        // refreshed at that point.
        FloatWindowManager.getInstance().updateView();
    }

    @Override
    public void onClick(View v) {
        // Each branch looks the id up by name on every click and compares it with the clicked
        // view's id.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_gzh") || v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_tv_gzh")) {
            // Two views open the same dialog. Storing false and then recomputing hides the GZH
            // badge immediately.
            if (floatGZHDialog == null) {
                floatGZHDialog = new FloatGZHDialog((Activity) mContext);
                floatGZHDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                floatGZHDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            floatGZHDialog.show();
            CommonFunctionUtils.setSharePreferences(mContext, WX_GONGZHONGHAO+baseInfo.login.getU(), false);
            setRedPointState();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_service")) {
            // The support address is fetched and stored before the activity starts.
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // activity.
            ControlCenter.getInstance().setmKefuUrl(ControlCenter.getInstance().requestKefuUrl());
            Intent intent = new Intent(mContext, SobotMainActivity.class);
            intent.putExtra("address", mContext.getString(ResourceUtil.getStringResIDByName(getContext(), "KEFU_URL")));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_wallet")) {
            // Branch order: app id "200076" skips the role check. Otherwise a role id of at least
            // 2 characters is required; "200067" and "200069" then open the gift page, and all
            // other ids open the red-pack page. Example: app id "200069" with role "12" calls
            // goToGift, and role "7" shows the toast.
            if (baseInfo.gAppId.equals("200076")) {
                gotoZhaohuiGift();
                return;
            }
            if (baseInfo.extraData == null || baseInfo.extraData.getRoleID().length()<2) {
                Toast.makeText(mContext, "请先进入游戏再来看我哟", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!baseInfo.gAppId.equals("200067") && !baseInfo.gAppId.equals("200069")) {
                goToHongbao();
            } else {
                goToGift();
            }
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_btn_exit")) {
            // dismiss after logout also triggers the red-state refresh in the overridden dismiss.
            ChannelSDK.getInstance().wdLogout();
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_message")) {
            floatMessageListDialog = new FloatMessageListDialog(mContext);
            floatMessageListDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            floatMessageListDialog.getWindow().setGravity(Gravity.BOTTOM);
            floatMessageListDialog.show();
            // show returns without waiting for the list dialog to close, so this recompute runs
            // while the list is still open.
            setRedPointState();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_account")) {
            //保存点击的次数
            bindPhoneState++;
            CommonFunctionUtils.setSharePreferences(mContext, BINGPHONE_COUNTER+baseInfo.login.getU(),bindPhoneState);
            setRedPointState();
            if (floatUserDialog == null) {
                floatUserDialog = new FloatUserDialog(mContext);
                floatUserDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                floatUserDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            floatUserDialog.show();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "tv_vip")) {
            Toast.makeText(mContext, "功能开发中...", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_vip_register")) {
            // Status 2 opens the rule dialog; every other status opens the register dialog.
            if (mVipStatus == 2) {//已领取
                ZwVipRegisterRuleDialog vipRegisterRuleDialog = new ZwVipRegisterRuleDialog(mContext);
                vipRegisterRuleDialog.show();
            } else {//领取红包
                ZwVipRegisterDialog vipRegisterDialog = new ZwVipRegisterDialog(mContext);
                vipRegisterDialog.show();
            }
        }
    }

    /**
     * Clears the wallet badge flag before the request, so the badge stays cleared even if the
     * request fails. Only state.code 1 with data.is_allow "1" opens the page. A missing state,
     * data or key throws, and the catch below absorbs it with no toast.
     */
    public void goToHongbao() {
        ControlCenter.getInstance().mRedPackRedPoint = false;
        RedPackService redPackService = new RedPackService();
        String redPackResult = redPackService.getActivityIndex();
        try {
            JSONObject json = new JSONObject(redPackResult);
            JSONObject state = json.optJSONObject("state");
            int code = state.getInt("code");
            if (code == 1) {
                JSONObject data = json.optJSONObject("data");
                String isAllow = data.getString("is_allow");
                String index = data.getString("index");
                // "https:" is prefixed and uid and token are appended with "&", so index must
                // already carry a query. The log line below leaves the token out.
                String redPackUrl = "https:" + index + "&uid=" + baseInfo.gUid + "&token=" + baseInfo.gSessionId;
                LogUtil.d("RedPackService redPackUrl = https:" + index + "&uid=" + baseInfo.gUid);
                if (isAllow.equals("1")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", redPackUrl);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "该角色不可以参与活动", Toast.LENGTH_SHORT).show();
                }
            } else {
                String msg = state.optString("msg");
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same response checks as goToHongbao, but opens GiftActivity with the bare
     * address and the sign value as separate extras.
     */
    public void goToGift() {
        RedPackService redPackService = new RedPackService();
        String giftResult = redPackService.getGiftUrl();
        LogUtil.d("RedPackService giftResult = " + giftResult);
        try {
            JSONObject json = new JSONObject(giftResult);
            JSONObject state = json.optJSONObject("state");
            int code = state.getInt("code");
            if (code == 1) {
                JSONObject data = json.optJSONObject("data");
                String isAllow = data.getString("is_allow");
                String index = data.getString("index");
                // Split the address from its query and pick out the sign parameter
                String[] urlParts = index.split("\\?");
                String giftUrl = "https:" + urlParts[0] + "?";
                String sign = null;
                String query = urlParts[1];
                String[] queryParams = query.split("&");
                for (int i = 0; i < queryParams.length; i++) {
                    String param = queryParams[i];
                    // Any parameter whose text contains "sign" matches, a later match overwrites
                    // an earlier one, and the value taken is the text after the first "=".
                    if (param.contains("sign")) {
                        sign = param.split("=")[1];
                    }
                }
                LogUtil.d("RedPackService giftUrl = " + giftUrl + "\n" + sign + "\n" + index);
                if (isAllow.equals("1")) {
                    Intent intent = new Intent(mContext, GiftActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", giftUrl);
                    bundle.putString("sign", sign);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "该角色不可以参与活动", Toast.LENGTH_SHORT).show();
                }
            } else {
                String msg = state.optString("msg");
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the account fields into a TreeMap, serialises them as JSON and appends them, without
     * encoding, after the page's "#/?params=" fragment. The "type" extra marks this flow for
     * WebViewActivity, and the log line prints only the base address.
     */
    public void gotoZhaohuiGift() {
        Map<String, String> zhaohuiRuleParam = new TreeMap();
        zhaohuiRuleParam.put("appid", baseInfo.gAppId);
        zhaohuiRuleParam.put("user_name", baseInfo.userName);
        zhaohuiRuleParam.put("uid", baseInfo.gUid);
        zhaohuiRuleParam.put("sid", baseInfo.gSessionId);
        zhaohuiRuleParam.put("token", baseInfo.gSessionId);
        zhaohuiRuleParam.put("uuid", baseInfo.UUID);
        JSONObject jsonObject = new JSONObject(zhaohuiRuleParam);
        String url = "https://image.sdk.example/activity/wangzhuan/index.html#/?params=" + jsonObject.toString();
        LogUtil.d("召回红包链接：" + "https://image.sdk.example/activity/wangzhuan/index.html");
        Intent intent = new Intent(mContext, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("type", "zhaohuiGift");
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Updates only the message badge, for callers outside the panel when the message count
     * changes. Unlike setRedPointState, it does not reset redPointTimes first.
     */
    public void updateMessageIcon() {
        if (FloatMessageManager.getInstance().getNewMessageSize() > 0) {
            redPointTimes = redPointTimes + 1;
            messageRed.setVisibility(View.VISIBLE);
            messageRed.setBadgeText(FloatMessageManager.getInstance().getNewMessageSize());
        } else {
            messageRed.setVisibility(View.GONE);
        }
    }
}
