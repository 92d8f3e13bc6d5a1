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
 * Steps: tap:ID (a view by its id name; tap:ID#N taps row N of a list), type:ID=text, back,
 * wait:MS, and for the H5 shell bridge:method(arg, ...) (string args in '...').
 */
package stub;

import static org.robolectric.Shadows.shadowOf;
import static support.AppRun.blockExit;
import static support.AppRun.topDialog;
import static support.AppRun.unblockExit;
import static support.AppRun.windowView;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnotec.yegameSdk.yegame.ui.WebViewActivity;
import com.fenrotix.appweb.bggameDemo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import support.AppRun;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    private Activity activity;
    private String lastToast;
    private String lastUrl;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        blockExit();
        boolean h5 = "h5".equals(System.getProperty("launch.activity"));
        Class<? extends Activity> type = h5 ? WebViewActivity.class : bggameDemo.class;
        activity = Robolectric.buildActivity(type).setup().get();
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
        unblockExit();
    }

    private void perform(String step) throws Exception {
        if (step.equals("back")) {
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            idle(Long.parseLong(step.substring(5)));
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

    private View topWindow() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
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
    private void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            AppRun.idle(50);
            report();
        }
        report();
    }

    /** Prints toasts and the H5 page's callbacks as they come. */
    private void report() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("LAUNCH toast: " + toast);
        }
        if (activity instanceof WebViewActivity) {
            try {
                Field field = WebViewActivity.class.getDeclaredField("mWebView");
                field.setAccessible(true);
                String url = shadowOf((WebView) field.get(activity)).getLastLoadedUrl();
                if (url != null && !url.equals(lastUrl)) {
                    lastUrl = url;
                    System.out.println("LAUNCH page loads: " + url);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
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
