/*
 * Lets a logged-in user change their password in a full-width dialog pinned to the bottom of the
 * screen. Input is checked locally first, and then a worker thread calls the login service's
 * resetPassword. The worker reports back through a Handler using the two message codes and the
 * shared errorMsg field. On success, the new password is written into the shared BaseInfo and the
 * saved login list. The SDK UI is then closed and logout runs two seconds later. The loading
 * dialog is shown before the thread starts and closed in both Handler branches, so every outcome
 * takes it down.
 */
package com.sdk.inner.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.MD5;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.StringHelper;

public class ZWChangePsdDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private EditText passold;
    private EditText passnew;
    private EditText passnewcomfirm;

    /**
     * Written by the worker thread just before it posts MSG_RESET_FAIL, then read by the Handler
     * to build the failure toast.
     */
    private String errorMsg = "";

    /**
     * The two codes only need to differ from each other; their values carry no other meaning.
     */
    private final int MSG_RESET_SUCCESS = 2;

    private final int MSG_RESET_FAIL = 3;


    /**
     * Holds the MD5 of the typed old password, the value the worker thread sends to resetPassword
     * instead of the plain text.
     */
    private String mPwdOld;

    private Dialog mLoadingDialog;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_RESET_SUCCESS){
                closeLoading();
                Toast.makeText( mContext, "密码重置成功,请重新登陆",Toast.LENGTH_SHORT).show();
                // This Handler is created inside handleMessage, so it posts to the same looper;
                // logout runs 2000 ms after the UI below has already been dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ControlCenter.getInstance().logout();
                    }
                },2000);
                // Assumes ControlUI still holds a non-null floating user dialog when a reset
                // succeeds.
                ControlUI.getInstance().mFloatUserDialog.dismiss();
                ControlUI.getInstance().closeSDKUI();
                dismiss();

            } else if(message.what == MSG_RESET_FAIL){
                closeLoading();
                Toast.makeText( mContext, errorMsg,Toast.LENGTH_SHORT).show();
            }
        }
    };

    public ZWChangePsdDialog(Context context){
        // The style is looked up by name at runtime through ResourceUtil rather than a compiled R
        // constant; the same applies to every layout and id below.
        super(context, ResourceUtil.getStyleResIDByName(context,"dialogFullScreen"));
        mContext = context;
    }



    @Override
    public void onClick(View v) {
        // The ids are looked up by name on each click, because no R constants are referenced.
        if(v.getId()==ResourceUtil.getIdResIDByName(getContext(),"float_close")){
            dismiss();
        }else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(),"submit")){
            doResetPass();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getLayoutResIDByName( getContext(),"dialog_float_change_password"));

        passold = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(),"edit_old_password"));
        passnew = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_new_password"));
        passnewcomfirm = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_new_password_confirm"));

        // A transparent window background lets the layout's own drawable define the dialog's
        // visible shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View closeBtn = findViewById(ResourceUtil.getIdResIDByName(getContext(),"float_close"));
        closeBtn.setOnClickListener(this);

        View subBtn = findViewById(ResourceUtil.getIdResIDByName(getContext(),"submit"));
        subBtn.setOnClickListener(this);

        // The window is set to full width, content height and bottom gravity after the views are
        // bound, so the dialog sits as a bottom sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

    }


    /**
     * 重置密码
     */
    private void doResetPass(){
        final String pass1 = passnew.getText().toString().trim();
        final String pass2 = passnewcomfirm.getText().toString().trim();
        String old = passold.getText().toString().trim();
        // The hash is taken before validation runs, so it is refreshed on every submit, even when
        // checkInput then rejects the input.
        mPwdOld = MD5.getMD5String(old);  //原密码md5一次后提交
        // A null result means every check passed; any other value is the message to show, and
        // nothing is sent.
        String errMsg = checkInput(pass1, pass2);
        if(errMsg != null){
            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The account's phone number is passed as the loading text; showLoading ignores this if a
        // loader is already up.
        showLoading(ControlCenter.getInstance().getBaseInfo().phoneNum);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old password goes as its MD5 from above; resetPwd hashes the new one.
                    HttpResultData mResultData = ControlCenter.getInstance().getmLoginService().resetPassword("",pass1,mPwdOld);
                    // A null result or a state object missing "code" or "msg" throws here and ends
                    // in the generic failure branch.
                    LogUtil.d("重置密码:"+mResultData.toString());
                    int code = mResultData.state.getInt("code");
                    String msg = mResultData.state.getString("msg");
                    // Only code 1 counts as success; any other code shows the server's msg text.
                    if(code == 1){
                        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
                        baseInfo.resetPass = pass1;
                        // The saved login list is updated with the new plain password for the
                        // current user name, so stored credentials keep working.
                        CommonFunctionUtils.update_loginList(mContext, baseInfo.loginList, baseInfo.login.getU(), pass1);
                        // Updating the in-memory password means a later checkInput compares the
                        // old-password field against this new value.
                        baseInfo.login.setP(pass1);
                        handler.sendEmptyMessage(MSG_RESET_SUCCESS);
                    }else{
                        errorMsg = msg;
                        handler.sendEmptyMessage(MSG_RESET_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = "重置密码出错!";
                    handler.sendEmptyMessage(MSG_RESET_FAIL);
                }
            }
        }).start();
    }


    /**
     * 输入合法性检查
     */
    private String checkInput(String pass1, String pass2){
        // The checks run in a fixed order and return at the first failure: old password, empty
        // fields, length, match, name clash, spaces.
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String old = passold.getText().toString().trim();
        // The typed old password is compared in plain text with the password held in the current
        // login; a wrong entry stops here before any field checks.
        if(!old.equals(baseInfo.login.getP())){
            return "原密码输入错误";
        }


        if(TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)){
            return "密码不能为空！";
        }
        // Length is counted after trim, so "12345" and "  12345  " are both rejected, while
        // "123456" passes.
        if(pass1.length() < 6 || pass2.length() < 6){
            return "密码不能低于6位字符";
        }

        if (!TextUtils.equals(pass1, pass2)){
            return "两次输入密码不一致";
        }

        //不能和账号密码一样
        if(TextUtils.equals(pass1, baseInfo.regName)){
            return "账号和密码不能一致";
        }

        //判断是否带有空格
        try{
            if(StringHelper.hasSpace(pass1) || StringHelper.hasSpace(pass2)){
                return "密码中不能包含空格";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "密码输入错误";
        }

        return null;
    }




    private void closeLoading() {
        // Clearing the field lets the next showLoading create a fresh loader.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    private void showLoading(String msg) {
        // Guards against stacking two loaders if submit is pressed again while a request is
        // running.
        if (mLoadingDialog != null)
            return;

        mLoadingDialog = new LoadingBase(mContext, msg, "重置密码...");

        mLoadingDialog.show();
    }

}
