/*
 * Shows a phone-number login form in which the user first requests an SMS code and then logs in
 * with the phone number and code. Both steps are blocked until the agreement checkbox is ticked.
 * Sending a code stamps the shared uiState.timeAuth and starts a Timer that posts MSG_TIMER to the
 * handler once a second. The handler redraws the code button with the seconds left in a two-minute
 * window; onCreate resumes that countdown only if the stamp is still inside the window, and every
 * dismiss clears it. Links swap to the account-login or registration dialog, and isStartMainLogin
 * decides whether onStop reopens the main login UI.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PreferenceUtil;
import com.sdk.inner.utils.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ZWPhoneLoginDialog extends Dialog implements View.OnClickListener {

    private EditText mPhone;
    private EditText mCode;
    private Button submitLogin;
    private Context mContext;
    private String errorMsg="";
    private ZWAcountLoginDialog mZWAcountLoginDialog;
    private ZWRegDialog mZWRegDialog;
    /**
     * True means onStop reopens the main login UI. It is cleared before switching to another
     * dialog or after submitting a login.
     */
    private boolean isStartMainLogin = true;
    /**
     * Holds the most recently started countdown timer, which the handler cancels once the
     * remaining time reaches zero.
     */
    private Timer timer;
    private Button submitCode;
    private CheckBox mCheckBox;
    private TextView mTvXieyi;

    @Override
    public void dismiss() {
        // Every dismiss, whatever triggers it, also clears the countdown stamp and restores the
        // code button through reset.
        super.dismiss();
        reset();
    }

    public ZWPhoneLoginDialog(Context context) {
        super(context);
        // Kept for toasts, preferences and resource checks; getContext() is used for resolving
        // layout and view ids.
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by name at runtime through ResourceUtil.
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_layout_login_phone"));
        // A ColorDrawable built with no color has color 0, which gives the window a fully
        // transparent background.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        View closeView = findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close"));
        closeView.setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_phone")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_reg")).setOnClickListener(this);
        submitCode = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit_code"));
        submitLogin = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit"));

        mPhone = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_editacount"));
        mCheckBox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_checkbox"));
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_user_xieyi")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_privacy")).setOnClickListener(this);
        // The account-submit view is hidden when either quickLoginStatus or accountLoginStatus is
        // 1, and shown only when neither is.
        if (ControlCenter.getInstance().quickLoginStatus == 1) {
            findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_submit")).setVisibility(View.GONE);
        } else if (ControlCenter.getInstance().accountLoginStatus == 1) {
            findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_submit")).setVisibility(View.GONE);
        } else {
            findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_submit")).setVisibility(View.VISIBLE);
        }
        //横屏显示
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // In landscape the window wraps its content and is centered instead of using the
            // default dialog size.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }
        // Prefills the phone field with the value stored under "phone_number".
        String mobile = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_number");
        mPhone.setText(mobile);
        mCode = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_psd"));
        submitCode.setOnClickListener(this);
        submitLogin.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // Registers this instance in ControlUI so other code can reach the open dialog.
        ControlUI.getInstance().mZWPhoneLoginDialog = this;
        // With isRefresh true no request is sent; the countdown only resumes if the last send was
        // under two minutes ago.
        refreshAuthMsg(null, true);
        //自由量时记住隐私协议勾选状态
        if (ControlCenter.getInstance().mIsZiyouliang) {
            // Only in mIsZiyouliang mode is the checkbox restored from, and written back to, the
            // "privacy_selected" preference; otherwise it starts in its layout state.
            boolean booleanValue = PreferenceUtil.getBoolean(mContext, "privacy_selected", false);
            mCheckBox.setChecked(booleanValue);
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceUtil.putBoolean(mContext, "privacy_selected", isChecked);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by comparing ids resolved by name on every click.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            // Closing keeps the flag true, so the stop that follows the dismiss reopens the main
            // login UI.
            isStartMainLogin = true;
            dismiss();
            reset();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_reg")) {
            // The registration dialog is created once and reused on later clicks.
            if (mZWRegDialog == null) {
                mZWRegDialog = new ZWRegDialog(mContext);
            }
            mZWRegDialog.show();
            // The flag is cleared before dismiss because dismissing stops the dialog, and onStop
            // would otherwise open the main login over the registration dialog.
            isStartMainLogin = false;
            this.dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_phone")) {
            if (mZWAcountLoginDialog == null) {
                mZWAcountLoginDialog = new ZWAcountLoginDialog(mContext);
            }
            mZWAcountLoginDialog.show();
            isStartMainLogin = false;
            this.dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit_code")) {
            // The code request checks, in order, the agreement box, an empty field, then the phone
            // format, and stops at the first failure.
            if (!mCheckBox.isChecked()) {
                Toast.makeText(mContext, "请阅读并勾选用户协议及隐私协议，即可进入游戏", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isInputEmpty()) {
                Toast.makeText(mContext, "手机号不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            String phoneNum = mPhone.getText().toString().trim();
            String errorStr = checkPhoneInput(phoneNum);
            if (errorStr != null) {
                Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
                return;
            }
            // With isRefresh false a code is sent only if more than two minutes have passed since
            // the last send; otherwise the click is ignored.
            refreshAuthMsg(phoneNum, false);
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
            if (!mCheckBox.isChecked()) {
                Toast.makeText(mContext, "请阅读并勾选用户协议及隐私协议，即可进入游戏", Toast.LENGTH_SHORT).show();
                return;
            }
            // Login checks only that both fields are non-empty; the phone format is checked only
            // on the code request.
            if (TextUtils.isEmpty(mPhone.getText().toString())) {
                Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mCode.getText().toString())) {
                Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            ControlUI.getInstance().doLoadingLoginMobile(mPhone.getText().toString().trim(), mCode.getText().toString());
            // Cleared so that a later stop of this dialog does not reopen the main login UI after
            // a login has been submitted.
            isStartMainLogin = false;
        }

        // The agreement links are checked outside the chain above, and both open a WebDialog on
        // ControlCenter's context rather than this dialog's.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_user_xieyi")) {
            new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.USER_AGREEMENT).show();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_privacy")) {
            new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.PRIVACY_AGREEMENT).show();
        }
    }

    /**
     * 检查手机号是否符合规范
     */
    private String checkPhoneInput(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "手机号为空！";
        }
        // Returns null for a valid number and an error message otherwise. A valid number has 11
        // characters: a 1, then a digit from 2 to 9, then nine digits. For example, "13812345678"
        // passes and "10812345678" fails.
        boolean isInvalidLength = 11 != phoneNumber.length();
        if (isInvalidLength | !phoneNumber.matches("[1][23456789]\\d{9}")) {
            return "手机号码格式错误!";
        }
        return null;
    }

    /**
     * 检查输入框是否为空
     */
    private boolean isInputEmpty() {
        // Trimming makes a field that holds only spaces count as empty.
        return TextUtils.isEmpty(mPhone.getText().toString().trim());
    }

    private void reset() {
        // With the stamp at 0 a resume finds the window expired. Any timer still running computes
        // a large negative remaining time on its next tick, re-enables the button and cancels
        // itself.
        uiState.timeAuth = 0l;
        submitCode.setBackground(uiUtils.createAuthDrawable());
        submitCode.setText("获取验证码");
        submitCode.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reopens the LOGIN UI when this dialog stops, unless a dialog switch or a login submit
        // cleared the flag.
        if (isStartMainLogin) {
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        }
    }

    private void refreshAuthMsg(final String phone, boolean isRefresh) {
        // The window is 1000 * 60 * 2 = 120000 ms. For example, a stamp 30 s old resumes the
        // countdown, while a send 90 s after the last one is ignored.
        long currentTime = System.currentTimeMillis();
        if (isRefresh) {
            if (currentTime - uiState.timeAuth > 1000 * 60 * 2L) {
                return;
            }
        } else {
            if (!(currentTime - uiState.timeAuth > 1000 * 60 * 2L)) {
                return;
            }
            //发送验证码接口
            uiState.timeAuth = currentTime;
            // The request runs off the UI thread; the countdown below starts at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread with the phone number that was validated in
                    // onClick.
                    String result = ControlCenter.getInstance().getmLoginService().sendAuthMsg(phone);
                    // The response is read as {"state":{"code","msg"}}, and any code other than 1
                    // shows msg. An empty result or unparsable JSON shows nothing.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            int code = resultObj.getJSONObject("state").getInt("code");
                            final String msg = resultObj.getJSONObject("state").getString("msg");
                            if (code != 1) {
                                // The toast is posted through the handler because it must be shown
                                // on the handler's thread, not on this worker thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }).start();
        }
        //开启倒数计时
        timer = new Timer();
        // The first tick fires at once and then every second. Each tick only sends MSG_TIMER, so
        // all button updates happen on the handler's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TIMER);
            }
        }, 0, 1000);
    }


    /**
     * Message codes that handleMessage switches on.
     */
    private final int MSG_TIMER = 1;
    private final int MSG_REG_SUCCESS = 2;
    private final int MSG_REG_FAIL = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIMER) {
                // Remaining seconds are truncated toward zero. For example, 45300 ms elapsed gives
                // (120000 - 45300) / 1000 = 74.
                int remainTime = (int) ((1000 * 60 * 2 - (System.currentTimeMillis() - uiState.timeAuth)) / 1000);
                setTimerButton(remainTime);
                // At zero setTimerButton has already re-enabled the button, so only the timer
                // needs stopping.
                if (remainTime <= 0) {
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            } else if (msg.what == MSG_REG_SUCCESS) {
                // On success the SDK UI is closed, the login p value is emptied, and
                // SDK_MOBILELOGIN_FLAG is stored as true.
                Toast.makeText(mContext, "手机登陆成功", Toast.LENGTH_SHORT).show();
                //关闭登录界面
                ControlUI.getInstance().closeSDKUI();
                //清空p值
                ControlCenter.getInstance().getBaseInfo().login.setP("");
                CommonFunctionUtils.setSharePreferences(mContext, "SDK_MOBILELOGIN_FLAG", true);
            } else if (msg.what == MSG_REG_FAIL) {
                // Shows errorMsg, which starts as an empty string.
                if ("手机号已被注册".equals(errorMsg)) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back cancels the dialog and leaves the flag unchanged, so onStop reopens the main login
        // when the flag is still true.
        super.onBackPressed();
        reset();
    }

    /**
     * 按钮倒计时
     */
    private void setTimerButton(int remain) {
        // While time remains the button is disabled and shows the countdown on the alternate
        // drawable; at zero or below it returns to its enabled "get code" state.
        if (remain > 0) {
            submitCode.setBackground(uiUtils.createAuthDrawableN());
            submitCode.setText(remain + "秒内有效");
            submitCode.setEnabled(false);
        } else {
            submitCode.setBackground(uiUtils.createAuthDrawable());
            submitCode.setText("获取验证码");
            submitCode.setEnabled(true);
        }
    }
}
