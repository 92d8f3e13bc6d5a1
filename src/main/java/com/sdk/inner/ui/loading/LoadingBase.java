package com.sdk.inner.ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.sdk.inner.utils.ResourceUtil;

/**
 * A loading dialog: the account it works for and what it is doing.
 */
public class LoadingBase extends Dialog {
    /**
     * The shortest time the dialog stays up once shown, so that it can be read.
     */
    private static final long FIX_TIME = 500;
    private final String mUserName;
    private final String mMessage;
    private long mShownAt;

    public LoadingBase(Context context, String userName, String message) {
        super(context);
        mUserName = userName;
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_loadinglogin"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        TextView name = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "loading_username"));
        TextView message = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "loading_message"));
        name.setText(mUserName);
        message.setText(mMessage);
    }

    @Override
    public void show() {
        super.show();
        mShownAt = SystemClock.uptimeMillis();
    }

    /**
     * Called from a worker thread: waits until the dialog has been up for its fixed time.
     */
    public void showFixTime() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        long left = FIX_TIME - (SystemClock.uptimeMillis() - mShownAt);
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
