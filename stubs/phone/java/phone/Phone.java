package phone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.selrelor.xvideo.xx.videos.xxvideo.Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The phone's part of a run under Robolectric: it indexes the videos, launches Splash as the
 * launcher does, starts the activities and services that the app asks for, and taps, types and
 * reads the screen as a user would.
 */
public final class Phone {
    /** The activities under the foreground one. */
    private static final Deque<Activity> backStack = new ArrayDeque<>();
    /** Activities whose result goes back to the one under them. */
    private static final List<Activity> askedForResult = new ArrayList<>();
    /** The services running. */
    private static final List<ServiceController<?>> services = new ArrayList<>();

    /** Indexes the videos under folder, launches Splash and returns the activity it opens. */
    public static Activity start(File videos) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        backStack.clear();
        services.clear();
        askedForResult.clear();
        // The user has let the app read videos and draw over other apps.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        MediaStoreStandIn.index(app, videos);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash opens the next screen from its own thread after 3 s.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(splash);
    }

    /** Runs what is due on the main thread, a few frames on, giving background work time to answer. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Settles until done answers true, for five seconds at the most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) settle();
    }

    /** Starts the services and activities that the app has asked for; returns the foreground activity. */
    public static Activity follow(Activity current) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        settle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            services.add(Robolectric.buildService(serviceClass(next), next).create().startCommand(0, 1));
            settle();
        }
        for (Iterator<ServiceController<?>> it = services.iterator(); it.hasNext(); ) {
            ServiceController<?> service = it.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                it.remove();
            }
        }
        ShadowActivity.IntentForResult forResult = shadowOf(current).peekNextStartedActivityForResult();
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                Activity existing = singleTaskInstance(next);
                if (existing != null) {
                    // singleTask: the activities above the one already there finish, and it gets the intent.
                    current.finish();
                    while (backStack.peek() != existing) backStack.pop().finish();
                    backStack.pop();
                    ReflectionHelpers.callInstanceMethod(Activity.class, existing, "onNewIntent", ClassParameter.from(Intent.class, next));
                    return follow(existing);
                }
                if (!current.isFinishing()) backStack.push(current);
                Activity started = Robolectric.buildActivity(activityClass(next), next).setup().get();
                if (forResult != null && forResult.requestCode >= 0) askedForResult.add(started);
                return follow(started);
            }
            System.out.println("handed to another app: " + next);
        }
        while (current.isFinishing() && !backStack.isEmpty()) {
            Activity finished = current;
            current = backStack.pop();
            if (askedForResult.remove(finished)) {
                shadowOf(current).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                return follow(current);
            }
        }
        return current;
    }

    /**
     * One user step: "back"; "ID" taps the view with that id; "ID:N" picks entry N of that
     * spinner, list or tab bar; "ID=TEXT" types TEXT into it. Views of a showing dialog come first.
     */
    public static Activity tap(Activity activity, String step) throws InterruptedException {
        if (step.equals("back")) {
            activity.onBackPressed();
            return follow(activity);
        }
        String name = step.split("[:=]")[0];
        View view = find(activity, activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        if (view == null) throw new IllegalArgumentException("no view " + name + " on " + activity);
        if (step.contains("=")) {
            ((TextView) view).setText(step.substring(step.indexOf('=') + 1));
        } else if (step.contains(":")) {
            int row = Integer.parseInt(step.substring(step.indexOf(':') + 1));
            if (view instanceof AbsSpinner) {
                ((AbsSpinner) view).setSelection(row);
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
            } else if (view instanceof CommonTabLayout) {
                ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(row).performClick();
            } else {
                ((ViewGroup) view).getChildAt(row).performClick();
            }
        } else {
            view.performClick();
        }
        return follow(activity);
    }

    /** The view with that id in a showing dialog, an overlay or else the activity. */
    public static View find(Activity activity, int id) {
        for (View window : windows(activity)) {
            if (window.findViewById(id) != null) return window.findViewById(id);
        }
        return activity.findViewById(id);
    }

    /** A showing dialog and the windows drawn over other apps, top first. */
    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) windows.add(dialog.getWindow().getDecorView());
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windowManager.getViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                windows.add(window);
            }
        }
        return windows;
    }

    /** The texts shown in the activity, a showing dialog and the overlays, in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (View window : windows(activity)) collect(window, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Prints the foreground activity, the texts on screen and the latest toast. */
    public static void print(Activity activity) {
        if (activity.isFinishing()) {
            System.out.println("foreground: none, the app has closed");
            return;
        }
        System.out.println("foreground: " + activity.getClass().getName());
        for (String text : texts(activity)) System.out.println("  " + text);
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Saves what the activity shows as a PNG. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The instance in the back stack of the activity that intent starts, if the manifest makes it singleTask. */
    private static Activity singleTaskInstance(Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return null;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (Activity activity : backStack) {
            if (activity.getClass().getName().equals(intent.getComponent().getClassName())) return activity;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        return (Class<? extends Activity>) load(intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        return (Class<? extends Service>) load(intent);
    }

    private static Class<?> load(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
