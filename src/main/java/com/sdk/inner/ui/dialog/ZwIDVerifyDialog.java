/*
 * Collects a real name and an ID-card number in a bottom-anchored dialog and submits them for
 * identity verification. Submit checks that both fields are non-empty. IDVerification then calls
 * LoginService on a background thread and forwards the server's state.code to handler as the
 * message code, with state.msg placed in errorMsg. On code 1 the worker records the user in the
 * trueNameList store, updates the login result's real-name and adult flags, and notifies
 * ControlCenter. The handler meanwhile closes the SDK UI, refreshes the red-dot indicators on the
 * float dialogs and dismisses. Each text field clears itself when tapped on its right-hand
 * drawable.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.SPUtil;

import org.json.JSONObject;

public class ZwIDVerifyDialog extends Dialog implements View.OnClickListener {
    // 上下文
    private Context mContext;
    private EditText mTrueName,mIDCard;
    /**
     * Server message set by the worker before handler shows it for any code other than 1.
     */
    private String errorMsg = "";

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // what is the raw server code, so only 1 counts as success and every other value falls
            // through to the toast.
            if (msg.what == 1) {// 认证成功，并关闭
                ControlUI.getInstance().closeSDKUI();
                Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();

                ControlCenter.getInstance().getBaseInfo().loginResult.setTrueName(true);
                // The float dialogs may be null, so each one is refreshed only when it exists.
                if (ControlUI.getInstance().mFloatHomeDialog != null)
                    ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
                if (ControlUI.getInstance().mFloatUserDialog != null)
                    ControlUI.getInstance().mFloatUserDialog.setRedState();

                dismiss();
            } else {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
    };

    public ZwIDVerifyDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_idverify"));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);

        mTrueName = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(),"edit_trueName"));
        mIDCard=(EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(),"edit_idcard"));


        // Full width and content height, pinned to the bottom of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        mTrueName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
                // top, right, bottom.
                Drawable drawable=mTrueName.getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                // 如果不是抬起事件，不再处理
                if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // A tap counts as hitting the drawable past width minus right padding minus icon
                // width. Example: width 600, padding 20 and icon 40 clear the field for x > 540.
                // Returning false lets the EditText still handle the touch.
                if (motionEvent.getX() > mTrueName.getWidth()
                        - mTrueName.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    mTrueName.setText("");
                }
                return false;
            }
        });

        mIDCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Drawable drawable=mIDCard.getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                // 如果不是抬起事件，不再处理
                if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (motionEvent.getX() > mIDCard.getWidth()
                        - mIDCard.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    mIDCard.setText("");
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }
        if (v.getId()==ResourceUtil.getIdResIDByName(getContext(),"submit")){
            // Only emptiness is checked here; the format of the name and ID number is left to the
            // server.
            if (TextUtils.isEmpty(mTrueName.getText().toString())){
                Toast.makeText(mContext,"姓名不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mIDCard.getText().toString())){
                Toast.makeText(mContext,"身份证信息不能为空！",Toast.LENGTH_SHORT).show();
                return;
            }
            IDVerification();
        }
    }
    private void IDVerification(){
        final String trueName=mTrueName.getText().toString();
        final String idCard=mIDCard.getText().toString();
        final BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends the account name from the shared base info; this runs off the UI
                    // thread because it blocks on the network.
                    String result = new LoginService().IDVerification(baseInfo.userName,trueName,idCard);
                    JSONObject jo = new JSONObject(result);
                    int code =jo.getJSONObject("state").getInt("code");
                    errorMsg = jo.getJSONObject("state").getString("msg");
                    handler.sendEmptyMessage(code);
                    if (code ==1 ){
                        SPUtil spUtil=new SPUtil(mContext,"trueNameList");
                        // Records "1" under the login's user key in the trueNameList store.
                        spUtil.putString(baseInfo.login.getU(),1+"");
                        // data.is_adult of 0 means not adult and any other value means adult; if
                        // the field is missing it throws and skips the remaining updates.
                        int is_adult = jo.getJSONObject("data").getInt("is_adult");
                        baseInfo.loginResult.setTrueName(true);
                        baseInfo.loginResult.setAdult(is_adult==0?false:true);

                        ControlCenter.getInstance().onIDVerification();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }



}
