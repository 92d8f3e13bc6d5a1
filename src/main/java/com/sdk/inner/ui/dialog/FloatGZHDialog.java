/*
 * Shows a full-screen dialog with a name label, a QR code image and a copy control. onCreate binds
 * the views by resource name and asks LoginService for a JSON object: its "wx_public_name" fills
 * the label and its "wx_public_url" starts a background download. requestImg decodes the image on
 * a new thread, and showImg hands the bitmap back to the activity's UI thread. Tapping the copy
 * control puts the stored name on the clipboard, or a string resource when the name is empty.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class FloatGZHDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept as an Activity rather than the dialog context, because showImg needs runOnUiThread and
	 * onClick needs getSystemService and getString.
	 */
	private Activity mActivity;
	private TextView gzhText;
	private TextView mTvGzhName;
	private ImageView mIvQrcode;
	/**
	 * Stays null when the lookup returns null or throws before assignment, and onClick then copies
	 * the fallback string resource instead.
	 */
	private String gzhName;
	private String picUrl;
	
	public FloatGZHDialog(Activity context) {
		super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
		this.mActivity = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_gongzhonghao"));
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT , WindowManager.LayoutParams.WRAP_CONTENT);
		gzhText = (TextView) findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "gongzhonghao_click_copy"));
		mTvGzhName = (TextView) findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "tv_gzh_name"));
		mIvQrcode = (ImageView) findViewById(
				ResourceUtil.getIdResIDByName(getContext(), "iv_qrcode"));
		gzhText.setOnClickListener(this);

		//设置公众号名和图片地址
		LoginService service = new LoginService();
		JSONObject gzhObj = service.getWxPublicInfo();
		if (gzhObj != null) {
			// getString throws when a key is missing, and the catch skips every step after it. If
			// "wx_public_url" is missing, gzhName is already set, so copying works but the label
			// is never filled.
			try {
				gzhName = gzhObj.getString("wx_public_name");
				picUrl = gzhObj.getString("wx_public_url");
				if (!TextUtils.isEmpty(gzhName)) {//有公众号名称
					mTvGzhName.setText(gzhName);
				}
				if(!TextUtils.isEmpty(picUrl)) {//有地址
					// new URL throws MalformedURLException on a bad address, and the generic catch
					// below absorbs it, so no download starts.
					requestImg(new URL(picUrl));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
			dismiss();
		}
		// The two checks are independent rather than else-if; the ids differ, so at most one
		// branch runs per click.
		if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "gongzhonghao_click_copy")) {
			ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData;//获取公众号名字
			if (TextUtils.isEmpty(gzhName)){//无数据时使用默认名字
				clipData = ClipData.newPlainText("Label", mActivity.getString(ResourceUtil.getStringResIDByName(getContext(), "gzh")));
			}else {
				clipData = ClipData.newPlainText("Label", gzhName);
			}
			cmb.setPrimaryClip(clipData);
			Toast toast = Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	private void requestImg(final URL imgUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// try-with-resources closes the stream even when decoding fails. decodeStream
				// returns null for data it cannot decode, and that null is passed on to showImg.
				try (InputStream in = imgUrl.openStream()) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					showImg(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showImg(final Bitmap bitmap) {
		// The bitmap arrives on the worker thread, and views may only be changed on the UI thread,
		// so the update is posted there.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mIvQrcode.setImageBitmap(bitmap);
			}
		});
	}
}
