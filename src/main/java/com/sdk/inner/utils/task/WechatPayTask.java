package com.sdk.inner.utils.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sdk.inner.platform.ControlCenter;

/**
 * WeChat pay: orders, then opens the order's pay URL outside the app; PayDialog checks the order
 * when it regains focus (WxPayFlag).
 */
public class WechatPayTask extends PayOrderTask {
    public WechatPayTask(Context context) {
        super(context);
    }

    public void payOnWechat(String payChannel) {
        order(payChannel, true, new Runnable() {
            @Override
            public void run() {
                ControlCenter.getInstance().getBaseInfo().WxPayFlag = true;
                String url = ControlCenter.getInstance().getBaseInfo().payParam.getPayUrl();
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
