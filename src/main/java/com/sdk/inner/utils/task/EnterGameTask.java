/*
 * Posts the game's role data to the role upload endpoint on a new thread. Only when the JSON
 * reply's state.code is 1 does it call onEnterGameResult on the UI thread. The params are built
 * from ExtraData on the caller's thread, and the reply is parsed on the worker thread. An
 * unreadable reply, a missing state or any other code is only logged or printed, with no callback.
 */
package com.sdk.inner.utils.task;

import android.app.Activity;
import android.content.Context;

import com.sdk.inner.base.ExtraData;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the game's role to the server; a report it takes ends in onEnterGameResult.
 */
public class EnterGameTask {
    private static final String URL = "https://api.sdkhost.example/api/user/roleUpload";
    private final Context mContext;

    public EnterGameTask(Context context) {
        mContext = context;
    }

    /**
     * mContext must be an Activity, because the result comes back through Activity.runOnUiThread.
     * Any other Context throws ClassCastException on the worker thread, and the catch swallows it.
     */
    public void postUserInfo(final ExtraData extraData) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("dataType", extraData.getType());
        params.put("username", extraData.getUserName());
        params.put("serverId", extraData.getServerID());
        params.put("serverName", extraData.getServerName());
        params.put("roleId", extraData.getRoleID());
        params.put("roleName", extraData.getRoleName());
        params.put("roleLevel", extraData.getRoleLV());
        // The recharge level is sent under the key money.
        params.put("money", extraData.getRechargeLV());
        params.put("extension", extraData.getExtendstr());
        params.put("roleCreateTime", extraData.getRoleCreateTime());
        params.put("roleZsLevel", extraData.getRoleZsLevel());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = BHttpUtil.getInstance().post(URL, params);
                LogUtil.i("postUserInfo: " + result);
                try {
                    // A reply such as {"state":{"code":1}} triggers the callback. A null or
                    // non-JSON result throws here and goes to the catch.
                    JSONObject state = new JSONObject(result).getJSONObject("state");
                    if (state.getInt("code") == 1) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ControlCenter.getInstance().onEnterGameResult();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
