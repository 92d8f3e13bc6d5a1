/*
 * Shows the full-screen second prompt that appears after the user declines the agreements, again
 * blocking outside touches and the back key. The links open the agreement pages in a WebDialog
 * built on ControlCenter's context. Choosing to think again replaces this dialog with a new
 * ZWAgreementAgreeDialog, while cancelling shuts the app down.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.ResourceUtil;

public class ZWAgreementDisagreeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvAgreement;
    private TextView mTvPrivacy;
    private TextView mTvThink;
    private TextView mTvCancel;

    public ZWAgreementDisagreeDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(
                        getContext(),
                        "zw_dialog_layout_privacy_tips2"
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
        this.mTvThink = findViewById(
                ResourceUtil.getIdResIDByName(
                        getContext(), "tv_think"
                )
        );
        this.mTvCancel = findViewById(
                ResourceUtil.getIdResIDByName(
                        getContext(), "tv_cancel"
                )
        );
        mTvAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mTvThink.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mTvAgreement.getId()) {
            WebDialog mLoginTipsWebDialog = new WebDialog(ControlCenter.getInstance().getmContext(),
                    ControlUI.WEB_TYPE.USER_AGREEMENT);
            mLoginTipsWebDialog.show();
        } else if (v.getId() == mTvPrivacy.getId()) {
            WebDialog mLoginTipsWebDialog = new WebDialog(ControlCenter.getInstance().getmContext(),
                    ControlUI.WEB_TYPE.PRIVACY_AGREEMENT);
            mLoginTipsWebDialog.show();
        } else if (v.getId() == mTvThink.getId()) {
            // Each round trip between the two prompts creates a new dialog instance rather than
            // reusing one.
            new ZWAgreementAgreeDialog(mContext).show();
            dismiss();
        } else if (v.getId() == mTvCancel.getId()) {
            // Shutdown runs in order: this dialog closes, ControlCenter is told the activity is
            // going away, and the activity in mContext finishes, which needs mContext to be an
            // Activity. System.exit(0) then ends the whole process.
            dismiss();
            ControlCenter.getInstance().onActivityDestroy();
            ((Activity)mContext).finish();
            System.exit(0);
        }
    }

    /**
     * Empty so the back key cannot skip the choice.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

}
