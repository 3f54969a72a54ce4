/*
 * Every test class extends this base. It runs under Robolectric and shapes the simulated device
 * through static helpers: battery sends a sticky temperature broadcast, install and running fill
 * the package manager and activity manager, and prefs exposes the default preferences the screens
 * share. start brings an activity up to resumed, and idle advances the main looper's clock. opened
 * polls for the next started activity and consumes it, so each call sees only starts made since
 * the previous one.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the device for the tests: the battery, running apps and sound, and follows started activities. */
@RunWith(RobolectricTestRunner.class)
public abstract class Hosted {

    @Before
    public void playSound() {
        // Gives every media source a 500 ms length with no preparation delay, so sounds the app
        // plays can prepare and complete under the simulated player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static Intent battery(int tenths) {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 412 means 41.2 °C. Because the
        // broadcast is sticky, it is also delivered to receivers registered later.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        return intent;
    }

    /** Installs each package, labelled with its name. */
    static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // nonLocalizedLabel makes the package name its label. Leaving flags at zero keeps
            // FLAG_SYSTEM unset, so Utils.InstallApp counts the package as a user app.
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** Lists each process name as a running service. */
    static void running(String... processes) {
        Context app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (String process : processes) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.process = process;
            // Pids run 100, 101 and so on, in argument order.
            service.pid = 100 + services.size();
            services.add(service);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app starts, waiting for the main looper and background work. */
    static Intent opened() throws InterruptedException {
        // Runs up to 200 steps of 100 ms looper time, 20 simulated seconds in all. Each step
        // sleeps 10 ms of real time so background threads can post their results.
        for (int step = 0; step < 200; step++) {
            idle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    static String openedClass() throws InterruptedException {
        Intent next = opened();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
