package com.sdk.inner.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.sdk.inner.log.LogUtil;

import java.io.InputStream;
import java.util.HashMap;

public class uiUtils {
    /**
     * The folder of assets that holds the SDK's images.
     */
    private static final String IMG_DIR = "zw_img";

    /**
     * The SDK's images by name (file name without .png); null when they can't be read.
     */
    public static HashMap<String, Bitmap> loadAssetsImg(Context context) {
        try {
            String[] names = context.getAssets().list(IMG_DIR);
            if (names == null || names.length == 0) {
                return null;
            }
            HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();
            for (String name : names) {
                InputStream in = context.getAssets().open(IMG_DIR + "/" + name);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap == null) {
                    return null;
                }
                map.put(name.replace(".png", ""), bitmap);
            }
            return map;
        } catch (Exception e) {
            LogUtil.e("loadAssetsImg: " + e);
            return null;
        }
    }

    public static Bitmap getResBitmap(String name) {
        return uiState.resMap == null ? null : uiState.resMap.get(name);
    }

    /**
     * The code button's background while it can be pressed.
     */
    public static Drawable createAuthDrawable() {
        return rounded(0xFF2E7DF6);
    }

    /**
     * The code button's background while it counts down.
     */
    public static Drawable createAuthDrawableN() {
        return rounded(0xFFB0B0B0);
    }

    private static Drawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(12f);
        return drawable;
    }
}
