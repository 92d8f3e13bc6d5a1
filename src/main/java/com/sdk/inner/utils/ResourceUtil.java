/*
 * Maps a resource name and a type (layout, id, drawable, string or style) to its id in the
 * context's own package, through Resources.getIdentifier.
 */
package com.sdk.inner.utils;

import android.content.Context;

/**
 * Looks resources up by name in the context's package.
 */
public class ResourceUtil {
    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
     * rather than an exception and must check it before inflating a layout or finding a view.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getStringResIDByName(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return get(context, name, "style");
    }
}
