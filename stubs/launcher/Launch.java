/*
 * The start command's launcher. This host has no phone: Robolectric is its Android, and this
 * launcher does the phone's part and no more. The stand-in server is already up (surefire's
 * StubServerListener). It grants the manifest's permissions as a user would, starts the
 * activity as the manifest declares it, runs the steps it is given, saves a PNG of the top
 * window after each step under target/launch/, and prints the app's log (every listener
 * callback included) and, for the H5 shell, each javascript: callback the page gets.
 *
 *   mvn -q test -Dtest=Launch -Dtest.output.to.file=false -Dlaunch.activity=demo|h5 -Dlaunch.steps="step;..."
 *
 * Steps: tap:ID (a view by its id name; tap:ID#N taps row N of a list), tap:'TEXT' (the view
 * showing exactly TEXT, in any window), type:ID=text, code:ID=PHONE (the last SMS code that
 * PHONE got), back, wait:MS, and for the H5 shell bridge:method(arg, ...) (string args in '...').
 * Like a phone, it starts the screens of this app that the app asks for (and prints the others'
 * intents), answers permission requests (-Dlaunch.permissions=deny refuses them all) and prints
 * the page of every web view. -Dlaunch.server="key=value;..." sets the stand-in's config first.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;
import static support.AppRun.blockExit;
import static support.AppRun.unblockExit;
import static support.AppRun.windowView;
import static support.AppRun.windows;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnotec.yegameSdk.yegame.ui.WebViewActivity;
import com.fenrotix.appweb.bggameDemo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.junit.Test;
import support.AppRun;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Launch.ShadowPostingWebView.class)
public class Launch {
    /** The current screen, the top of the screens stack. */
    private Activity activity;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<WebView, String> pages = new WeakHashMap<>();
    private boolean allow;
    private String lastToast;

    /** A phone's web view loads the page that it posts to (the pay page). */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            loadUrl(url);
        }
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        allow = !"deny".equals(System.getProperty("launch.permissions"));
        if (allow) {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        for (String pair : System.getProperty("launch.server", "").split(";")) {
            if (pair.contains("=")) {
                AppRun.stub("config", pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        blockExit();
        try {
            boolean h5 = "h5".equals(System.getProperty("launch.activity"));
            open(new Intent(app, h5 ? WebViewActivity.class : bggameDemo.class), -1);
            idle(3000);
            shot(0, "start");
            String steps = System.getProperty("launch.steps", "");
            int n = 1;
            for (String step : steps.split(";")) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println("LAUNCH step " + n + ": " + step);
                try {
                    perform(step);
                } catch (Throwable e) {
                    Throwable cause = e;
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    System.out.println("LAUNCH step " + n + " raised " + cause);
                }
                idle(step.startsWith("wait:") ? 0 : 1500);
                shot(n++, step);
            }
        } finally {
            unblockExit();
        }
    }

    private void perform(String step) throws Exception {
        if (step.equals("back")) {
            Dialog dialog = screenDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            idle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("tap:'")) {
            String text = step.substring(5, step.length() - 1);
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0; i--) {
                for (View view : views(roots.get(i), new ArrayList<>())) {
                    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                        view.performClick();
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("no view shows " + text);
        } else if (step.startsWith("tap:")) {
            String name = step.substring(4);
            int row = -1;
            if (name.contains("#")) {
                row = Integer.parseInt(name.substring(name.indexOf('#') + 1));
                name = name.substring(0, name.indexOf('#'));
            }
            View view = find(name);
            if (row >= 0) {
                AdapterView<?> list = (AdapterView<?>) view;
                list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
            } else {
                view.performClick();
            }
        } else if (step.startsWith("type:")) {
            String rest = step.substring(5);
            ((TextView) find(rest.substring(0, rest.indexOf('=')))).setText(rest.substring(rest.indexOf('=') + 1));
        } else if (step.startsWith("code:")) {
            String rest = step.substring(5);
            String phone = rest.substring(rest.indexOf('=') + 1);
            String code = null;
            for (String line : Files.readAllLines(Paths.get("target/stub/inbox.log"), StandardCharsets.UTF_8)) {
                if (line.contains("SMS to " + phone + " ")) {
                    code = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
            if (code == null) {
                throw new IllegalArgumentException("no SMS code for " + phone);
            }
            System.out.println("LAUNCH SMS code for " + phone + ": " + code);
            ((TextView) find(rest.substring(0, rest.indexOf('=')))).setText(code);
        } else if (step.startsWith("bridge:")) {
            bridge(step.substring(7));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Calls a method of the page's youyusdk object as the page's script would. */
    private void bridge(String call) throws Exception {
        String name = call.substring(0, call.indexOf('('));
        String argText = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).trim();
        Field field = WebViewActivity.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        Object jsObject = shadowOf((WebView) field.get(activity)).getJavascriptInterface("youyusdk");
        for (Method m : jsObject.getClass().getMethods()) {
            if (!m.getName().equals(name)) {
                continue;
            }
            List<String> args = new ArrayList<>();
            if (!argText.isEmpty()) {
                for (String a : argText.split(",(?=(?:[^']*'[^']*')*[^']*$)")) {
                    args.add(a.trim());
                }
            }
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                String a = args.get(i);
                Class<?> t = m.getParameterTypes()[i];
                values[i] = a.startsWith("'") ? a.substring(1, a.length() - 1)
                        : t == int.class ? (Object) Integer.parseInt(a) : (Object) Boolean.parseBoolean(a);
            }
            Object result = m.invoke(jsObject, values);
            if (m.getReturnType() != void.class) {
                System.out.println("LAUNCH bridge " + name + " returned " + result);
            }
            return;
        }
        throw new IllegalArgumentException("no bridge method " + name);
    }

    /** The newest showing dialog of the current screen, else null. */
    private Dialog screenDialog() {
        List<Dialog> shown = new ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs());
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == activity) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View topWindow() {
        Dialog dialog = screenDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    /** Every view under root, root first. */
    private static List<View> views(View root, List<View> found) {
        found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    private View find(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View found = topWindow().findViewById(id);
        if (found == null) {
            found = activity.findViewById(id);
        }
        if (found == null) {
            found = windowView(name);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view " + name + " on the top window");
        }
        return found;
    }

    /** Idles as AppRun does, printing what the app shows on the way. */
    private void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            AppRun.idle(50);
            phone();
            report();
        }
        phone();
        report();
    }

    /**
     * The phone's part after the app ran: answers a permission request as the user does, closes a
     * screen that finished (its result to the screen below), and starts each screen of this app
     * that was asked for; an intent for another app is only printed.
     */
    private void phone() throws Exception {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && answered.add(request)) {
            int[] results = new int[request.requestedPermissions.length];
            if (allow) {
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            }
            for (int i = 0; i < results.length; i++) {
                results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
            }
            System.out.println("LAUNCH permission " + Arrays.toString(request.requestedPermissions) + (allow ? " allowed" : " refused"));
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        if (activity.isFinishing() && screens.size() > 1) {
            close();
        }
        List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            asked.add(0, next);
        }
        shadowOf(activity).clearNextStartedActivities();
        for (ShadowActivity.IntentForResult next : asked) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                continue; // the phone's permission dialog, answered above
            } else if (next.intent.getComponent() != null && activity.getPackageManager().resolveActivity(next.intent, 0) != null) {
                open(next.intent, next.requestCode);
            } else {
                System.out.println("LAUNCH opens: " + next.intent.getAction() + " " + next.intent.getDataString());
            }
        }
    }

    /** Starts a screen over the current one, which pauses and stops as on a phone. */
    private void open(Intent intent, int requestCode) throws Exception {
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null) {
            below.pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(type, intent).setup());
        requestCodes.add(requestCode);
        if (below != null) {
            below.stop();
        }
        activity = screens.get(screens.size() - 1).get();
        System.out.println("LAUNCH screen opens: " + type.getName());
    }

    /** Closes the finished screen; the one below comes back, with the result it asked for. */
    private void close() {
        ActivityController<? extends Activity> top = screens.remove(screens.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
        top.pause();
        activity = below.get();
        below.restart();
        if (requestCode >= 0) {
            shadowOf(activity).callOnActivityResult(requestCode, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        }
        below.resume();
        top.stop().destroy();
        System.out.println("LAUNCH screen closes: " + top.get().getClass().getName() + ", back to " + activity.getClass().getName());
    }

    /** Prints toasts and the page of each web view (the H5 page's callbacks too) as they come. */
    private void report() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("LAUNCH toast: " + toast);
        }
        for (View root : windows()) {
            for (View view : views(root, new ArrayList<>())) {
                String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
                if (url != null && !url.equals(pages.get(view))) {
                    pages.put((WebView) view, url);
                    System.out.println("LAUNCH page loads: " + url);
                }
            }
        }
    }

    private void shot(int n, String step) throws Exception {
        View view = topWindow();
        int w = Math.max(view.getWidth(), 1);
        int h = Math.max(view.getHeight(), 1);
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            w = Math.max(view.getWidth(), 1);
            h = Math.max(view.getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/launch");
        dir.mkdirs();
        File file = new File(dir, String.format("step-%02d.png", n));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LAUNCH screen after " + step + ": " + file);
    }
}
