/*
 * Asks the user to confirm switching accounts. Cancel only dismisses, while confirm dismisses,
 * logs out through ControlCenter and closes any forced ID-verify dialog held by ControlUI.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

public class ZWSwicthConfirmDoalog extends Dialog implements View.OnClickListener {
    public ZWSwicthConfirmDoalog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and button ids are resolved by name through ResourceUtil.
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_dialog_switch_confirm"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_cancel")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_confirm")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by comparing ids resolved on each click.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_cancel")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_confirm")) {
            // Confirm logs out, then closes the forced ID-verify dialog, if ControlUI holds one,
            // whose onStop then finds no login and opens login again.
            dismiss();
            ControlCenter.getInstance().logout();
            if (ControlUI.getInstance().mIDVerifyForceDialog != null) {
                ControlUI.getInstance().mIDVerifyForceDialog.dismiss();
            }
        }
    }
}
