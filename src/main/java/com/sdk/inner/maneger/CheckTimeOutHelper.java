/*
 * Asks the server on a worker thread how much play time the logged-in user has left; once none
 * remains, it sets the time-out mark and shows a tips dialog that can't be cancelled. The mark and
 * the dialog are touched only on the UI thread, after runOnUiThread. One shared instance holds
 * both, so callers reach them through getInstance.
 */
package com.sdk.inner.maneger;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A minor's play time: asks the server how much is left; when it is used up, shows the tips and
 * marks the time-out (getTimeout() == 1), which makes the forced real-name dialog log out; the
 * logout clears the mark.
 */
public class CheckTimeOutHelper {
    private static final String URL = "https://api.sdkhost.example/api/user/checkPlayTime";
    private static CheckTimeOutHelper instance;
    /**
     * 0 means not timed out and 1 means timed out; nothing here sets any other value.
     */
    private int mTimeout = 0;
    private Dialog mTipsDialog;

    public static synchronized CheckTimeOutHelper getInstance() {
        if (instance == null) {
            instance = new CheckTimeOutHelper();
        }
        return instance;
    }

    public int getTimeout() {
        return mTimeout;
    }

    /** The timed-out user has been logged out: the next account starts unmarked. */
    public void clearTimeout() {
        mTimeout = 0;
    }

    public void checkTimeOut(final Activity activity) {
        // Without a login there is no user name to ask about, so nothing is sent.
        if (!ControlCenter.getInstance().isLogin()) {
            return;
        }
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        final Map<String, String> params = new HashMap<String, String>();
        // Read on the calling thread before the worker starts, so a later change of account does
        // not alter this request.
        params.put("username", baseInfo.userName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(BHttpUtil.getInstance().post(URL, params));
                    // Any code other than 1 ends quietly with the mark unchanged, and so do a
                    // missing remain key or bad JSON, through the catch below.
                    if (json.getJSONObject("state").getInt("code") != 1) {
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // Only a remain of 0 or less goes on; with remain 30 the check returns and the
                    // user plays on.
                    if (data.getInt("remain") > 0) {
                        return;
                    }
                    // The server's msg is preferred; the built-in text is used only when the key
                    // is absent.
                    final String msg = data.optString("msg", "您今日的游戏时间已用完");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTimeout = 1;
                            showTips(activity, msg);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("checkTimeOut: " + e);
                }
            }
        }).start();
    }

    private void showTips(final Activity activity, String msg) {
        // Keeps repeated checks from stacking dialogs: while one is showing, a new time-out only
        // sets the mark again.
        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            return;
        }
        mTipsDialog = new Dialog(activity);
        mTipsDialog.setContentView(ResourceUtil.getLayoutResIDByName(activity, "zw_dialog_check_timeout_tips"));
        mTipsDialog.setCancelable(false);
        ((TextView) mTipsDialog.findViewById(ResourceUtil.getIdResIDByName(activity, "tv_timeout_tips"))).setText(msg);
        mTipsDialog.findViewById(ResourceUtil.getIdResIDByName(activity, "btn_timeout_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipsDialog.dismiss();
                // The dialog can't be cancelled, so this button is the only way out, and it leads
                // to the forced real-name screen.
                ControlUI.getInstance().startUI(activity, ControlUI.LOGIN_TYPE.ID_VERIFICATION_FORCE);
            }
        });
        mTipsDialog.show();
    }
}
