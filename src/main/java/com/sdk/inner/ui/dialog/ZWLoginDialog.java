/*
 * Serves as the first login screen, offering account login, phone login and quick registration,
 * each shown or hidden by a status flag on ControlCenter. A click on an entry opens the matching
 * dialog and dismisses this one. When ControlCenter's mIsZiyouliang flag is set, the phone and
 * quick-login entries swap actions, and setZiyouliangLayout changes icons and labels to match. The
 * dialog registers itself in ControlUI and ignores back presses and outside touches, so a user
 * leaves it only by choosing an entry.
 */
package com.sdk.inner.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

public class ZWLoginDialog extends Dialog implements View.OnClickListener {
    private ImageView mIvLogo;
    /**
     * Copied from ControlCenter once in onCreate, so a later change to the flag does not affect a
     * dialog already built.
     */
    private boolean mIsZiyouliang;
    /**
     * Built on first use and then reused, so repeated quick registrations from this instance show
     * the same dialog and credentials.
     */
    private ZWRegDialog mZWRegDialog;

    /**
     * Fetched from ControlCenter when the dialog is constructed; only the logo easter-egg toast
     * reads it.
     */
    BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
    /**
     * Empty until quickReg fills them; after that they stay fixed for this dialog instance.
     */
    String account = "", password = "";
    private int mLogoClickTimes = 0;
    private Context mContext;

    public ZWLoginDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"dialog_layout_login"));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View acountLogin = findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_account"));
        acountLogin.setOnClickListener(this);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_phone")).setOnClickListener(this);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_quicklogin")).setOnClickListener(this);

        // Publishes this instance on ControlUI, so other SDK code can reach the current login
        // dialog.
        ControlUI.getInstance().mZWLoginDialog = this;

        this.setCanceledOnTouchOutside(false);

        mIvLogo = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_logo"));

        mIvLogo.setOnClickListener(this);

        // A status of 1 hides the entry; any other value shows it, and the same rule applies to
        // the account and phone entries below.
        if (ControlCenter.getInstance().quickLoginStatus == 1){
            findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_quicklogin")).setVisibility(View.GONE);
        }else{
            findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_quicklogin")).setVisibility(View.VISIBLE);
        }

        if (ControlCenter.getInstance().accountLoginStatus == 1){
            findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_account")).setVisibility(View.GONE);
        }else{
            findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_account")).setVisibility(View.VISIBLE);
        }

        if (ControlCenter.getInstance().phoneLoginStatus == 1){
            findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_phone")).setVisibility(View.GONE);
        }else{
            findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_phone")).setVisibility(View.VISIBLE);
        }

        mIsZiyouliang = ControlCenter.getInstance().mIsZiyouliang;
        // Must run after setContentView, because it looks up views in this layout.
        setZiyouliangLayout();
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * mIsZiyouliang 为真时替换手机登陆和快速注册的图标与文字
     */
    private void setZiyouliangLayout() {
        if(mIsZiyouliang){
            ImageView ivPhoneLogin = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_icon_account"));
            ivPhoneLogin.setImageResource(ResourceUtil.getDrawableResIDByName(mContext, "logo_phone"));
            TextView tvPhoneLogin = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_txt_account"));
            tvPhoneLogin.setText("手机登陆");

            ImageView ivQuickReg = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_phone"));
            ivQuickReg.setImageResource(ResourceUtil.getDrawableResIDByName(mContext, "zw_logo_flash"));
            TextView tvQuickReg = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_txt_login_acount_phone"));
            tvQuickReg.setText("快速注册");
        }
    }


    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "layout_account")){
            new ZWAcountLoginDialog(mContext).show();
            dismiss();
        }else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "layout_phone")){
            // With the flag set, this entry is relabelled and starts quick registration instead of
            // phone login.
            if(mIsZiyouliang){
                quickReg();
            } else {
                new ZWPhoneLoginDialog(mContext).show();
            }

            // Each entry opens its next dialog first and then dismisses this one.
            dismiss();
        }else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "layout_quicklogin")){
            // This is the mirror of the phone branch: under the flag, quick-login opens phone
            // login.
            if (mIsZiyouliang){
                new ZWPhoneLoginDialog(mContext).show();
            }else{
                quickReg();
            }
            dismiss();
        } else if (v.getId() == mIvLogo.getId()) {
            mLogoClickTimes++;
            // The count must exceed 4, so the toast appears on the 5th click; the counter then
            // resets, and the 10th click shows it again.
            if (mLogoClickTimes > 4) {
                mLogoClickTimes = 0;
                Toast.makeText( mContext, "sdkVersion:3.5.0\r" + "appid:" + baseInfo.gAppId, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 快速注册
     */
    private void quickReg(){

        // New random credentials are drawn only when either value is empty, so later calls reuse
        // the first pair.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            account = CommonFunctionUtils.getRandomAccount();
            password = CommonFunctionUtils.getRandomPassword();
        }

        if (mZWRegDialog == null) {
            // The account and password are passed only at construction; reusing the instance keeps
            // the first pair.
            mZWRegDialog = new ZWRegDialog(mContext, account, password);
        }

        mZWRegDialog.show();
    }

    @Override
    public void onBackPressed() {
    }
}
