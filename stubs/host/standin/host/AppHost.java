// Stand-in for the Android system's part in running the app, under Robolectric: it starts the
// stand-in web service, points the app's base URL setting at it, launches the launcher activity
// of the manifest, starts each activity the app asks for (keeping a back stack, with CLEAR_TOP, the
// singleTask launch mode and finish() handled as the system does), waits for the app's background
// work, and reports what the screen shows. Intents for other apps (browser, phone, mail) are kept
// for inspection.
package standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

public final class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> externalIntents = new ArrayList<>();
    public final StandInServer server;

    private AppHost(StandInServer server) {
        this.server = server;
    }

    /** Starts the stand-in server, points the app at it and launches the launcher activity. */
    public static AppHost start() throws IOException {
        deliverRetrofitCallbacksOnMainThread();
        AppHost host = new AppHost(StandInServer.start());
        host.app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                .putString("baseUrlType", host.server.baseUrl()).commit();
        Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        host.launch(launcher.addCategory(Intent.CATEGORY_LAUNCHER).setAction(Intent.ACTION_MAIN));
        return host;
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            destroy(stack.get(i));
        }
        stack.clear();
        server.stop();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        Activity activity = current();
        if (!type.isInstance(activity)) {
            throw new AssertionError("Expected " + type.getSimpleName() + " but the screen is "
                    + (activity == null ? "none" : activity.getClass().getSimpleName()) + ": " + visibleText());
        }
        return (T) activity;
    }

    /** Runs the app until nothing more is pending: main-thread work, web calls, activity starts. */
    public void settle() {
        for (int round = 0; round < 200; round++) {
            shadowMainLooper().idle();
            flushBackgroundTasks();
            shadowMainLooper().idle();
            // A screen that finishes as it starts the next one goes without the one below resuming.
            boolean changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
                changed = true;
            }
            changed |= dropFinished();
            // Work that the last main-thread step handed to the background thread is waited for too.
            flushVolley();
            flushBackgroundTasks();
            if (!changed && shadowMainLooper().isIdle()) {
                return;
            }
        }
    }

    /** Lets the given time pass on the main thread's clock, then settles. */
    public void advance(Duration duration) {
        shadowMainLooper().idleFor(duration);
        settle();
    }

    /** Settles until the condition holds, giving the app's own timers real time to fire. */
    public void await(BooleanSupplier condition, Duration timeout) {
        long end = System.nanoTime() + timeout.toNanos();
        settle();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("Timed out; the screen is "
                        + (current() == null ? "none" : current().getClass().getSimpleName()) + ": " + visibleText());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            settle();
        }
    }

    public <T extends Activity> T awaitScreen(Class<T> type) {
        await(() -> type.isInstance(current()), Duration.ofSeconds(20));
        return current(type);
    }

    /** Starts a declared activity of the app as the system would for another app's intent, settles, and returns it. */
    public Activity startActivity(Intent intent) {
        if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new ActivityNotFoundException("Not declared: " + intent);
        }
        launch(intent);
        Activity started = current();
        settle();
        return started;
    }

    public void pressBack() {
        // This calls onBackPressed directly. A device sends the back key through the window first,
        // so an onKeyDown override for it is never reached here.
        current().onBackPressed();
        settle();
    }

    public void click(int viewId) {
        View view = current().findViewById(viewId);
        if (view == null) {
            throw new AssertionError("No view " + viewId + " on " + current().getClass().getSimpleName());
        }
        view.performClick();
        settle();
    }

    /** The dialogs now showing, newest last. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The text of every visible view of the top screen and of the dialogs over it. */
    public String visibleText() {
        StringBuilder text = new StringBuilder();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), text);
        }
        for (Dialog dialog : dialogs()) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString().trim();
    }

    public void writePng(String path) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        for (Dialog dialog : dialogs()) {
            dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            if (value != null && value.toString().trim().length() > 0) {
                text.append(value.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /**
     * An intent with no component is kept as external even when it would resolve to one of the
     * app's activities, and it never fails. The system resolves such intents and throws
     * ActivityNotFoundException when nothing handles them.
     */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            externalIntents.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Only singleTask and CLEAR_TOP are handled here. A singleTop screen already on top gets a
        // second instance, where the system would hand it the intent.
        if (launchMode(component) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // The running instance comes back with the screens above it closed, and gets the intent.
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    while (stack.size() > i + 1) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    stack.get(i).restart().newIntent(intent).resume();
                    return;
                }
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int existing = -1;
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type) {
                    existing = i;
                }
            }
            while (existing >= 0 && stack.size() > existing) {
                destroy(stack.remove(stack.size() - 1));
            }
        }
        // The screen below is paused and stopped before the new one is created. On a device it is
        // stopped only after the new one has resumed.
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            try {
                top.pause().stop();
            } catch (RuntimeException e) {
                // already paused
            }
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    private int launchMode(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean dropFinished() {
        boolean dropped = false;
        // only a screen that comes back to the top resumes; one that stayed on top is left alone
        boolean topDropped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                topDropped |= i == stack.size() - 1;
                destroy(stack.remove(i));
                dropped = true;
            }
        }
        if (topDropped && !stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing()) {
                try {
                    top.restart().resume();
                } catch (RuntimeException e) {
                    // still resumed
                }
            }
        }
        return dropped;
    }

    private static void destroy(ActivityController<? extends Activity> controller) {
        try {
            controller.pause();
        } catch (RuntimeException ignored) {
            // not resumed
        }
        try {
            controller.stop();
        } catch (RuntimeException ignored) {
            // not started
        }
        try {
            controller.destroy();
        } catch (RuntimeException ignored) {
            // already destroyed
        }
    }

    /**
     * On a device Retrofit (the status client) calls back on the main thread; it picks that platform
     * only when it sees the Dalvik VM, so it is shown one while its platform is chosen.
     */
    private static void deliverRetrofitCallbacksOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The app runs its web calls one at a time on one background thread (ModernAsyncTask): a marker
     * queued behind them tells when they are done.
     */
    private static void flushBackgroundTasks() {
        try {
            Class<?> task = Class.forName("com.honeywell.mobile.android.totalComfort.util.ModernAsyncTask");
            Field field = task.getDeclaredField("executor");
            field.setAccessible(true);
            CountDownLatch done = new CountDownLatch(1);
            ((Executor) field.get(null)).execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The rebate images come through Volley's own threads (util.VolleySingleton): wait until its queue has no
     * request left (each leaves it once delivered on the main thread), then let the image loader's batching
     * delay pass so that the loaded images reach their views.
     */
    private static void flushVolley() {
        try {
            Class<?> singleton = Class.forName("com.honeywell.mobile.android.totalComfort.util.VolleySingleton");
            Object volley = field(singleton, null, "instance");
            if (volley == null) {
                return;
            }
            Object queue = field(singleton, volley, "requestQueue");
            java.util.Set<?> requests = (java.util.Set<?>) field(queue.getClass(), queue, "mCurrentRequests");
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
            while (System.nanoTime() < end) {
                synchronized (requests) {
                    if (requests.isEmpty()) {
                        break;
                    }
                }
                shadowMainLooper().idle();
                Thread.sleep(10);
            }
            Object loader = field(singleton, volley, "imageLoader");
            Class<?> loaderType = Class.forName("com.android.volley.toolbox.ImageLoader");
            if (field(loaderType, loader, "mRunnable") != null) {
                shadowMainLooper().idleFor(Duration.ofMillis((Integer) field(loaderType, loader, "mBatchResponseDelayMs")));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Object field(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
