package com.ixronia.mastercooler.temperature.top.masternew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's host: plays the device, starts the launcher activity, follows each activity the app
 * starts, performs the taps of -Dtaps and prints and saves each settled screen.
 * mvn -q test -Dtest=Launch -Dtemperature=412 -Dapps=com.example.one -Dtaps=detectButton,coolDownBtn
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends Hosted {
    private ActivityController<? extends Activity> current;
    private int screen;
    private boolean shown;
    private final File screens = new File("target/screens");

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        String temperature = System.getProperty("temperature", "");
        if (!temperature.isEmpty()) {
            battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.parseInt(temperature));
        }
        app.sendStickyBroadcast(battery);
        String[] apps = System.getProperty("apps", "").split(",");
        if (apps[0].isEmpty()) {
            apps = new String[0];
        }
        install(apps);
        running(apps);
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }

        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty() || current == null) {
                continue;
            }
            Activity activity = current.get();
            if (tap.equals("back")) {
                activity.onBackPressed();
            } else {
                View view = activity.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName()));
                if (view == null) {
                    throw new IllegalArgumentException(activity.getClass().getSimpleName() + " has no view " + tap);
                }
                view.performClick();
            }
            System.out.println("tap " + tap);
            settle();
        }
    }

    /** Starts an activity of this app the way Android would: the one it replaces pauses first. */
    private void start(Intent intent) throws Exception {
        ActivityController<? extends Activity> previous = current;
        if (previous != null) {
            previous.pause();
        }
        shown = false;
        current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
        settle();
    }

    /**
     * Runs the main looper in 100 ms steps until six quiet seconds pass with no background work,
     * then shows the screen; or, when the app asks for another activity, shows the screen as it is
     * left and follows it. An activity that finishes alone closes the app.
     */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0; quiet < 60; quiet++) {
            idle(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (!shown) {
                    show(current.get());
                }
                start(next);
                return;
            } else if (next != null) {
                System.out.println("opens " + next);
            }
            if (background.getActiveCount() > 0) {
                Thread.sleep(20);
                quiet = 0;
            }
        }
        Activity activity = current.get();
        if (activity.isFinishing()) {
            current.pause().stop().destroy();
            current = null;
            System.out.println(activity.getClass().getSimpleName() + " finished: the app is closed");
            return;
        }
        show(activity);
    }

    /** Prints the activity's name with its visible texts and saves a screenshot of its window. */
    private void show(Activity activity) throws Exception {
        shown = true;
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println(activity.getClass().getSimpleName() + ":" + texts);
        File file = new File(screens, String.format("%02d-%s.png", ++screen, activity.getClass().getSimpleName()));
        // No frame is drawn under the host, so animations are drawn at the looper's present time.
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
