/*
 * Shows a full-screen agreement prompt that neither an outside touch nor the back key can close,
 * so the user must agree or disagree. The two links open the user agreement and the privacy policy
 * in a WebDialog. Agreeing stores privacy_selected as true, then either reinitialises
 * ControlCenter or first requests permissions through PermissionActivity. Disagreeing swaps this
 * dialog for ZWAgreementDisagreeDialog, which can bring back a new instance of this one.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.SDKTools;
import com.sdk.inner.ui.Activity.PermissionActivity;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.PreferenceUtil;
import com.sdk.inner.utils.ResourceUtil;

public class ZWAgreementAgreeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvAgreement;
    private TextView mTvPrivacy;
    private TextView mTvAgree;
    private TextView mTvDisagree;

    public ZWAgreementAgreeDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(
                        getContext(),
                        "zw_dialog_layout_privacy_tips1"
                )
        );
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.mTvAgreement = findViewById(
                ResourceUtil.getIdResIDByName(
                        getContext(), "tv_user_agreement"
                )
        );
        this.mTvPrivacy = findViewById(
                ResourceUtil.getIdResIDByName(
                        getContext(), "tv_user_privacy"
                )
        );
        this.mTvAgree = findViewById(
                ResourceUtil.getIdResIDByName(
                        getContext(), "tv_agree"
                )
        );
        this.mTvDisagree = findViewById(
                ResourceUtil.getIdResIDByName(
                        getContext(), "tv_disagree"
                )
        );
        mTvAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        mTvDisagree.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The links use this dialog's own context for the WebDialog, and each click creates a new
        // WebDialog.
        if (v.getId() == mTvAgreement.getId()) {
            WebDialog mLoginTipsWebDialog = new WebDialog(mContext,
                    ControlUI.WEB_TYPE.USER_AGREEMENT);
            mLoginTipsWebDialog.show();
        } else if (v.getId() == mTvPrivacy.getId()) {
            WebDialog mLoginTipsWebDialog = new WebDialog(mContext,
                    ControlUI.WEB_TYPE.PRIVACY_AGREEMENT);
            mLoginTipsWebDialog.show();
        } else if (v.getId() == mTvAgree.getId()) {
            // The dialog closes before the flag is saved; privacy_selected is the same preference
            // that the account login dialog reads for its agreement checkbox.
            dismiss();
            PreferenceUtil.putBoolean(mContext, "privacy_selected", true);

            // If permissions are already granted, ControlCenter is reinitialised at once.
            // Otherwise PermissionActivity is started for a result with request code 2001, which
            // needs mContext to be an Activity or the cast throws.
            if (SDKTools.isPermission(mContext)){
                ControlCenter.getInstance().reInit();
            }else {
                ((Activity)mContext).startActivityForResult(
                        new Intent(mContext, PermissionActivity.class),
                        2001
                );
            }
        } else if (v.getId() == mTvDisagree.getId()) {
            // The disagree prompt is shown before this one is dismissed, so one of the two is
            // always on screen.
            new ZWAgreementDisagreeDialog(mContext).show();
            dismiss();
        }
    }

    /**
     * Left empty so the back key cannot close the prompt without a choice.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

}
