/*
 * Shows the floating user-info panel and routes its buttons to account actions: real-name
 * verification, password change, phone binding and account switching. onCreate finds the views,
 * registers the instance in ControlUI and calls setRedState, which shows or hides the reminder
 * tips from the login result in ControlCenter's BaseInfo. Each sub-dialog is created on its first
 * use and the same instance is shown on later taps. Closing the panel brings back the home dialog
 * when ControlUI holds one.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

public class FloatUserDialog extends Dialog implements android.view.View.OnClickListener {

    private ZwIDVerifyDialog mIDVerifyDialog;
    private ZwFindPwdByPhoneDialog mZwChangePsdByPhoneDialog;
    private ZWChangePsdDialog mZWChangePsdDialog;
    private FloatBindPhoneDialog mBindingDialog;
    private ZWChangePsdDialog mResetPassDialog;
    private Context context;
    private BaseInfo baseInfo;
    private TextView bindTips;
    private TextView idverifyTips;
    private TextView tv_to_bindphone;
    private TextView tv_to_realname;

    public FloatUserDialog(Context context) {
        // Built with the dialogFullScreen style from resources; onCreate then sets the window to
        // full width and content height.
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_userinfo"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "userinfo_id_verify")).setOnClickListener
                (this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "userinfo_change_password")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "floatview_switchAcount")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "userinfo_bind_phone")).setOnClickListener(this);
        bindTips = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "userinfo_bind_phone_tips"));
        tv_to_bindphone = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(),
                "tv_to_bindphone"));
        tv_to_realname = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(),
                "tv_to_realname"));
        idverifyTips = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(),
                "userinfo_id_verify_tips"));

        // Registered in ControlUI so other code can reach the open panel; setRedState is public so
        // the tips can be refreshed from outside.
        ControlUI.getInstance().mFloatUserDialog = this;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Cached here for the id-verify branch of onClick; the password and bind-phone branches
        // fetch BaseInfo again before they use it.
        baseInfo = ControlCenter.getInstance().getBaseInfo();

        setRedState();
    }

    /**
     * Reads BaseInfo again on every call. A bound phone hides both the bind tip and the bind
     * prompt; an unbound one shows the tip and leaves the prompt as it was. Real-name state drives
     * the verify tip and prompt in the same way. The views are looked up in onCreate, so this must
     * not run before it.
     */
    public void setRedState(){
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        if (baseInfo.loginResult.getBindPhone()) {
            bindTips.setVisibility(View.GONE);
            tv_to_bindphone.setVisibility(View.GONE);
        } else {
            bindTips.setVisibility(View.VISIBLE);
        }

        if (baseInfo.loginResult.isTrueName()) {
            idverifyTips.setVisibility(View.GONE);
            tv_to_realname.setVisibility(View.GONE);
        } else {
            idverifyTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==ResourceUtil.getIdResIDByName(getContext(), "float_close")){
            dismiss();
            if(ControlUI.getInstance().mFloatHomeDialog != null)ControlUI.getInstance().mFloatHomeDialog.show();
        }else if(v.getId()== ResourceUtil.getIdResIDByName(getContext(), "userinfo_id_verify")){
            //实名认证
            if (baseInfo.loginResult.isTrueName()) {
                // Users who are already verified only get a toast, and no verify dialog is
                // created.
                Toast.makeText(context, "已通过实名认证", Toast.LENGTH_SHORT).show();
                return;
            }
            // Created on the first tap; the same instance is shown again on later taps.
            if (mIDVerifyDialog == null) {
                mIDVerifyDialog = new ZwIDVerifyDialog(context);
            }
            mIDVerifyDialog.show();
        }else if(v.getId()==ResourceUtil.getIdResIDByName(getContext(), "userinfo_change_password")){
            //修改密码
            //已经绑定手机，建议用户通过手机号验证重置密码
            baseInfo = ControlCenter.getInstance().getBaseInfo();
            // With a bound phone the phone-based reset dialog is offered; otherwise
            // ZWChangePsdDialog is shown.
            if (baseInfo.loginResult.getBindPhone()) {
                if (mZwChangePsdByPhoneDialog == null) {
                    mZwChangePsdByPhoneDialog =new ZwFindPwdByPhoneDialog(context);
                }
                mZwChangePsdByPhoneDialog.show();
            } else {
                if (mZWChangePsdDialog == null) {
                    mZWChangePsdDialog = new ZWChangePsdDialog(context);
                }
                mZWChangePsdDialog.show();
            }
        }else if(v.getId()==ResourceUtil.getIdResIDByName(getContext(), "floatview_switchAcount")){
            //切换账号
            ControlCenter.getInstance().logout();
            // Logout runs before the SDK UI closes and this panel is dismissed; unlike the close
            // button, this path does not reopen the home dialog.
            ControlUI.getInstance().closeSDKUI();
            dismiss();
        }else if(v.getId()==ResourceUtil.getIdResIDByName(getContext(), "userinfo_bind_phone")){
            //绑定手机
            baseInfo = ControlCenter.getInstance().getBaseInfo();
            if (baseInfo.loginResult.getBindPhone()) {
                // Users with a bound phone see the stored phone number in a toast instead of the
                // bind dialog.
                Toast.makeText(context, "已绑定手机" + baseInfo.phoneNum, Toast.LENGTH_SHORT).show();
            } else {
                if (mBindingDialog == null) {
                    mBindingDialog = new FloatBindPhoneDialog(context);
                }
                mBindingDialog.show();
            }
        }
    }
}
