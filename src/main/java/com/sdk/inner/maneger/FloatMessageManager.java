/*
 * Fetches the message list on a worker thread. Then, on the UI thread, it reloads the current
 * account's read ids, counts the messages not among them, replaces the cached list and count
 * together, and refreshes the red points through ControlUI. One shared instance keeps the list,
 * the read-id string and the unread count for the menu screens, which can also overwrite them
 * through the setters.
 */
package com.sdk.inner.maneger;

import android.app.Activity;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.CommonFunctionUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The float menu's messages: the list from the server, the ids already read (kept per account
 * under zw_readed_message_id) and how many are new.
 */
public class FloatMessageManager {
    private static final String URL = "https://api.sdkhost.example/api/game/messageList";
    private static FloatMessageManager instance;

    private ArrayList<NewsBean> newsList = new ArrayList<NewsBean>();
    /**
     * Holds the read ids in one string that the unread check searches for *id*; for example, 3*7*
     * counts ids 3 and 7 as read.
     */
    private String readMessageIdsCache = "";
    private int newMessageSize;
    public String mBoxPayUrl = "";

    public static synchronized FloatMessageManager getInstance() {
        if (instance == null) {
            instance = new FloatMessageManager();
        }
        return instance;
    }

    /**
     * Fetches the message list off the main thread, then counts the unread ones and refreshes the
     * red points.
     */
    public void requestMessage(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends an empty parameter map, so the reply alone decides the list.
                String result = BHttpUtil.getInstance().post(URL, new HashMap<String, String>());
                final ArrayList<NewsBean> list = new ArrayList<NewsBean>();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getJSONObject("state").getInt("code") != 1) {
                        // On a bad state code or a reply that can't be parsed, the thread ends
                        // before touching the fields, so the previous list and count stay shown.
                        return;
                    }
                    JSONArray array = json.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        NewsBean bean = new NewsBean();
                        bean.setId(item.optString("id"));
                        bean.setTitle(item.optString("title"));
                        bean.setContent(item.optString("content"));
                        bean.setTime(item.optString("time"));
                        bean.setWx_public_url(item.optString("wx_public_url"));
                        // Built into a local list first, so the shared list is replaced whole and
                        // never seen half filled.
                        list.add(bean);
                    }
                } catch (Exception e) {
                    LogUtil.e("requestMessage: " + e);
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
                        // Reloaded on every fetch and keyed by the user name, so after an account
                        // switch the other account's read marks are not used.
                        readMessageIdsCache = CommonFunctionUtils.getStringKeyForValue(activity,
                                "zw_readed_message_id" + baseInfo.login.getU());
                        int unread = 0;
                        for (NewsBean bean : list) {
                            // Prefixing * lets the first id match too: with cache 3*7* and ids 3,
                            // 7 and 9, only the search for *9* in *3*7* fails, giving unread 1.
                            if (!("*" + readMessageIdsCache).contains("*" + bean.getId() + "*")) {
                                unread++;
                            }
                        }
                        // List and count change together on the UI thread, just before the red
                        // points are redrawn from them.
                        newsList = list;
                        newMessageSize = unread;
                        ControlUI.getInstance().updateRedState();
                    }
                });
            }
        }).start();
    }

    public ArrayList<NewsBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<NewsBean> newsList) {
        this.newsList = newsList;
    }

    public String getReadMessageIdsCache() {
        return readMessageIdsCache;
    }

    public void setReadMessageIdsCache(String readMessageIdsCache) {
        this.readMessageIdsCache = readMessageIdsCache;
    }

    public int getNewMessageSize() {
        return newMessageSize;
    }

    public void setNewMessageSize(int newMessageSize) {
        this.newMessageSize = newMessageSize;
    }
}
