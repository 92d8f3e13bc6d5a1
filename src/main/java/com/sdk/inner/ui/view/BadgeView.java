/*
 * A small round red TextView that shows a count as centered white text. The text is capped at
 * "99+" once the count passes 99.
 */
package com.sdk.inner.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A red badge with a number.
 */
public class BadgeView extends TextView {
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xFFE53935);
        setBackground(background);
        setTextColor(0xFFFFFFFF);
        setTextSize(9);
        setGravity(Gravity.CENTER);
    }

    public void setBadgeText(int count) {
        // Example: 100 shows "99+" and 99 shows "99"; zero and negative counts are shown as is.
        setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
