/*
 * A dialog that shows how many coins the payment will use. On confirm it starts a balance payment
 * through BalanceTask, using the context given to the constructor. Either button closes it.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.task.BalanceTask;

/**
 * Confirms paying the order with platform coins.
 */
public class ZwYoubiPayConfirmDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private final int mCoins;

    public ZwYoubiPayConfirmDialog(Context context, int coins) {
        super(context);
        mContext = context;
        mCoins = coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_youbi_pay_comfirm"));
        TextView coins = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_youbi_coins"));
        // The count is shown exactly as passed to the constructor; nothing here compares it with a
        // balance.
        coins.setText("本次支付将使用" + mCoins + "游币");
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "btn_youbi_confirm")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "btn_youbi_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "btn_youbi_confirm")) {
            // The task gets the context from the constructor, not the dialog's own context.
            new BalanceTask(mContext).pay("21");
        }
        // Runs for both buttons, so cancel only closes the dialog.
        dismiss();
    }
}
