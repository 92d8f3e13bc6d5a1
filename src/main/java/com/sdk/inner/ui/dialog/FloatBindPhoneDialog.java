/*
 * Lets the user bind a phone number in two steps: request an SMS code, then submit the number with
 * that code. Both network calls run on plain threads and report back through one Handler, which
 * makes every UI change: countdown ticks, closing the loading dialog, and the success or failure
 * outcome. The 120-second code cooldown is measured from the static timestamp uiState.timeAuth, so
 * any code request that stamps it also blocks and counts down here. On success the login result is
 * flagged as bound, closeSDKUI is called and the home and user dialogs refresh their red-point
 * state.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FloatBindPhoneDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private NewsBean newsBean;

	private EditText et_phone_number;
	private EditText et_phone_code;
	private Button btn_get_code;
	private Button btn_binding;

	/**
	 * Handler message codes: a once-per-second countdown tick and the two outcomes of the bind
	 * request.
	 */
	private final int MSG_TIMER = 1;
	private final int MSG_BINDING_SUCCESS = 2;
	private final int MSG_BINDING_FAIL = 3;
	/**
	 * Written by the bind worker thread and read by the handler on MSG_BINDING_FAIL; holds the
	 * server message, or a fixed text when the call throws.
	 */
	private String errorMsg = "";

	private Timer timer;
	/**
	 * Non-null from showLoading until closeLoading; onClick uses it to ignore repeated bind taps.
	 */
	private Dialog mLoadingDialog;

	public FloatBindPhoneDialog(Context context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_bind_phone"));
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);

		et_phone_number = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_et_phone_number"));
		et_phone_code = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_et_phone_code"));
		btn_get_code = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_btn_get_code"));
		btn_binding = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_btn_binding"));
		
		btn_get_code.setOnClickListener(this);
		btn_binding.setOnClickListener(this);

		// Stores this instance in ControlUI's public field each time the dialog is created.
		ControlUI.getInstance().mFloatBindPhoneDialog = this;

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the ticks when the dialog stops; the cooldown stamp stays in uiState.timeAuth, so
		// a reopened dialog still refuses a new code until 120 s have passed.
		if (timer != null) timer.cancel();
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
			dismiss();
		} else if(view.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_btn_get_code")) {
			// isInputEmpty catches only a blank field; checkPhoneInput then requires exactly 11
			// characters after trim, with no check that they are digits.
			if(isInputEmpty()) {
				Toast.makeText(context, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
				return;
			}
			String phoneNumber = et_phone_number.getText().toString().trim();
			String tips = checkPhoneInput(phoneNumber);
			if (tips != null) {
				Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
				return;
			}
			refreshAuthMsg(phoneNumber,false);
		} else if(view.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_btn_binding")) {
			// Ignores taps while a bind request is already running.
			if (mLoadingDialog != null) {
				return;
			}
			doBinding();
		}
	}

	private boolean isInputEmpty(){
		String phone = et_phone_number.getText().toString().trim();
		if(TextUtils.isEmpty(phone)) {
			return true;
		}
		return false;
	}
	

	private String checkPhoneInput(String phoneInput) {
		String mes = null;
		if (TextUtils.isEmpty(phoneInput)) {
			mes = "手机号为空！";
		}else {
			if (11 != phoneInput.length()) {
				mes = "请输入正确的手机号码!";
			}
		}
		return mes;

	}
	
	/**
	 * With isReflash true it only restarts the countdown, and only within 120 s of the stamp; with
	 * false it returns silently inside the cooldown, otherwise stamps the time, sends the code
	 * request and starts the countdown. Example: a tap 130 000 ms after the last stamp goes
	 * through, one at 90 000 ms does nothing.
	 */
	private void refreshAuthMsg(final String phoneNumber, boolean isReflash){
		long timeCurr = System.currentTimeMillis() ;
		if(isReflash){
			long meshTime = timeCurr - uiState.timeAuth;
			if(meshTime > 120000L){
				return;
			}
		} else {
			long meshTime = timeCurr - uiState.timeAuth;
			if(meshTime <= 120000L){
				return;
			}
			//将当前时间保存
			uiState.timeAuth = timeCurr;
			//网络获取验证码,不占用界面线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs off the UI thread; only a parsed state.code other than 1 gives a toast,
					// posted to the handler's thread, while an empty reply or bad JSON is dropped.
					String authMsg = ControlCenter.getInstance().getmLoginService().sendBindAuthMsg(phoneNumber, "bindmobile");
					if(!TextUtils.isEmpty(authMsg)){
						try {
							JSONObject json = new JSONObject(authMsg);
							JSONObject jState = json.getJSONObject("state");
							int code = jState.getInt("code");
							final String msg = jState.getString("msg");
							if(code != 1) {
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
									}
								});
							}
						} catch (Exception e) {
						}
					}
				}
			}).start();
		}
		
		// 开始计时
		timer = new Timer();
		// Fires at once and then every 1000 ms; each tick only posts MSG_TIMER, so the button
		// changes on the handler's thread, not the timer thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_TIMER);
			}
		}, 0, 1000);
	}

	private void setTimerButton(int time) {
		// Positive seconds disable the button and show the count; zero or less restores it for a
		// new request.
		if(time > 0){
			btn_get_code.setBackground(uiUtils.createAuthDrawableN());
			btn_get_code.setText(time + "秒内有效");
			btn_get_code.setEnabled(false);
		}else{
			btn_get_code.setBackground(uiUtils.createAuthDrawable());
			btn_get_code.setText("获取验证码");
			btn_get_code.setEnabled(true);
		}
	}

	private void doBinding() {
		final String mobile = et_phone_number.getText().toString().trim();
		final String code = et_phone_code.getText().toString().trim();
		// Both fields must be non-empty after trim; length and form of the code are left to the
		// server.
		if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)) {
			showLoading();

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Any exception here, a null result or state included, ends as
						// MSG_BINDING_FAIL with the fixed text, so the loading dialog is closed on
						// every outcome.
						HttpResultData rst = ControlCenter.getInstance().getmLoginService().bindingPhone(ControlCenter.getInstance().getBaseInfo().login.getU(), mobile, code);

						final int stateCode = rst.state.optInt("code");
						final String msg = rst.state.optString("msg");
						// Only state.code 1 counts as bound; optInt gives 0 for a missing code,
						// which counts as failure.
						if (stateCode == 1) {
							handler.sendEmptyMessage(MSG_BINDING_SUCCESS);
						} else {
							errorMsg = msg;
							handler.sendEmptyMessage(MSG_BINDING_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
						errorMsg = "验证出错!";
						handler.sendEmptyMessage(MSG_BINDING_FAIL);
					}
				}
			}).start();
		} else {
			Toast.makeText(context, "输入不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

	private void showLoading() {
		if(mLoadingDialog!=null){
			return;
		}
		String userName = et_phone_number.getText().toString().trim();
		// The phone number is passed as the loading dialog's user-name argument.
		mLoadingDialog = new LoadingBase(context, userName, "绑定手机...");
		mLoadingDialog.show();
	}

	private void closeLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			// Clearing the field reopens the guards in onClick and showLoading for the next
			// attempt.
			mLoadingDialog = null;
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == MSG_TIMER){
				// Seconds left are (120 000 + stamp - now) / 1000, truncated: 45 500 ms after the
				// stamp gives 74; at 0 or below the button is restored and the ticks stop.
				int time = (int) ((120000L + uiState.timeAuth - System.currentTimeMillis()) / 1000);
				setTimerButton(time);
				if(time <= 0 && timer != null)
					timer.cancel();
			} else if (msg.what == MSG_BINDING_SUCCESS) {
				closeLoading();

				Toast.makeText(context, "手机绑定成功", Toast.LENGTH_SHORT).show();

				// Marks the current login result as phone-bound before closeSDKUI and the
				// red-point refreshes run.
				ControlCenter.getInstance().getBaseInfo().loginResult.setBindPhone(true);

				ControlUI.getInstance().closeSDKUI();

				ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
				ControlUI.getInstance().mFloatUserDialog.setRedState();
				dismiss();
			} else if (msg.what == MSG_BINDING_FAIL) {
				closeLoading();

				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
