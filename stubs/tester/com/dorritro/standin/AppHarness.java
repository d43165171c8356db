package com.dorritro.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;



import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start harness (part of the stand-ins): starts the app as a user would under Robolectric, with the
 * stand-in tester advertising and the stand-in server running; it takes screenshots and reads the
 * text on screen. The README's start command and the job tests use it.
 */
public class AppHarness {
    public final StandInTester tester;
    public final StandInServer server;
    public final Context context;
    /**
     * Activities started so far, oldest first; those that finish are destroyed in idle(), as
     * Android does. The newest one not finishing is on top.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();
    /** The controller of the activity launch() started: moves it to the background and back. */
    public ActivityController<? extends Activity> home;

    public AppHarness() {
        context = RuntimeEnvironment.getApplication();
        // A device creates the manifest's content providers at start (utilcode's calls Utils.init);
        // Robolectric does not.
        try {
            for (ProviderInfo p : context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        server = StandInServer.shared();
        tester = StandInTester.start(context);
    }

    /** Starts the launcher activity that the manifest names. */
    public Activity launch() {
        home = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return home.get();
    }

    /**
     * Creates, starts and resumes the intent's activity as the system does: reported on top
     * before it is created, given the status bar's inset, then left to settle.
     */
    private ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            controllers.put(controller.get(), controller);
            reportTop();
            controller.setup();
            statusBar(controller.get());
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Connects the tester as a user does from the home tab: the scan screen, a tap on the tester,
     * then the handshake and history sync. Returns the scan screen (finished by then).
     */
    public Activity connectFromHome(Activity main) {
        main.findViewById(context.getResources().getIdentifier("rl_ble_connect", "id", context.getPackageName())).performClick();
        Activity list = nextStarted(main);
        RecyclerView devices = list.findViewById(context.getResources().getIdentifier("rv_list", "id", context.getPackageName()));
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        return list;
    }

    /** Lets posted work (tester replies, server replies, timers due now) run; destroys finished activities. */
    public void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            destroyFinished();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void destroyFinished() {
        for (Activity activity : new ArrayList<>(controllers.keySet())) {
            if (activity.isFinishing()) {
                controllers.remove(activity).pause().stop().destroy();
            }
        }
        reportTop();
    }

    /**
     * Tells the system which activity is on top, as a phone's task list shows it (the app asks
     * ActivityManager.getRunningTasks): the newest one started that is not finishing.
     */
    private void reportTop() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        for (Activity activity : controllers.keySet()) {
            if (!activity.isFinishing()) {
                task.topActivity = new ComponentName(context, activity.getClass());
            }
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * The activity now on top of the app, started by the one given or by what it started.
     * Intents for other apps (permission requests, store pages) are passed over.
     */
    public Activity nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        return start(intent).get();
    }

    /** Gives the window the phone's status bar inset, as a device does (Robolectric gives none). */
    private static void statusBar(Activity activity) {
        Resources res = activity.getResources();
        int height = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, height, 0, 0)).build());
    }

    /**
     * Closes a finished activity as the system does: the one below it comes back (paused and
     * resumed, as nextStarted leaves it running) and the finished one is stopped and destroyed.
     */
    public void back(Activity finished, Activity below) {
        controllers.get(below).pause().resume();
        ActivityController<? extends Activity> closed = controllers.remove(finished);
        if (closed != null) {
            closed.pause().stop().destroy();
        }
        idle();
    }

    /** Every text on screen in the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts of the dialog shown last, or an empty list when none is showing. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Saves a PNG of the activity's window. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
