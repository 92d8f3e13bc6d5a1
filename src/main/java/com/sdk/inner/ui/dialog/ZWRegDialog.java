/*
 * Shows an account registration form that validates the account and password locally and requires
 * the agreement checkbox. It then passes both values to ControlUI.doLoadingReg. The close button
 * returns to the main login UI, and the back key is ignored. A second constructor can prefill both
 * fields, and the dialog registers itself in ControlUI when created.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.PreferenceUtil;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.StringHelper;

public class ZWRegDialog extends Dialog implements View.OnClickListener {
    /**
     * Fetched from ControlCenter when the dialog is constructed; a submit writes regName here
     * before validation, so rejected names are stored too.
     */
    BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
    private Context mContext;
    private EditText mAcountEdit;
    private EditText mPsdEdit;
    private String mAccount;
    private String mPwd;
    private CheckBox mCheckBox;

    public ZWRegDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Prefills the fields; null or empty values leave the fields blank because onCreate checks
     * them first.
     */
    public ZWRegDialog(Context context, String account, String pwd) {
        super(context);
        this.mContext = context;
        this.mAccount = account;
        this.mPwd = pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_layout_reg_acount"));
        // Makes the window background transparent so that only the layout's own shapes are drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View closeView = findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close"));
        closeView.setOnClickListener(this);
        View submitView = findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit"));
        submitView.setOnClickListener(this);
        mAcountEdit = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_editacount"));
        mPsdEdit = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_psd"));
        if (!TextUtils.isEmpty(mAccount)) {
            mAcountEdit.setText(mAccount);
        }
        if (!TextUtils.isEmpty(mPwd)) {
            mPsdEdit.setText(mPwd);
        }
        mCheckBox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_checkbox"));
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_user_xieyi")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_privacy")).setOnClickListener(this);
        // Registers this instance in ControlUI so other code can reach the open dialog.
        ControlUI.getInstance().mZWRegDialog = this;
        setCanceledOnTouchOutside(false);
        //横屏显示
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }
        //自由量时记住隐私协议勾选状态
        if (ControlCenter.getInstance().mIsZiyouliang) {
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

    private String checkInput(String accountStr, String psdStr) {
        // Returns the message for the first rule broken, or null if none is. The rules run in
        // order: both fields set, account length 4 to 15, password at least 6, the two fields
        // differ, no Chinese, no spaces. For example, "abc"/"123456" fails on account length.
        if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(psdStr)) {
            return "账号或密码都不能为空！";
        }
        if (accountStr.length() < 4) {
            return "账号不能低于4位字符";
        }
        if (accountStr.length() > 15) {
            return "账号不能多于15位字符";
        }
        if (psdStr.length() < 6) {
            return "密码不能低于6位字符";
        }
        if (psdStr.equals(accountStr)) {
            return "账号和密码不能一样！";
        }
        // Any exception from the StringHelper checks yields a generic input-error message instead
        // of propagating.
        try {
            if (StringHelper.hasChinese(accountStr) || StringHelper.hasChinese(psdStr)) {
                return "账号密码中不能包含中文";
            }
            if (StringHelper.hasSpace(accountStr) || StringHelper.hasSpace(psdStr)) {
                return "账号或密码中不能包含空格";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "账号密码输入错误";

        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // There is no onStop override here, so closing starts the main login UI directly after
        // dismissing.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
            // Both fields are trimmed, so only inner spaces reach the space check.
            final String RegName = mAcountEdit.getText().toString().trim();
            String regPsd = mPsdEdit.getText().toString().trim();
            baseInfo.regName = RegName;
            String erroStr = checkInput(RegName, regPsd);
            if (erroStr != null) {
                Toast.makeText(mContext, erroStr, Toast.LENGTH_SHORT).show();
                return;
            }
            // The agreement box is checked after input validation, the reverse of the phone
            // dialog's order.
            if (!mCheckBox.isChecked()) {
                Toast.makeText(mContext, "请阅读并勾选用户协议及隐私协议", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog stays open; ControlUI.doLoadingReg takes over the registration request.
            ControlUI.getInstance().doLoadingReg(RegName, regPsd);
        }

        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_user_xieyi")) {
            new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.USER_AGREEMENT).show();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_privacy")) {
            new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.PRIVACY_AGREEMENT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Swallows the back key, so only the close button or outside code can leave this dialog.
        return;
    }
}
