package com.sdk.inner.utils.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.inner.base.PayParam;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.PayService;
import com.sdk.inner.utils.ResourceUtil;

/**
 * What the pay tasks share: ordering on the pay server, the provider's pay page, and the order's
 * result (a paid order ends in onPayResult, any other in onResult(-3, msg)).
 */
abstract class PayOrderTask {
    protected final Context mContext;
    protected final PayService mPayService = new PayService();

    PayOrderTask(Context context) {
        mContext = context;
    }

    protected void runOnUiThread(Runnable runnable) {
        ((Activity) mContext).runOnUiThread(runnable);
    }

    /**
     * Orders on the pay channel off the main thread; the order id and the pay URL that the reply
     * names go on the current PayParam. An order refused by the server reports onResult(-3).
     */
    protected void order(final String payChannel, final boolean weChat, final Runnable onOrdered) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResultData result = weChat ? mPayService.getWeChatOrder(payChannel, mContext)
                        : mPayService.getOrderInfo(payChannel, mContext);
                if (result.data == null) {
                    final String msg = result.state == null ? "下单失败" : result.state.optString("msg", "下单失败");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ControlCenter.getInstance().onResult(-3, msg);
                        }
                    });
                    return;
                }
                PayParam payParam = ControlCenter.getInstance().getBaseInfo().payParam;
                payParam.setOrderId(result.data.optString("order_id"));
                payParam.setPayUrl(result.data.optString("pay_url"));
                runOnUiThread(onOrdered);
            }
        }).start();
    }

    /**
     * Asks the pay server whether the current order is paid, and reports it.
     */
    protected void checkOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String orderId = ControlCenter.getInstance().getBaseInfo().payParam.getOrderId();
                HttpResultData result = mPayService.checkPayResult(orderId);
                final boolean paid = result.state != null && result.state.optInt("code") == 1;
                final String msg = result.state == null ? "支付失败" : result.state.optString("msg", "支付失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ControlUI.getInstance().dismissPayDialog();
                        if (paid) {
                            ControlCenter.getInstance().onPayResult(orderId);
                        } else {
                            ControlCenter.getInstance().onResult(-3, msg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the provider's pay page for the order; when the page is closed the order is checked.
     */
    protected void openPayPage() {
        Dialog page = new Dialog(mContext) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "zw_activity_protocol"));
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WebView webView = (WebView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_webview"));
                webView.setWebViewClient(new WebViewClient());
                mPayService.pay(webView);
                findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        page.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkOrder();
            }
        });
        page.show();
    }
}
