/*
 * Fetches the pay channels for a PayParam on a new thread and turns each entry of data.channels
 * into a PayChannelBean with its type and recommend value. Then, on the UI thread, it either
 * reports failure through onResult(-3, msg) or replaces the current pay dialog with a new
 * PayDialog that lists the channels. The message is the server's state.msg when a state came back
 * without success; otherwise it is the fixed default.
 */
package com.sdk.inner.utils.task;

import android.app.Activity;
import android.content.Context;

import com.sdk.inner.base.PayParam;
import com.sdk.inner.bean.PayChannelBean;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.PayService;
import com.sdk.inner.ui.pay.PayDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the pay server for the channels of this order and opens PayDialog with them.
 */
public class PayStateTaskV2 {
    private final Context mContext;

    public PayStateTaskV2(Context context) {
        mContext = context;
    }

    public void getPayStateV2(final PayParam payParam) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResultData result = new PayService().getPayStateV2(payParam);
                final ArrayList<PayChannelBean> channels = new ArrayList<PayChannelBean>();
                String msg = "获取支付方式失败";
                // Channels are read only when state.code is 1 and data exists. A successful reply
                // with no channels array leaves the list empty, so it still ends in onResult(-3)
                // with the default message.
                if (result.state != null && result.state.optInt("code") == 1 && result.data != null) {
                    JSONArray list = result.data.optJSONArray("channels");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        channels.add(new PayChannelBean(item.optString("type"), item.optInt("recommend")));
                    }
                } else if (result.state != null) {
                    msg = result.state.optString("msg", msg);
                }
                // Copied to a final local so the UI-thread Runnable can capture it.
                final String error = msg;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (channels.isEmpty()) {
                            ControlCenter.getInstance().onResult(-3, error);
                            return;
                        }
                        // Dismisses the previous pay dialog before recording the new one in
                        // mPayDialog and showing it.
                        ControlUI.getInstance().dismissPayDialog();
                        PayDialog dialog = new PayDialog(mContext, channels);
                        ControlUI.getInstance().mPayDialog = dialog;
                        dialog.show();
                    }
                });
            }
        }).start();
    }
}
