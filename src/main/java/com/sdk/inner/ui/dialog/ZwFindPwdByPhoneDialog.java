/*
 * Lets a user reset a forgotten password using an account name, a phone number and an SMS code,
 * inside a full-screen dialog. The code button first validates the account and phone.
 * refreshAuthMsg then stamps the shared uiState.timeAuth, requests an SMS on a background thread,
 * and starts a one-second Timer whose MSG_TIMER messages drive a 120-second countdown on the
 * button. Submitting runs checkInput, shows a loading dialog and calls findPasswordByMobile on a
 * worker thread. The result comes back through handler as MSG_RESET_SUCCESS or MSG_RESET_FAIL,
 * with any failure text carried in errorMsg. Because the countdown is measured from
 * uiState.timeAuth, reopening the dialog inside the window resumes it.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.PhoneUtils;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.StringHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ZwFindPwdByPhoneDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private Dialog mLoadingDialog; // 显示在最外层的，loading窗口 这个不要跟uiutil里的搞混了

    private EditText mEtPhone,mEtCode,mEtPwd,mEtPwd2,mEtAccount;
    private EditText passnewcomfirm;
    private TextView mTvContactKefu;
    private Button   mBtnGetCode;
    /**
     * Failure text written by worker threads just before they post MSG_RESET_FAIL; handler reads
     * it on its own thread to show the toast.
     */
    private String errorMsg = "";

    /**
     * Message codes for handler; the reset worker sends the literal values 2 and 3, so these
     * constants must keep those values.
     */
    private final int MSG_RESET_SUCCESS = 2;
    private final int MSG_RESET_FAIL = 3;

    /**
     * Sent once a second by the Timer started in refreshAuthMsg to repaint the countdown on the
     * get-code button.
     */
    private final int MSG_TIMER = 1;

    //  定时器
    private Timer            timer;

    public ZwFindPwdByPhoneDialog(Context context) {
        // Resources are resolved by name through ResourceUtil throughout, so these style, layout
        // and id names must match resources packaged with the app.
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_find_pwd_by_phone"));


        mEtPwd = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "et_pwd"));
        mEtPwd2 = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "et_pwd_2"));
        mEtAccount = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "et_account"));
        mEtPhone = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "et_phone"));
        mEtCode = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "et_code"));
        mBtnGetCode = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "btn_get_code"));

        mTvContactKefu=(TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_contact"));
        mTvContactKefu.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        //加入确认密码
        passnewcomfirm=(EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_new_password_confirm"));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // With init=true this never sends an SMS; it only resumes the countdown if a code was sent
        // less than 120 seconds ago, for example from an earlier instance of this dialog.
        refreshAuthMsg(null,true);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on each click and compared, since there are no compile-time id
        // constants here.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")){
            //重置密码
            doResetPass();
        }else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "btn_get_code")){
            //获取验证码 需要检查账号和手机号码
            String account = mEtAccount.getText().toString().trim();
            String phone = mEtPhone.getText().toString().trim();

            //检查账号
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(mContext, "账号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            //检查手机号码
            if(!PhoneUtils.isChinaPhoneLegal(phone)){
                Toast.makeText(mContext, "手机号不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            // Does nothing if the previous code is still inside its 120-second window;
            // setTimerButton also keeps the button disabled during that time.
            refreshAuthMsg(phone,false);


        }else if(v.getId() == mTvContactKefu.getId()){
            // 在线客服
            Intent intent = new Intent(mContext, SobotMainActivity.class) ;
            // NEW_TASK is required because mContext may not be an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
            mContext.startActivity(intent) ;
            return;
        }

    }

    // 重置密码UI
    private void doResetPass() {
        final String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        String pwd2 = mEtPwd2.getText().toString().trim();
        //获取新的手机号
        final String phone = mEtPhone.getText().toString().trim();
        final String code = mEtCode.getText().toString().trim();

        // 检查输入
        String checkResult = checkInput(account,phone, pwd, pwd2,code);
        if (checkResult != null) {
            Toast.makeText(mContext, checkResult, Toast.LENGTH_SHORT).show();
            return;
        }


        // The loading dialog shows the phone number stored in the global base info, not the number
        // typed into this form.
        showLoading(ControlCenter.getInstance().getBaseInfo().phoneNum);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, so it runs off the UI thread; its outcome reaches the
                    // UI only through handler messages.
                    HttpResultData rs = ControlCenter.getInstance().getmLoginService()
                            .findPasswordByMobile(account,phone,code,pwd);

                    LogUtil.d("找回密码:" + rs.toString());

                    // The server signals success with state.code == 1; any other code shows the
                    // server's msg.
                    int code = rs.state.getInt("code");
                    String msg = rs.state.getString("msg");

                    if (code == 1) {
                        handler.sendEmptyMessage(2);
                    } else {
                        errorMsg = msg;
                        handler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = "找回密码出错!";
                    handler.sendEmptyMessage(3);
                }

            }
        }).start();
    }

    // 检查输入
    private String checkInput(String account, String phone, String pwd, String pwd2,String code) {
        // Rules run in display order so the user sees one problem at a time: account, phone,
        // password present, at least 6 characters, no spaces, matching confirmation, then a code
        // of at least 4 characters.
        if (TextUtils.isEmpty(account)) {
            return "账号不能为空";
        }
        // 检查手机号码格式
        if(!PhoneUtils.isChinaPhoneLegal(phone)){
            return "手机号不正确";
        }

        if (TextUtils.isEmpty(pwd)) {
            return "密码不能为空！";
        }

        // 检查密码格式
        if (pwd.length() < 6) {
            return "密码不能低于6位字符";
        }

        if (StringHelper.hasSpace(pwd) || StringHelper.hasSpace(pwd)) {
            return "密码中不能包含空格";
        }

        if (!pwd.equals(pwd2)) {
            return "两次密码不一致";
        }

        // 检查验证码
        if(TextUtils.isEmpty(code)){
            return "验证码不能为空";
        }

        // Only a minimum length is checked here; whether the code is actually valid is decided by
        // the server.
        if (code.length() < 4) {
            return "验证码错误";
        }

        return null;
    }

    /**
     * Nulling the field lets showLoading create a fresh dialog on the next submit.
     */
    private void closeLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void showLoading(String phoneNum) {
        // Keeps repeated submits from stacking loading dialogs while a request is in flight.
        if (mLoadingDialog != null)
            return;

        mLoadingDialog = new LoadingBase(mContext, phoneNum, "重置密码...");
        mLoadingDialog.show();
    }

    /**
     * Bound to the thread that constructs the dialog, so worker threads and the Timer thread
     * change views only through messages handled here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == MSG_RESET_SUCCESS) {
                closeLoading();
                Toast.makeText(mContext, "密码重置成功,请重新登陆", Toast.LENGTH_SHORT).show();
                //延迟退出登录
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ControlCenter.getInstance().logout();
                    }
                },2000);
                //关闭窗口
                ZwFindPwdByPhoneDialog.this.dismiss();

            } else if (msg.what == MSG_RESET_FAIL) {
                closeLoading();

                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_TIMER) {
                //计时器
                long nowTime = System.currentTimeMillis();
                // Seconds left in the 120-second window. Example: timeAuth 10,000 ms ago gives
                // (120000 - 10000)/1000 = 110, shown as "110秒内有效".
                int delta = (int)((uiState.timeAuth +120000-nowTime)/1000); //120秒 2分钟

                setTimerButton(delta);

                // At zero or below, setTimerButton has already re-enabled the button and the Timer
                // stops ticking.
                if(delta <= 0) {
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            } else {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

        };
    };

    /**
     * Shared by the resume in onCreate and by the get-code button; uiState.timeAuth is the single
     * clock for both.
     */
    private void refreshAuthMsg(final String phone,boolean init){
        long nowTime = System.currentTimeMillis();

        if (init) {
            // Example: a code sent 130 s ago gives 130000 > 120000, so no countdown is started.
            if (nowTime - uiState.timeAuth > 120000) //验证码已过期，不显示倒计时
                return;
        }else {
            if (nowTime - uiState.timeAuth <= 120000)
                return;

            // Stamped before the request goes out, so the countdown starts even if sending fails,
            // and a second tap within 120 s is ignored.
            uiState.timeAuth = nowTime;

            //重新获取验证码,不占用界面线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The reply is expected as JSON with state.code and state.msg; an empty reply
                    // or a parse error is ignored silently.
                    final String result = ControlCenter.getInstance().getmLoginService().sendAuthMsg(phone);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            int code = jo.getJSONObject("state").getInt("code");
                            final String msg = jo.getJSONObject("state").getString("msg");

                            // Only failures are reported; the toast is posted through handler
                            // because this code runs on a worker thread.
                            if (code != 1) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }).start();
        }
        // Fires immediately and then every 1000 ms; each tick posts MSG_TIMER instead of touching
        // the button from the Timer thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_TIMER);
            }
        }, 0, 1000);
    }

    private void setTimerButton( int delta) {
        // A positive delta shows the remaining seconds and disables the button; otherwise the
        // normal style, label and click are restored.
        if ( delta > 0) {
            mBtnGetCode.setBackground(uiUtils.createAuthDrawableN());
            mBtnGetCode.setText(delta + "秒内有效");
            mBtnGetCode.setEnabled(false);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(ResourceUtil.getDrawableResIDByName(getContext(), "blues_btn_style"));
            mBtnGetCode.setBackground(drawable);
            mBtnGetCode.setText("获取验证码");
            mBtnGetCode.setEnabled(true);
        }
    }

}
