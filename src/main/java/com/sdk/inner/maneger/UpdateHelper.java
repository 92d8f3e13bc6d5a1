/*
 * Shows the update dialog on the UI thread once an update level and download URL have been set on
 * the shared instance. The level decides whether the later button appears, and the now button
 * opens the URL through ACTION_VIEW.
 */
package com.sdk.inner.maneger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.utils.ResourceUtil;

/**
 * The SDK update that the server's init asks for: force level 0 means none, 1 an update the user
 * may skip, 2 one that can't be skipped.
 */
public class UpdateHelper {
    private static UpdateHelper instance;
    /**
     * Public and written from outside this class; checkUpdate reads it on each call, so it must be
     * set before the check.
     */
    public int mForceLevel = 0;
    public String mDownloadUrl;

    public static synchronized UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    public void checkUpdate(final Activity activity) {
        // With level 0 or below, no URL, or no activity, nothing is shown.
        if (mForceLevel <= 0 || TextUtils.isEmpty(mDownloadUrl) || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(ResourceUtil.getLayoutResIDByName(activity, "zw_dialog_update"));
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(ResourceUtil.getIdResIDByName(activity, "tv_update_url"))).setText(mDownloadUrl);
                View later = dialog.findViewById(ResourceUtil.getIdResIDByName(activity, "btn_update_later"));
                // Level 1 keeps the later button; level 2 or higher hides it, and since the dialog
                // can't be cancelled, the user can only go to the download.
                later.setVisibility(mForceLevel >= 2 ? View.GONE : View.VISIBLE);
                later.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(ResourceUtil.getIdResIDByName(activity, "btn_update_now")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaves the dialog open, so the user still faces it on returning from the
                        // opened app.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl)));
                    }
                });
                dialog.show();
            }
        });
    }
}
