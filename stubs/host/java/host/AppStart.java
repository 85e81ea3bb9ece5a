/*
 * The app's start command under Robolectric: starts the backend stand-in and the Play services
 * stand-ins, then the app through its manifest (Application, launcher activity), and acts as the
 * user: agrees to the privacy dialog, grants storage, and follows the splash into MainActivity.
 * It prints what each screen shows and saves it as target/screen-*.png. A start, not a test.
 *
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adid.AppConfig;
import com.google.android.material.tabs.TabLayout;
import host.backend.BackendServer;
import host.play.PlayServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone
public class AppStart {

    static final String REFERRER = "utm_source=google-play&utm_medium=cpc&utm_campaign=launch";
    static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer(0);
        backend.start();
        try {
            AppConfig.setServer(backend.url());
            Application app = RuntimeEnvironment.getApplication();
            // the app binds the Play services once its main looper runs, after this
            PlayServices.register(app, REFERRER, AD_ID);
            System.out.println("backend " + backend.url() + ", install referrer \"" + REFERRER + "\", ad id " + AD_ID);

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            if (launchers.isEmpty()) {
                throw new IllegalStateException("no launcher activity in the manifest of " + app.getPackageName());
            }
            ActivityInfo info = launchers.get(0).activityInfo;
            launch.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity splash = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
                    .setup().get();
            waitUntil(1_000, () -> false);
            show("screen-1-splash", splash);

            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View agree = dialog.getWindow().getDecorView().findViewById(android.R.id.button1);
                System.out.println("user: taps \"" + ((TextView) agree).getText() + "\"");
                agree.performClick();
                waitUntil(500, () -> false);
            }
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            if (request != null) {
                System.out.println("user: grants " + Arrays.toString(request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }

            Intent[] next = new Intent[1];
            waitUntil(10_000, () -> (next[0] = nextActivityOf(app)) != null);
            if (next[0] == null) {
                System.out.println("the splash started no activity within 10 s");
                return;
            }
            System.out.println("the splash starts " + next[0].getComponent().getClassName());
            Class<? extends Activity> mainClass = Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity main = Robolectric.buildActivity(mainClass, next[0]).setup().get();
            boolean tabs = waitUntil(15_000, () -> shown(main.getWindow().getDecorView(), new ArrayList<>()).stream()
                    .anyMatch(view -> view instanceof TabLayout tabLayout && tabLayout.getTabCount() > 0));
            System.out.println(tabs ? "tabs are shown" : "no tabs within 15 s");
            show("screen-2-main", main);
            for (Intent later; (later = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("the app also asked to start " + later);
            }
        } finally {
            backend.stop();
        }
    }

    /** The next activity the app started in its own package; others (the permission dialog's) are skipped. */
    static Intent nextActivityOf(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the main looper in 100 ms steps, in step with real time, since answers come from other threads. */
    static boolean waitUntil(long millis, BooleanSupplier done) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** The visible views of a window, depth first. */
    static List<View> shown(View view, List<View> into) {
        if (view.isShown()) {
            into.add(view);
            if (view instanceof ViewGroup group) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    shown(group.getChildAt(i), into);
                }
            }
        }
        return into;
    }

    /** Prints the activity's visible texts and those of a dialog shown over it, and saves both as PNGs. */
    static void show(String name, Activity activity) throws IOException {
        System.out.println("== " + activity.getClass().getName() + " shows:");
        View decor = activity.getWindow().getDecorView();
        print(decor);
        save(decor, name + ".png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog over it shows (title, message, buttons):");
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), name + "-dialog.png");
        }
    }

    static void print(View root) {
        for (View view : shown(root, new ArrayList<>())) {
            if (view instanceof TextView text && text.getText().length() > 0) {
                String shown = text.getText().toString().replace('\n', ' ');
                System.out.println("  " + view.getClass().getSimpleName() + ": "
                        + (shown.length() > 160 ? shown.substring(0, 160) + "..." : shown));
            }
        }
    }

    static void save(View view, String name) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + view.getWidth() + "x" + view.getHeight() + ")");
    }
}
