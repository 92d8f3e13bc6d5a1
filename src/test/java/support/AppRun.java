package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the stand-in server's admin calls, running the main looper while the
 * SDK's threads talk to the server, finding views by their resource names, and a fresh SDK
 * (its singletons) for the next test.
 */
public final class AppRun {
    private AppRun() {
    }

    /** Calls the stand-in's admin path (/stub/...) with key=value pairs; the reply's data. */
    public static JSONObject stub(String path, String... pairs) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                q.append(q.length() == 0 ? "?" : "&").append(pairs[i]).append('=')
                        .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            try (InputStream in = new URL("https://api.sdkhost.example/stub/" + path + q).openStream()) {
                JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return json.optJSONObject("data");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Grants the manifest's permission, starts the demo as the manifest declares it, waits for init. */
    public static com.fenrotix.appweb.bggameDemo startDemo() {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        com.fenrotix.appweb.bggameDemo demo = org.robolectric.Robolectric.buildActivity(com.fenrotix.appweb.bggameDemo.class).setup().get();
        if (!idleUntil(20000, () -> logged("Demo:onInit"))) {
            throw new AssertionError("the SDK did not init");
        }
        return demo;
    }

    /**
     * With login asked for (the chooser or the account form showing), logs the account in
     * through the account form and waits for the merge layer's user id.
     */
    public static void loginThroughForm(String user, String password) {
        idle(300);
        if (dialog(com.sdk.inner.ui.dialog.ZWLoginDialog.class) != null) {
            tap(dialog(com.sdk.inner.ui.dialog.ZWLoginDialog.class), "layout_account");
        }
        Dialog login = dialog(com.sdk.inner.ui.dialog.ZWAcountLoginDialog.class);
        type(login, "dialog_layout_login_acount_editacount", user);
        type(login, "dialog_layout_login_acount_psd", password);
        tap(login, "dialog_checkbox");
        tap(login, "submit");
        String uid = stub("account", "username", user).optString("uid");
        if (!idleUntil(10000, () -> uid.equals(com.belnotec.yegameSdk.yegame.chinaSDK.getInstance().getUserID()))) {
            throw new AssertionError("login of " + user + " failed");
        }
    }

    /** Starts the demo and logs the account (made on the server if new) in from its Login button. */
    public static com.fenrotix.appweb.bggameDemo loggedInDemo(String user, String password) {
        stub("account", "username", user, "passwd", password);
        com.fenrotix.appweb.bggameDemo demo = startDemo();
        tap(demo, "button_login");
        loginThroughForm(user, password);
        return demo;
    }

    /** The code the stand-in has sent to the phone, once the request sent off the UI thread got there. */
    public static String smsCode(String phone) {
        idleUntil(5000, () -> !stub("sms", "phone", phone).optString("code").isEmpty());
        return stub("sms", "phone", phone).optString("code");
    }

    /** Fills the password-by-SMS form with the code the stand-in sent to the phone and submits it. */
    public static void resetPasswordBySms(Dialog find, String account, String phone, String password) {
        type(find, "et_account", account);
        type(find, "et_phone", phone);
        tap(find, "btn_get_code");
        idle(300);
        type(find, "et_code", smsCode(phone));
        type(find, "et_pwd", password);
        type(find, "et_pwd_2", password);
        tap(find, "submit");
    }

    /** Runs the main looper for about ms milliseconds, letting worker threads post back. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Idles until the condition holds (at most ms); whether it did. */
    public static boolean idleUntil(long ms, java.util.function.BooleanSupplier condition) {
        for (long t = 0; t < ms; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(100);
        }
        return condition.getAsBoolean();
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The newest dialog that is showing, else null. */
    public static Dialog topDialog() {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The newest showing dialog of that class. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return (T) shown.get(i);
            }
        }
        return null;
    }

    /** The newest dialog of that class that has been shown, showing or not. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return (T) shown.get(i);
            }
        }
        return null;
    }

    /** The app's windows (screens, dialogs, popups, the float ball), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A view of any window (the float ball's too) by its id name. */
    public static View windowView(String name) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id(name));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View view(Dialog dialog, String name) {
        return dialog.findViewById(id(name));
    }

    public static void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    public static void tap(Dialog dialog, String name) {
        view(dialog, name).performClick();
    }

    public static void tap(Activity activity, String name) {
        activity.findViewById(id(name)).performClick();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the app logged a line containing the text. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** An 18-character ID with its check character, born on the given yyyyMMdd. */
    public static String idNumber(String birth) {
        String body = "110101" + birth + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * w[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /**
     * Stops the app from ending the test JVM: System.exit throws SecurityException("exit N")
     * instead. unblockExit() undoes it.
     */
    @SuppressWarnings("removal")
    public static void blockExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    @SuppressWarnings("removal")
    public static void unblockExit() {
        System.setSecurityManager(null);
    }

    /** How many log lines contain the text. */
    public static int count(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Drops the SDK's singletons (static instance fields, flags, the SMS send time) so that the next
     * test starts the app afresh, as a new process would.
     */
    public static void freshSdk() {
        String[] classes = {"com.belnotec.yegameSdk.BelnoTecSDK", "com.belnotec.yegameSdk.yegame.chinaSDK",
                "com.belnotec.yegameSdk.yegame.chinaImpl", "com.belnotec.yegameSdk.yegame.PluginFactory",
                "com.belnotec.yegameSdk.yegame.plugin.plgUser", "com.belnotec.yegameSdk.yegame.plugin.plgPay",
                "com.belnotec.yegameSdk.yegame.plugin.plgShare", "com.belnotec.yegameSdk.yegame.plugin.plgAnalytics",
                "com.belnotec.yegameSdk.yegame.impl.Channel_gameSDK", "com.belnotec.yegameSdk.yegame.impl.Channel_gameUser",
                "com.belnotec.yegameSdk.yegame.impl.UploadInfoManager", "com.sdk.ChannelSDK",
                "com.sdk.inner.platform.ControlCenter", "com.sdk.inner.platform.ControlUI", "com.sdk.inner.base.InitInfo",
                "com.sdk.inner.ui.floatmenu.FloatWindowManager", "com.sdk.inner.maneger.FloatMessageManager",
                "com.sdk.inner.maneger.CheckTimeOutHelper", "com.sdk.inner.maneger.UpdateHelper",
                "com.sdk.inner.utils.BHttpUtil", "com.sdk.inner.ui.uiState"};
        try {
            for (String name : classes) {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    boolean state = f.getType() == f.getDeclaringClass() || f.getType() == boolean.class
                            || f.getName().equals("timeAuth");
                    if (state && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        Class<?> t = f.getType();
                        Object zero = null;
                        if (t == boolean.class) {
                            zero = Boolean.FALSE;
                        } else if (t == long.class) {
                            zero = 0L;
                        } else if (t == int.class) {
                            zero = 0;
                        }
                        f.set(null, zero);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        stub("reset");
    }
}
