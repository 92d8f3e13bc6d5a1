/*
 * Bottom-anchored, full-width information panel opened after a successful VIP registration; its
 * layout carries the content, and its only wired control is the close button, which dismisses it.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sdk.inner.utils.ResourceUtil;

public class ZwVipRegisterRuleDialog extends Dialog implements View.OnClickListener{

	private Context mContext;

	public ZwVipRegisterRuleDialog( Context context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
		mContext = context;
	}

	@Override
	public void onClick(View v) {
		// The close button is the only view given this listener.
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
			dismiss();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_float_vip_register_rule"));
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);

		// Full width at the bottom, matching the registration form it follows.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}




}
