/*
 * Shared helpers, most of them backed by one private preferences file. They cover typed get/set of
 * single keys, two JSON lists (saved accounts and channel pairs), a kept install id, device ids,
 * the request sign, the packaged channel read from asset names, and random account names and
 * passwords. Each list is a JSON array of objects read whole and written whole. Callers load a
 * list, change it and hand it back, so every save replaces the stored list entirely.
 */
package com.sdk.inner.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sdk.inner.base.InitChannelInfo;
import com.sdk.inner.base.LoginInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channel SDK's shared helpers: its settings file, the saved-account list, device ids, the
 * request sign and the packaged channel.
 */
public class CommonFunctionUtils {
    private static final String SP_NAME = "zw_sdk_common";
    private static final String LOGIN_LIST = "zw_login_list";
    private static final String CHANNEL_INFO = "zw_channel_info";
    private static final String UUID_KEY = "zw_uuid";
    /**
     * One generator shared by the random account and password helpers.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Every helper here reads and writes this same file, so key names must not clash across
     * features.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns "" when the key is absent. A key must be read with the type it was written with, or
     * SharedPreferences throws ClassCastException.
     */
    public static String getStringKeyForValue(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return getStringKeyForBoolValue(context, key, false);
    }

    public static boolean getStringKeyForBoolValue(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * Returns 0 when absent, so a stored 0 and a missing key look the same.
     */
    public static int getIntKeyForValue(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /**
     * The saved accounts, oldest first: the last one is the latest login.
     */
    public static List<LoginInfo> getLoginListFromSharePreferences(Context context) {
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        try {
            // A missing list reads as "[]", so the first call gives an empty list.
            JSONArray array = new JSONArray(sp(context).getString(LOGIN_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                LoginInfo info = new LoginInfo();
                // optString gives "" for a missing field.
                info.setU(item.optString("u"));
                info.setP(item.optString("p"));
                list.add(info);
            }
        } catch (Exception e) {
            // On bad JSON the list keeps the entries read before the error. It stays empty if the
            // array itself fails to parse.
            e.printStackTrace();
        }
        return list;
    }

    public static void setLoginListToSharePreferences(Context context, List<LoginInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (LoginInfo info : list) {
                JSONObject item = new JSONObject();
                // JSONObject.put with a null value removes the key, so a null name or password is
                // stored as missing and reads back as "".
                item.put("u", info.getU());
                item.put("p", info.getP());
                array.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Writes the whole array, replacing the stored list even when the new one is empty.
        sp(context).edit().putString(LOGIN_LIST, array.toString()).apply();
    }

    /**
     * Puts the account at the end of the list (replacing an older entry of the same name) and
     * saves the list.
     */
    public static void update_loginList(Context context, List<LoginInfo> list, String userName, String password) {
        // A null list is loaded from storage. A non-null list is changed in place and becomes what
        // is saved.
        if (list == null) {
            list = getLoginListFromSharePreferences(context);
        }
        // Example: saved [a, b, c] and a login as b gives [a, c, b], so after this call the
        // account is last.
        removeByName(list, userName);
        LoginInfo info = new LoginInfo();
        info.setU(userName);
        info.setP(password);
        list.add(info);
        setLoginListToSharePreferences(context, list);
    }

    /**
     * The list must not be null; unlike update_loginList, it is not loaded from storage. Every
     * entry with the name is dropped and the rest are saved.
     */
    public static void delete_loginList(Context context, List<LoginInfo> list, String userName) {
        removeByName(list, userName);
        setLoginListToSharePreferences(context, list);
    }

    private static void removeByName(List<LoginInfo> list, String userName) {
        // Walks backwards so that a removal does not shift the indexes still to visit, and every
        // match is removed. TextUtils.equals lets a null name match a null entry.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getU(), userName)) {
                list.remove(i);
            }
        }
    }

    public static List<InitChannelInfo> loadChannelInfofromSP(Context context) {
        List<InitChannelInfo> list = new ArrayList<InitChannelInfo>();
        try {
            JSONArray array = new JSONArray(sp(context).getString(CHANNEL_INFO, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Fields missing from a stored object become "".
                list.add(new InitChannelInfo(item.optString("gChannel"), item.optString("platformChannel")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void saveChannelInfotoSP(Context context, List<InitChannelInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (InitChannelInfo info : list) {
                JSONObject item = new JSONObject();
                item.put("gChannel", info.getgChannel());
                item.put("platformChannel", info.getPlatformChannel());
                array.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sp(context).edit().putString(CHANNEL_INFO, array.toString()).apply();
    }

    /**
     * The sign of a request: the MD5 of service, app id, the data JSON as sent, and the app key.
     */
    public static String getSignString(String service, String appId, String appKey, JSONObject data) {
        // Example: service "login", app id "100", data {"a":1} and key "k" hash the text
        // login100{"a":1}k. The JSON is hashed exactly as toString prints it, so any change in key
        // order or spacing gives another sign, and a null part is hashed as the text null.
        return MD5.getMD5String(service + appId + data.toString() + appKey);
    }

    /**
     * An id made once per install and kept.
     */
    public static String creatUUID(Context context) {
        // The id is made on the first call and reused afterwards; it lasts until the app's data is
        // cleared.
        String uuid = sp(context).getString(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp(context).edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null: a missing id becomes "".
        return id == null ? "" : id;
    }

    public static boolean isPermission(Context context) {
        // Reports only whether READ_PHONE_STATE is granted at the moment of the call.
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getImei1(Context context) {
        return getImei(context, 0);
    }

    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    /**
     * Slot 0 is the first SIM slot and slot 1 the second.
     */
    private static String getImei(Context context, int slot) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei(slot);
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The channel the app is packaged with: the rest of an asset's name after the prefix, e.g.
     * "u8channel_1" gives "1"; "-10000" when the app ships none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        try {
            // Lists the names at the root of the assets.
            String[] names = context.getAssets().list("");
            if (names != null) {
                for (String name : names) {
                    // The first matching name, in the order the asset list returns, wins; a file
                    // named exactly the prefix is skipped. Example: prefix "u8channel_" with asset
                    // "u8channel_7" gives "7".
                    if (name.startsWith(prefix) && name.length() > prefix.length()) {
                        return name.substring(prefix.length());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned when the assets can't be listed.
        return "-10000";
    }

    /**
     * A name that the registration form accepts: "zw" and 8 digits.
     */
    public static String getRandomAccount() {
        // "zw" and eight digits 0–9, ten characters in all, giving 10^8 possible names.
        StringBuilder sb = new StringBuilder("zw");
        for (int i = 0; i < 8; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Eight letters and digits.
     */
    public static String getRandomPassword() {
        // 32 characters: 24 lowercase letters without l and o, plus the digits 2–9. So 0, 1, l and
        // o never appear, and eight picks give 32^8 = 2^40 passwords.
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static boolean isWXAppInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
