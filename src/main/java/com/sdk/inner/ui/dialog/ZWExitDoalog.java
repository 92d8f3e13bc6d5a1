/*
 * Shows a closing prompt with two choices, continue or exit, which are reported to a
 * ZwExitCallback. It also shows a name and a QR image built from the JSON that
 * LoginService.getWxPublicInfo returns inside onCreate. The name is set at once. The image URL is
 * fetched on a new thread, and the decoded bitmap is handed back through runOnUiThread. A copy
 * button puts the name on the clipboard, or the "gzh" string resource when no name was loaded.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.callback.ZwExitCallback;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * <p>退出游戏弹窗</p>
 */
public class ZWExitDoalog extends Dialog implements View.OnClickListener {

    /**
     * Kept as an Activity, not just a Context, because runOnUiThread and getSystemService are
     * called on it.
     */
    private Activity mActivity;
    private ZwExitCallback exitCallback;
    private TextView mTvGzhName;
    private ImageView mIvQrcode;
    /**
     * Stays null when the JSON lacks "wx_public_name", which makes the copy button fall back to
     * the string resource.
     */
    private String gzhName;
    private String picUrl;

    public ZWExitDoalog(Activity activity,ZwExitCallback exitCallback) {
        super(activity);
        this.mActivity = activity;
        this.exitCallback = exitCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtil.getLayoutResIDByName(getContext(),"zw_dialog_exit"));

        // The transparent window background lets the layout's own drawable show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);



        View loginBtn = findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_exit_continue"));
        loginBtn.setOnClickListener(this);

        View phoneBtn = findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_exit_exit"));
        phoneBtn.setOnClickListener(this);

        View copyGzh = findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_exit_copy_gzh"));
        copyGzh.setOnClickListener(this);

        mIvQrcode = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "iv_qrcode"));
        mTvGzhName = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_gzh_name"));

        LoginService loginService = new LoginService();
        JSONObject jsonObject = loginService.getWxPublicInfo();
        // A null result skips the whole block, leaving the layout's default text and image.
        if(jsonObject != null){
            try{
                // getString throws on a missing key, so a missing name also skips reading the URL;
                // the catch below absorbs it, and a malformed URL from new URL lands there too.
                gzhName = jsonObject.getString("wx_public_name");
                picUrl = jsonObject.getString("wx_public_url");
                if(!TextUtils.isEmpty(gzhName)){
                    mTvGzhName.setText(gzhName);
                }
                // The download starts only for a non-empty URL, and the name is set before it
                // starts.
                if(!TextUtils.isEmpty(picUrl)){
                    requestImg(new URL(picUrl));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(),"zw_exit_continue")){
            // The callback is optional; with none set, continue just closes the dialog.
            if(exitCallback != null){
                exitCallback.onContinue();
            }
            dismiss();
        }else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(),"zw_exit_exit")){
            // Exit calls only the callback and leaves the dialog open; closing it is up to the
            // callback.
            if(exitCallback != null){
                exitCallback.onExitGame();
            }
        }else if(v.getId() == ResourceUtil.getIdResIDByName(getContext(),"zw_exit_copy_gzh")){
            // The clipboard is reached through the activity.
            ClipboardManager clip = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is the name shown, or the "gzh" string resource without one.
            ClipData mClipData = ClipData.newPlainText("Label", TextUtils.isEmpty(gzhName) ? mActivity.getString(ResourceUtil.getStringResIDByName(getContext(), "gzh")) : gzhName);
            clip.setPrimaryClip(mClipData);
            Toast.makeText( mActivity, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }


    private void requestImg(final URL url){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the stream on both success and failure; only
                // IOException is caught on this thread.
                try (InputStream in = url.openStream()) {
                    // decodeStream returns null when the bytes are not an image, and that null is
                    // passed on as is.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    showImg(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 显示图片
     */
    private void showImg(final Bitmap bitmap){
        // A view may only be changed on the UI thread, so the bitmap made on the worker thread is
        // handed over here.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvQrcode.setImageBitmap(bitmap);
            }
        });
    }
}
