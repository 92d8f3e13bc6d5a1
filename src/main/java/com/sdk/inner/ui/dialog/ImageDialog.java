/*
 * Shows the account and password passed to the constructor, saves a screenshot of the dialog to
 * external storage, and closes itself after five seconds. onCreate fills the texts, sets the
 * SDK_MOBILELOGIN_FLAG preference to false and shows the wallet tip only when ControlCenter's
 * mPurseState is set. It then posts screenshot to run one second later on the window's view, and
 * starts a countdown that updates the remaining-time text and dismisses the dialog when it ends.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.Constants;
import com.sdk.inner.utils.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimerTask;

public class ImageDialog extends Dialog implements View.OnClickListener {
	private TextView acountEdit;
	private TextView passwordEdit;
	private TextView remainTimeTxt;
	private TextView walletTips;
	private String acc;
	private String pass;
	private Context context;

	public ImageDialog(Context context, String acc, String pass) {
		super(context);
		this.acc = acc;
		this.pass = pass;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_layout_screenshot"));
		acountEdit = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_acount_txt"));
		passwordEdit = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "layout_psd_text"));
		remainTimeTxt = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "count_down_remain_time"));
		walletTips = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "wallet_tips"));

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		acountEdit.setText("账号：" + acc);
		passwordEdit.setText("密码：" + pass);
		setCanceledOnTouchOutside(true);
		CommonFunctionUtils.setSharePreferences(context, "SDK_MOBILELOGIN_FLAG", false);

		if (ControlCenter.getInstance().mPurseState) {
			walletTips.setVisibility(View.VISIBLE);
		} else {
			walletTips.setVisibility(View.GONE);
		}
		// The TimerTask serves only as a Runnable; posting it to the decor view runs it on the UI
		// thread after one second, which gives the window time to lay out and draw before the
		// capture.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				screenshot();
			}
		};
		// 在界面线程截图
		getWindow().getDecorView().postDelayed(timerTask, 1000);

		//显示剩余的时间
		new CountDownTimer(5000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 4999 ms left shows as "4s"; the text is updated
				// once a second until onFinish dismisses the dialog.
				remainTimeTxt.setText(millisUntilFinished / 1000 + "s" + "后自动关闭");
			}

			@Override
			public void onFinish() {
				ImageDialog.this.dismiss();
			}
		}.start();
	}

	/**
	 * 截取屏幕信息
	 */
	private void screenshot() {
		// Captures the whole decor view through its drawing cache; if the bitmap is null, nothing
		// is saved.
		View contentLayout = getWindow().getDecorView();
		// 允许当前窗口保存缓存信息
		contentLayout.setDrawingCacheEnabled(true);
		contentLayout.buildDrawingCache();
		//获取屏幕缓存
		Bitmap bitmap = contentLayout.getDrawingCache();
		if (bitmap != null) {
			// Any storage or I/O error is swallowed, which leaves SCREEN_SHOT_FILE unchanged.
			try {
				String filePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/belnoTec";
				// Each file is named by the current time in milliseconds, so every capture gets
				// its own PNG in the Pictures subfolder.
				String shotFile = filePath + File.separator + System.currentTimeMillis() + ".png";
				File imageFile = new File(filePath);
				if (!imageFile.exists()) { //如果不存在就创建该目录
					imageFile.mkdirs();
				}
				File myCaptureFile = new File(shotFile);
				try (FileOutputStream fos = new FileOutputStream(myCaptureFile)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
				}
				// Set only after the PNG has been written and flushed without an exception.
				Constants.SCREEN_SHOT_FILE = shotFile;

				//把文件插入到系统图库
				Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				// The media-scanner broadcast makes the new file show up in the system gallery.
				in.setData(Uri.fromFile(myCaptureFile));
				context.sendBroadcast(in);

			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
	}
}
