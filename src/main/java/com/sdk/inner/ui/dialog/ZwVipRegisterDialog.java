/*
 * Bottom-anchored VIP registration form that collects a QQ number, a birthday picked through a
 * date dialog, and a phone number. registerVip validates the fields in order and sends them with
 * LoginService.addVipMember on a worker thread. The JSON reply comes back to the UI thread through
 * the phone field. Code 1 opens ZwVipRegisterRuleDialog and closes this form; other codes toast
 * the server message. refreshAuthMsg throttles an auth-message request to one per two minutes
 * using the shared uiState.timeAuth stamp.
 */
package com.sdk.inner.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.utils.PhoneUtils;
import com.sdk.inner.utils.ResourceUtil;

import java.util.Calendar;

import org.json.JSONObject;

public class ZwVipRegisterDialog extends Dialog implements View.OnClickListener{


	private Context mContext;
	/**
	 * Set from the trimmed inputs in registerVip and read by the worker thread that sends them.
	 */
	private String qq;
	private String date;
	private String phone;
	private EditText mEtQq, mEtPhone;
	private TextView mTvBirthday;
	/**
	 * Last confirmed picker date; mMonth is zero-based, as DatePicker gives it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private Dialog mLoadingDialog;

	public ZwVipRegisterDialog( Context context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
		mContext = context;

	}


	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
			dismiss();
		}else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")){
			registerVip();
			
		}else if(v.getId() == mTvBirthday.getId()){
			setDate();//选择日期
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_float_vip_register"));
		mEtQq = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "et_qq"));
		mTvBirthday = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_birthday"));
		mEtPhone = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "et_phone"));
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
		findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);
		mTvBirthday.setOnClickListener(this);

		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		refreshAuthMsg(null,true);
		
	}

	private void registerVip(){

		qq = mEtQq.getText().toString().trim();
		// The birthday view is only filled by setDate, so it stays empty until a date is
		// confirmed.
		date = mTvBirthday.getText().toString().trim();
		phone = mEtPhone.getText().toString().trim();
		if(TextUtils.isEmpty(qq)){
			Toast.makeText(mContext,"请填写QQ号码",Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(date)){
			Toast.makeText(mContext,"请选择您的生日",Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(phone)){
			Toast.makeText(mContext,"请填写手机号码",Toast.LENGTH_SHORT).show();
		}else{
			// The format is checked only after all three fields are non-empty, so each tap shows
			// at most one toast.
			if (!PhoneUtils.isChinaPhoneLegal(phone)) {
				Toast.makeText(mContext,"手机号码格式不正确",Toast.LENGTH_SHORT).show();
			}else{
				// Success is code 1. A null result shows nothing and leaves the dialog open. The
				// request runs off the UI thread and its answer is shown back on it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final JSONObject object = new LoginService().addVipMember(qq,date,phone);
						// Posting to the phone field runs the reply on the UI thread, where toasts
						// and dialogs may be shown.
						mEtPhone.post(new Runnable() {
							@Override
							public void run() {
								if(object !=null){
									int code = object.optInt("code");
									if(code == 1){ 
										new ZwVipRegisterRuleDialog(mContext).show();//展示申请成功窗口
										dismiss();	//关闭窗口
									}else{
											String msg = object.optString("msg");
											Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
									}
								
								}
							}
						});
					}
				}).start();
			}
		}
	}


	/**
	 * Both paths compare the time since uiState.timeAuth with 120000 ms. With isTimer true the
	 * method only returns, whether inside or past that window. Otherwise it proceeds only once the
	 * window has passed: stamped 100000 ms ago it returns, 130000 ms ago it sends. The stamp is
	 * set before the request, so a failed send still blocks retries for two minutes. sendAuthMsg
	 * runs on the calling thread.
	 */
	private void refreshAuthMsg(String authCode, boolean isTimer) {
		long current = System.currentTimeMillis();
		String msg = "";
		if (isTimer) {//如果是计时自动验证
			if (current - uiState.timeAuth > 2 * 60 * 1000) {//停止验证
				return;
			}
		} else {//如果是点击刷新验证信息
			if (current - uiState.timeAuth <= 2 * 60 * 1000) {//未到验证时间
				return;
			}
			uiState.timeAuth = current;
			msg = ControlCenter.getInstance().getmLoginService().sendAuthMsg(authCode);
			if (!TextUtils.isEmpty(msg)) {
				try {
					JSONObject rootJsonObject = new JSONObject(msg);
					int returnCode = rootJsonObject.getJSONObject("state").getInt("code");
					final String errorMsg = rootJsonObject.getJSONObject("state").getString("msg");
					// Only a non-1 code is shown; a reply that fails to parse is ignored.
					if (returnCode != 1) {//验证不通过
						Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
				}
			}
		}
	}



	public  void setDate(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		final LinearLayout ly = (LinearLayout) this.getLayoutInflater().inflate(ResourceUtil.getLayoutResIDByName(getContext(), "zw_date_picker"), null);
		final DatePicker datePicker=(DatePicker) ly.findViewById(ResourceUtil.getIdResIDByName(getContext(), "date_picker"));
		// Hides the picker's calendar view.
		datePicker.setCalendarViewShown(false);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());//现在系统时间
		// Starts on today's date, with no change listener.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

		//绑定AlertDailog和DatePicker
		builder.setView(ly);
		builder.setTitle("设置日期信息");
		//确定按钮
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// getMonth is zero-based, so 5 January 1990 (month 0, day 5) becomes 1990-01-05.
				String dateStr = String.format("%d-%02d-%02d",
						datePicker.getYear(),datePicker.getMonth() + 1 ,  datePicker.getDayOfMonth() );
				// 设置显示日期，Calendar.MONTH从0开始，所以实际使用时要+1

				StringBuffer sb = new StringBuffer();
				sb.append(dateStr);
				mTvBirthday.setText(sb);

				mYear = datePicker.getYear();
				mMonth = datePicker.getMonth();
				mDay = datePicker.getDayOfMonth();

				dialog.cancel();
			}
		});
		//取消按钮
		builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

}
