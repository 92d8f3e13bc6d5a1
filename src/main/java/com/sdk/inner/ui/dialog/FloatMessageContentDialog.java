/*
 * Displays one NewsBean's title, content and optional picture. When getWx_public_url() is
 * non-empty, onCreate shows the image view and downloads the picture on a background thread, then
 * posts the decoded bitmap to the activity's UI thread; an empty address hides the image view. The
 * dialog registers itself in ControlUI, and its close control dismisses it and reshows the home
 * panel stored there, if any.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FloatMessageContentDialog extends Dialog implements View.OnClickListener{

    /**
     * Needed as an Activity so showImg can post to its UI thread.
     */
    private Activity mActivity;
    private NewsBean newsBean;
    private StringBuilder sb = new StringBuilder();
    private TextView tv_title,tv_date,tv_content;
    private ImageView mIvPic;

    public FloatMessageContentDialog(Activity context,NewsBean newsBean) {
        super(context);
        this.mActivity = context;
        this.newsBean = newsBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_message_content"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        tv_title = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_message_title"));
        tv_date = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(),"zw_message_date"));
        tv_content = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_tv_message_content"));
        mIvPic = (ImageView)findViewById(ResourceUtil.getIdResIDByName(getContext(),"iv_pic"));

        // With a null bean, the text and image views keep their layout defaults.
        if(newsBean!=null){
            tv_title.setText(newsBean.getTitle());
            tv_content.setText(newsBean.getContent());
            if (!TextUtils.isEmpty(newsBean.getWx_public_url())) {//为不空表示有图片
                mIvPic.setVisibility(View.VISIBLE);
                try {
                    requestImg(new URL(newsBean.getWx_public_url()));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }else {//不显示
                mIvPic.setVisibility(View.GONE);
            }
        }
        ControlUI.getInstance().mFloatMessageContentDialog = FloatMessageContentDialog.this;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void requestImg(final URL imgUrl){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stream is closed by try-with-resources, and a failed download only prints
                // the stack trace, leaving the view empty.
                try (InputStream in = imgUrl.openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    showImg(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    private void showImg(final Bitmap bitmap){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvPic.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")){
            dismiss();
            // Closing the message returns the user to the home panel, when ControlUI holds one.
            if (ControlUI.getInstance().mFloatHomeDialog != null) {
                ControlUI.getInstance().mFloatHomeDialog.show();
            }
        }
    }
}
