/*
 * Checks that the user owns a phone number with the same two-step flow as the bind dialog: request
 * an SMS code of kind "chatcode", then submit number and code to chatCheckPhone. Network work runs
 * on plain threads, and one Handler makes every UI change and reports the outcome through
 * ControlCenter.onResult: 11 with "1" on success, or 12 with a code on failure. The 120-second
 * cooldown shares the static uiState.timeAuth with the bind dialog, so a code requested in either
 * one blocks a new request in the other until it runs out.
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
import com.sdk.inner.ui.loading.LoadingBase;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FloatCheckRoleDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private NewsBean newsBean;

	private EditText et_phone_number;
	private EditText et_phone_code;
	private Button btn_get_code;
	private Button btn_binding;

	/**
	 * Handler message codes; MSG_BINDING_FAIL is also the arg1 sent when the verify call throws.
	 */
	private final int MSG_TIMER = 1;
	private final int MSG_BINDING_SUCCESS = 2;
	private final int MSG_BINDING_FAIL = 3;
	/**
	 * Set by the worker thread just before a failure message is sent; the handler shows it as a
	 * toast.
	 */
	private String errorMsg = "";

	private Timer timer;
	/**
	 * Non-null from showLoading until closeLoading; bind taps are ignored meanwhile.
	 */
	private Dialog mLoadingDialog;

	public FloatCheckRoleDialog(Context context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_check_role_by_phone"));
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);

		et_phone_number = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_et_phone_number"));
		et_phone_code = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_et_phone_code"));
		btn_get_code = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_btn_get_code"));
		btn_binding = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_btn_binding"));
		
		btn_get_code.setOnClickListener(this);
		btn_binding.setOnClickListener(this);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
			dismiss();
		} else if(view.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_btn_get_code")) {
			// A blank field is stopped here; checkPhoneInput then requires exactly 11 characters
			// after trim.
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
	 * isReflash true only resumes the countdown inside the 120 s window; false sends a new request
	 * only outside it, for example 125 000 ms after the stamp, and does nothing at 60 000 ms.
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
					// The code is requested with kind "chatcode"; a failing state.code is toasted
					// on the handler's thread, and empty or unparsable replies are dropped.
					String authMsg = ControlCenter.getInstance().getmLoginService().sendBindAuthMsg(phoneNumber, "chatcode");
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
		// Ticks start at once and repeat every 1000 ms, each only posting MSG_TIMER to the
		// handler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_TIMER);
			}
		}, 0, 1000);
	}

	private void setTimerButton(int time) {
		// Positive seconds disable the button and show the count; zero or less restores it.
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
		// Both fields must be non-empty after trim before the request starts.
		if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)) {
			showLoading();

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Runs on the worker thread; a null result throws here and is reported as
						// a failure.
						HttpResultData rst = ControlCenter.getInstance().getmLoginService().chatCheckPhone(ControlCenter.getInstance().getBaseInfo().login.getU(), mobile, code);

						final int stateCode = rst.state.optInt("code");
						final String msg = rst.state.optString("msg");
						// Only state.code 1 is success; optInt turns a missing code into 0, a
						// failure.
						if (stateCode == 1) {
							handler.sendEmptyMessage(MSG_BINDING_SUCCESS);
						} else {
							errorMsg = msg;
							// The server's state code goes to the game in arg1, so no code can be
							// taken for the timer or a success.
							handler.sendMessage(handler.obtainMessage(MSG_BINDING_FAIL, stateCode, 0));
						}
					} catch (Exception e) {
						e.printStackTrace();
						errorMsg = "验证出错!";
						// On this path arg1 is MSG_BINDING_FAIL, so onResult receives "3".
						handler.sendMessage(handler.obtainMessage(MSG_BINDING_FAIL, MSG_BINDING_FAIL, 0));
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
		// The loading dialog reuses the bind label and takes the phone number as its user name.
		mLoadingDialog = new LoadingBase(context, userName, "绑定手机...");
		mLoadingDialog.show();
	}

	private void closeLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			// Clearing the field lets the next verify tap through.
			mLoadingDialog = null;
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == MSG_TIMER){
				// Example: 20 000 ms after the stamp, (120 000 - 20 000) / 1000 gives 100 seconds.
				int time = (int) ((120000L + uiState.timeAuth - System.currentTimeMillis()) / 1000);
				setTimerButton(time);
				if(time <= 0 && timer != null)
					timer.cancel();
			} else if (msg.what == MSG_BINDING_SUCCESS) {
				closeLoading();

				Toast.makeText(context, "手机验证通过", Toast.LENGTH_SHORT).show();

				// Reports result code 11 with "1", then closes the dialog.
				ControlCenter.getInstance().onResult(11, "1");
				dismiss();
			} else {
				closeLoading();

				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				ControlCenter.getInstance().onResult(12, "" + msg.arg1);
			}
		}
	};
}
