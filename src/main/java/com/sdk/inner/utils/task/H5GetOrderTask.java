package com.sdk.inner.utils.task;

import com.sdk.inner.base.PayParam;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.service.PayService;

/**
 * Orders an H5 game's purchase off the main thread; the order id goes on the PayParam.
 */
public class H5GetOrderTask {
    public void getOrderId(final PayParam payParam) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResultData result = new PayService().getOrderId(payParam);
                if (result.data != null) {
                    payParam.setOrderId(result.data.optString("order_id"));
                }
                LogUtil.i("H5 order: " + result);
            }
        }).start();
    }
}
