/*
 * Forced real-name verification dialog: the user enters a name and an ID card number, and the
 * submit button sends them to LoginService.IDVerification on a worker thread. The JSON reply
 * reaches a UI-thread Handler as a state code. On success the verified and adult flags go into the
 * shared login result, other SDK dialogs refresh their markers, and a repeating check on
 * ControlCenter's handler may start for minors. The dialog registers itself in ControlUI while
 * shown and clears that in onStop, which also starts login if no user is logged in.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.maneger.CheckTimeOutHelper;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.SPUtil;

import org.json.JSONObject;

public class ZwIDVerifyForceDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private ImageView mIvClose;
	private EditText mTrueName, mIDCard;
	private TextView mTvSwitchAccount;
	private int mTrueNameSwitch;
	/**
	 * Written by the worker thread in IDVerification and read by the handler to toast failures;
	 * starts empty.
	 */
	private String errorMsg = "";
	/**
	 * Fetched in onCreate, so IDVerification must not run before the dialog is created.
	 */
	private BaseInfo baseInfo;

	public ZwIDVerifyForceDialog(Context context,int trueNameSwitch) {
		super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
		mContext = context;
		mTrueNameSwitch = trueNameSwitch;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_idverify_force"));
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
		mIvClose = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close"));
		findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);

		mTrueName = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_trueName"));
		mIDCard = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_idcard"));
		mTvSwitchAccount = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_switch_account"));
		mTvSwitchAccount.setOnClickListener(this);

		getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		Drawable drawable = mTrueName.getCompoundDrawables()[1];
		baseInfo = ControlCenter.getInstance().getBaseInfo();

		// Registered so other SDK code can reach the open dialog; onStop sets it back to null.
		ControlUI.getInstance().mIDVerifyForceDialog = this;

		// Only the value 2 shows the close icon; every other value hides it and shows the
		// switch-account link instead.
		if(mTrueNameSwitch == 2){
			mIvClose.setVisibility(View.VISIBLE);
			mTvSwitchAccount.setVisibility(View.GONE);
		}else{
			mIvClose.setVisibility(View.GONE);
			mTvSwitchAccount.setVisibility(View.VISIBLE);
		}

		mTrueName.setOnTouchListener(new View.OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right-hand compound drawable. A tap ending right of width minus
                // right padding minus icon width clears the field: with width 600, padding 20 and
                // icon 48, any x above 532 clears. Returning false keeps the EditText's normal
                // touch handling, such as cursor placement and keyboard.
                Drawable drawable = mTrueName.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                if (event.getX() > mTrueName.getWidth() - mTrueName.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    mTrueName.setText("");
                }
                return false;
            }
        });

		mIDCard.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same clear-on-icon rule as the name field, applied to the ID card field.
				Drawable drawable = mIDCard.getCompoundDrawables()[2];
				//如果右边没有图片，不再处理
				if (drawable == null)
					return false;
				//如果不是抬起事件，不再处理
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;
				if (event.getX() > mIDCard.getWidth() - mIDCard.getPaddingRight() - drawable.getIntrinsicWidth()) {
					mIDCard.setText("");
				}
				return false;
			}
		});
		// Runs after all views are set up; any value other than 1 leaves the session as it is.
		if (CheckTimeOutHelper.getInstance().getTimeout() == 1) {
			ChannelSDK.getInstance().wdLogout();//弹出实名认证框的时候，注销账号，登录的时候弹出登录框
		}
	}

	@Override
	public void onClick(View v) {
		// The three checks are separate ifs, but each id belongs to one view, so at most one
		// branch runs per click.
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
			dismiss();
		}
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
			// Emptiness is tested without trimming, so a field holding only spaces passes and is
			// sent as is.
			if(TextUtils.isEmpty(mTrueName.getText().toString())){
				Toast.makeText(mContext,"姓名不能为空！",Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(mIDCard.getText().toString())){
				Toast.makeText(mContext,"身份证信息不能为空！",Toast.LENGTH_SHORT).show();
				return;
			}
			IDVerification();//调用实名认证接口
		}
		if(v.getId() ==  mTvSwitchAccount.getId()){
			new ZWSwicthConfirmDoalog(mContext).show();

		}
	}

	/**
	 * Acts only when verification passed, the heartbeat flag is on and the user is not an adult.
	 * It drops every pending callback on ControlCenter's shared handler, then after 1000 ms starts
	 * a task that re-posts itself every mCheckTimeSpace ms before calling checkTimeOut. The check
	 * repeats until that handler's callbacks are removed. ControlCenter's context must be an
	 * Activity for the cast.
	 */
	public void  checkRealNameTimeout(boolean isRealNameVerification ,boolean timecount,boolean isAdult){
		if(isRealNameVerification){
			if(timecount && !isAdult){
				ControlCenter.getInstance().mCheckTimeHandler.removeCallbacksAndMessages(null);
				ControlCenter.getInstance().mCheckTimeHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ControlCenter.getInstance().mCheckTimeHandler.postDelayed(this,ControlCenter.getInstance().mCheckTimeSpace );
						CheckTimeOutHelper.getInstance().checkTimeOut((Activity) ControlCenter.getInstance().getmContext());
					}
				}, 1000);
			}
		}
	}


	private void IDVerification() {
		// Text is read here on the UI thread and captured as finals for the worker.
		final String trueName = mTrueName.getText().toString();
		final String idCard = mIDCard.getText().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Falls back to ControlCenter's account name when the base info has no user
					// name.
					String userName = baseInfo.userName;
					if (TextUtils.isEmpty(userName)) {
						userName = ControlCenter.getInstance().mAccount;
					}
					LoginService loginService = new LoginService();
					String response = loginService.IDVerification(userName, trueName, idCard);

					JSONObject rootJsonObject = new JSONObject(response);
					int returnCode = rootJsonObject.getJSONObject("state").getInt("code");
					errorMsg = rootJsonObject.getJSONObject("state").getString("msg");

					// The local record and adult flag are saved only when verification succeeded
					// and a user is logged in, before the handler reads the adult flag. A missing
					// "data" or "is_adult" throws into the catch.
					if (returnCode == 1 && ControlCenter.getInstance().isLogin()) {  // 如果实名认证成功，保存在本地
						SPUtil spTrueName = new SPUtil(mContext, "trueNameList");
						spTrueName.putString(baseInfo.login.getU(), "1");

						JSONObject dataObject = rootJsonObject.getJSONObject("data");
						int is_adult = dataObject.getInt("is_adult");
						baseInfo.loginResult.setTrueName(true);
						baseInfo.loginResult.setAdult(is_adult == 0 ? false : true);
						ControlCenter.getInstance().onIDVerification();
					}
					// The server code becomes the message's what; any code other than 1 makes the
					// handler toast errorMsg.
					handler.sendEmptyMessage(returnCode);
				} catch (Exception e) {
					e.printStackTrace();
					// Network, parse and missing-field errors all end as code 0 with a generic
					// message.
					errorMsg = "验证出错!";
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the dialog, which must have one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Sets the verified flag again, which the worker skips when no user is logged in,
				// then refreshes red markers and may start the repeat check before dismissing.
				ControlUI.getInstance().closeSDKUI();
				Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();
				if (ControlCenter.getInstance().getBaseInfo().loginResult != null) {
					ControlCenter.getInstance().getBaseInfo().loginResult.setTrueName(true);
				}
				if (ControlUI.getInstance().mFloatHomeDialog != null) {
					ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
				}
				if (ControlUI.getInstance().mFloatUserDialog != null) {
					ControlUI.getInstance().mFloatUserDialog.setRedState();
				}

				if (ControlCenter.getInstance().getBaseInfo().loginResult != null) {
					checkRealNameTimeout(true,ControlCenter.getInstance().getBaseInfo().loginResult.getHeartBeat(),
							ControlCenter.getInstance().getBaseInfo().loginResult.isAdult());
				}
				ZwIDVerifyForceDialog.this.dismiss();
			} else {
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		//恢复状态
		ControlUI.getInstance().mIDVerifyForceDialog = null;

		// Any stop without a logged-in user starts the login flow again.
		if (!ControlCenter.getInstance().isLogin())
			ControlCenter.getInstance().login();
	}
}
