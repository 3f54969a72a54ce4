/*
 * Shows a scanning screen while a background task gathers running apps into the shared static
 * runningList, then moves on to a result screen. onCreate loads a banner ad and starts the
 * alternating loading text after 2000 ms. After 150 ms it plays the scan sound (when the soundchk
 * preference is on and the ringer is in normal mode) and starts LongOperation. LongOperation reads
 * running services on Lollipop and later, or running processes and then tasks on earlier versions.
 * It publishes each item it adds to the title and icon, then fills in memory sizes through
 * process_memory. When it finishes, it opens ListingActivity or AlreadyOptimize based on the list
 * size and the stored timeChk value, and Running_Adaptor reads the same runningList.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronia.mastercooler.temperature.top.masternew.dtos.RunningItem;
import com.ixronia.mastercooler.temperature.top.masternew.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends ActionBarActivity {

    List<ActivityManager.RunningAppProcessInfo> running;
    public static float ramUsedByApps;
    /**
     * Assigned on the background thread at the start of doInBackground, before any system query
     * uses it.
     */
    ActivityManager manager;
    Context context;
    PackageManager mPackManager;
    /**
     * Kept across iterations of the pre-Lollipop task loop, so when an icon lookup fails the icon
     * from the previous task stays in place for the new item.
     */
    Drawable icon;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Reassigned for each entry of the service loop in doInBackground.
     */
    ActivityManager.RunningServiceInfo serviceInfo;
    CharSequence labl;
    private ImageView mScanner;
    private Animation sgAnimation;
    private TranslateAnimation mAnimation;

    /**
     * Static and shared with Running_Adaptor, which reads it by position. onPreExecute clears it
     * at the start of each scan, and the background thread fills it and later sets sizes.
     */
    public static ArrayList<RunningItem> runningList = new ArrayList<RunningItem>();
    private ImageView RippleImage;
    private TextView scanningText, processTitle;
    private ImageView appIcon;
    private Animation pulse;
    /**
     * The player created in onCreate is released and replaced in the 150 ms callback before
     * playback, so stopSound and onDestroy act on the second instance.
     */
    MediaPlayer mp;

    /**
     * Package name of the task currently handled in the pre-Lollipop task loop. It is used both
     * for the item and for the runningList check.
     */
    String pkgnames;


    /**
     * This and loadingRunnableTwo post each other every 300 ms, so scanningText keeps alternating
     * between the two loading strings. The cycle starts 2000 ms after onCreate and ends in
     * onDestroy.
     */
    public Runnable loadingRunnableOne = new Runnable() {
        @Override
        public void run() {
            scanningText.setText(getResources().getString(R.string.loading));
            handler.postDelayed(loadingRunnableTwo, 300);

        }
    };
    public Runnable loadingRunnableTwo = new Runnable() {
        @Override
        public void run() {
            scanningText.setText(getResources().getString(R.string.loading1));
            handler.postDelayed(loadingRunnableOne, 300);

        }
    };
    /**
     * Created on the main thread in onCreate. It carries the loading-text pair, the 2000 ms
     * starter and the progress clears, and onDestroy drops all of them at once.
     */
    private Handler handler;
    /**
     * Last value read from the soundchk preference, which defaults to true when unset.
     */
    private boolean val;
    private AdView adview;
    /**
     * Number of back presses in the current 2000 ms window.
     */
    private int checkBack;
    private InterstitialAd interstitialAd;
    /**
     * Kept in a field so onDestroy can cancel a scan that is still running.
     */
    private LongOperation longOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = MainActivity.this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        handler = new Handler();
        // This animation is loaded again in onPreExecute before it is started, so this first
        // instance is replaced.
        pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
        sgAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.highlight);
        mp = MediaPlayer.create(getApplicationContext(), R.raw.scanning_sound);
        scanningText = (TextView) findViewById(R.id.scanningText);
        scanningText.setTypeface(App.RobotoRegular);
        RippleImage = (ImageView) findViewById(R.id.rippleImg);
        appIcon = (ImageView) findViewById(R.id.appIcon);
        processTitle = (TextView) findViewById(R.id.processTitle);
        adview = (AdView) findViewById(R.id.Ads);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);
        // The banner keeps its layout visibility until an ad arrives, and this listener then makes
        // it visible.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        // Posting loadingRunnableOne through the same handler means onDestroy's
        // removeCallbacksAndMessages(null) cancels both the delayed start and the endless 300 ms
        // reposts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.post(loadingRunnableOne);
            }
        }, 2000);

        // Posted through scanningText rather than handler, so the handler cleanup in onDestroy
        // does not remove this callback.
        scanningText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(getApplicationContext(), R.raw.scanning_sound);
                val = pref.getBoolean("soundchk", true);
                AudioManager mManager = Utils.SoundModeStatus(MainActivity.this);
                // Sound needs both normal ringer mode and soundchk true. The scan starts either
                // way.
                if (mManager.getRingerMode()==AudioManager.RINGER_MODE_NORMAL) {
                    if (val) {
                        mp.start();
                    }
                }
                longOperation = new LongOperation();
                longOperation.execute();
            }
        }, 150);

    }

    /**
     * Runs one scan. onPreExecute resets the list and starts the ripple on the main thread,
     * doInBackground fills runningList, onProgressUpdate flashes each added app, and onPostExecute
     * chooses the next screen. doInBackground returns null on every path.
     */
    public class LongOperation extends AsyncTask<String, RunningItem, String> {

        @Override
        protected void onPreExecute() {
            try {
                // Cleared before background work starts so items from an earlier scan do not carry
                // over into this one.
                runningList.clear();
                pulse = AnimationUtils.loadAnimation(MainActivity.this, R.anim.pulse);
                RippleImage.startAnimation(pulse);
                RippleImage.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e("MainActivity", "LongOperation onPreExecute Exception" + e.getMessage());
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                manager = (ActivityManager) getSystemService(context.ACTIVITY_SERVICE);
                // Called before any list check. Utils.installAppList is read after this call by
                // the pre-Lollipop branch.
                Utils.InstallApp(context);
                int count = Utils.installAppList.size();
                mPackManager = context.getPackageManager();
                // On Lollipop and later only running services are read. Earlier versions read
                // running processes first and then running tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
                    // A null service list ends the scan with runningList empty and skips
                    // process_memory. onPostExecute still runs and, finding nothing, opens
                    // AlreadyOptimize.
                    if (runningServices == null) {
                        return null;
                    }

                    for (int i = 0; i < runningServices.size(); i++) {
                        serviceInfo = runningServices.get(i);
                        RunningItem app = new RunningItem();
                        PackageInfo packageInfo = null;
                        try {
                            // The service's process name is looked up as a package name. A process
                            // whose name is not an installed package throws NameNotFoundException,
                            // leaves packageInfo null and is skipped.
                            packageInfo = getPackageManager().getPackageInfo(serviceInfo.process, 0);
                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        if (packageInfo != null) {
                            if (!serviceInfo.process.equalsIgnoreCase("com.ixronia.mastercooler.temperature.top.masternew")) {
                                app.setPak(serviceInfo.process);
                                // A service with pid 0 gets its uid stored as the pid instead.
                                // process_memory later asks for memory by whatever value is stored
                                // here.
                                if (serviceInfo.pid != 0) {
                                    app.setPid(serviceInfo.pid);
                                } else {
                                    app.setPid(serviceInfo.uid);
                                }
                                CharSequence c = null;
                                try {
                                    // If the label lookup fails, the label set on the item is
                                    // null.
                                    c = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningServices.get(i).process, PackageManager.GET_META_DATA));

                                } catch (PackageManager.NameNotFoundException e1) {
                                    e1.printStackTrace();
                                }

                                app.setLabel(c);

                                try {
                                    app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningServices.get(i).process, PackageManager.GET_META_DATA)));
                                } catch (PackageManager.NameNotFoundException e1) {
                                    e1.printStackTrace();
                                }

                                // Several services can run in one process, so an item is added
                                // only when Utils.duplicateCheck returns 1 for this process name
                                // against runningList.
                                int ch = Utils.duplicateCheck(runningList, serviceInfo.process);
                                if (ch == 1) {
                                    app.setChk(true);
                                    runningList.add(app);

                                    try {

                                        // Together with the 100 ms pause after every service, this
                                        // paces the scan so each app stays readable. For example,
                                        // 20 services with 5 added take at least 20 × 100 + 5 ×
                                        // 100 = 2500 ms.
                                        Thread.sleep(100);
                                        publishProgress(app);
                                    } catch (Exception e) {
                                        Log.i("makemachine", e.getMessage());
                                    }
                                }

                            }
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs once all items are in place, so the memory results line up with
                    // runningList order.
                    process_memory();
                } else {

                    // Tasks are fetched here but handled only after the process loop. A null
                    // process list skips straight to the task loop.
                    List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);
                    List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
                    if (runningProcesses != null) {
                        for (int i = 0; i < runningProcesses.size(); i++) {
                            ActivityManager.RunningAppProcessInfo pInfo = runningProcesses.get(i);
                            RunningItem app = new RunningItem();
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = getPackageManager().getPackageInfo(pInfo.processName, 0);
                            } catch (PackageManager.NameNotFoundException e1) {
                                e1.printStackTrace();
                            }
                            if (packageInfo != null) {
                                if (!pInfo.processName.equalsIgnoreCase("com.ixronia.mastercooler.temperature.top.masternew")) {
                                    app.setPak(pInfo.processName);
                                    app.setPid(pInfo.pid);
                                    CharSequence c = null;
                                    try {
                                        c = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningProcesses.get(i).processName, PackageManager.GET_META_DATA));
                                    } catch (PackageManager.NameNotFoundException e1) {
                                        e1.printStackTrace();
                                    }
                                    app.setLabel(c);

                                    try {
                                        app.setIcon(mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningProcesses.get(i).processName, PackageManager.GET_META_DATA)));
                                    } catch (PackageManager.NameNotFoundException e1) {
                                        e1.printStackTrace();
                                    }
                                    // This branch checks membership in Utils.installAppList, not
                                    // runningList, so a process is added when Utils.contain
                                    // returns 1.
                                    int ch = Utils.contain(Utils.installAppList, pInfo.processName);

                                    if (ch == 1) {
                                        app.setChk(true);
                                        runningList.add(app);

                                        try {
                                            Thread.sleep(100);
                                            publishProgress(app);
                                        } catch (Exception e) {
                                            Log.i("makemachine", e.getMessage());
                                        }
                                    }
                                }
                            }
                            try {
                                // Each process adds a 150 ms pause, whether or not it was added.
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A null task list returns early, so items already added from processes get no
                    // sizes from process_memory.
                    if (runningTasks == null) {
                        return null;
                    }

                    for (int i = 0; i < runningTasks.size(); i++) {
                        ActivityManager.RunningTaskInfo pInfo = runningTasks.get(i);
                        Intent in = new Intent();
                        in.setComponent(pInfo.topActivity);
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = getPackageManager().getPackageInfo(pInfo.topActivity.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        if (packageInfo != null) {
                            // Skip this app itself
                            if (!pInfo.topActivity.getPackageName().equalsIgnoreCase("com.ixronia.mastercooler.temperature.top.masternew")) {
                                RunningItem app = new RunningItem();
                                // The task id, not a process id, is stored as the pid here, and
                                // process_memory passes it on to getProcessMemoryInfo.
                                app.setPid(pInfo.id);
                                pkgnames = pInfo.topActivity.getPackageName();
                                app.setPak(pkgnames);
                                try {
                                    icon = mPackManager.getApplicationIcon(mPackManager.getApplicationInfo(runningTasks.get(i).topActivity.getPackageName(), PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e1) {
                                    e1.printStackTrace();
                                }

                                app.setIcon(icon);

                                try {

                                    labl = mPackManager.getApplicationLabel(mPackManager.getApplicationInfo(runningTasks.get(i).topActivity.getPackageName(),
                                            PackageManager.GET_META_DATA));
                                } catch (PackageManager.NameNotFoundException e1) {
                                    e1.printStackTrace();
                                }
                                String labls = labl.toString();
                                app.setLabel(labls);

                                int ch = Utils.contain(Utils.installAppList, pInfo.topActivity.getPackageName());

                                // A task entry is added only when it is installed and runningList
                                // does not hold its package yet.
                                if ((ch == 1 && Utils.duplicateCheck(runningList, pkgnames) == 1)) {
                                    app.setChk(true);
                                    runningList.add(app);

                                    try {
                                        Thread.sleep(100);
                                        publishProgress(app);
                                    } catch (Exception e) {
                                        Log.i("makemachine", e.getMessage());
                                    }
                                }
                            }
                        }

                        try {

                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Covers items added from both the process and the task loops.
                    process_memory();

                }


            } catch (Exception e) {
                // Any exception ends the background work. runningList keeps what was added so far,
                // and onPostExecute still runs with it.
                Log.e("MainActivity", "LongOperation doInBackground Exception" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(RunningItem... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread. Only the first value is read because every publishProgress
            // call here passes one item.
            RunningItem item = values[0];
            processTitle.setText("" + item.getLabel());
            appIcon.setBackgroundDrawable(item.getIcon());
            Log.e("TAG", "***** Title ***** :" + values[0]);

            // Blanks the title and icon 300 ms later so each app flashes briefly. The runnable
            // goes through handler, so onDestroy drops pending clears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processTitle.setText("");
                    appIcon.setBackgroundDrawable(null);
                }
            }, 300);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {

                // The ripple pulse started in onPreExecute is stopped and hidden before leaving
                // the screen.
                RippleImage.clearAnimation();
                RippleImage.setVisibility(View.INVISIBLE);


                // The list screen can open only when at least two minutes have passed since
                // timeChk, which defaults to 0. Example: stored 1,000,000 and now 1,090,000 gives
                // 1,090,000 − 120,000 = 970,000, which is below 1,000,000, so AlreadyOptimize
                // opens whatever the list holds.
                long currentTime = System.currentTimeMillis();
                long previousTime = pref.getLong("timeChk", 0);
                long differ = TimeUnit.MINUTES.toMillis(2);
                long timeChk = (currentTime - differ);
                // Stopped before any screen change, in both branches.
                stopSound();
                if (timeChk >= previousTime) {


                    // tempVal is reset and committed synchronously, but only on the branch where
                    // the two-minute window has passed.
                    editor.putInt("tempVal", 0);
                    editor.commit();
                    // A non-empty runningList leads to ListingActivity, and an empty one leads to
                    // AlreadyOptimize.
                    if (runningList.size() > 0) {
                        startActivity(new Intent(context, ListingActivity.class));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        // Finishing the activity removes the scan screen, so going back from the
                        // result screen does not return here.
                        finish();
                    } else {
                        startActivity(new Intent(context, AlreadyOptimize.class));

                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    }
                } else {
                    startActivity(new Intent(context, AlreadyOptimize.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                }

            } catch (Exception e) {
                Log.e("MainActivity", "LongOperation onPostExecute Exception" + e.getMessage());
            }


        }
    }


    /**
     * Sets each item's size to its total PSS, in kB. Ids are gathered in runningList order, and
     * getProcessMemoryInfo returns one entry per id in that order, so entry idx maps to item idx.
     * Any Throwable is swallowed and leaves sizes unset, and the return value is always 0.
     */
    public int process_memory() {
        try {
            ActivityManager localActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            int pids[] = new int[runningList.size()];
            for (int t = 0; t < runningList.size(); t++) {
                pids[t] = runningList.get(t).getPid();
            }
            Debug.MemoryInfo[] procsMemInfo = localActivityManager.getProcessMemoryInfo(pids);
            for (int idx = 0; idx < procsMemInfo.length; idx++) {
                runningList.get(idx).setSize(procsMemInfo[idx].getTotalPss());
            }
        } catch (Throwable t) {
        }

        return 0;
    }

    public void stopSound() {
        // The preference is read again here, and playback is stopped only when it is true. The
        // player itself is released in onDestroy.
        val = pref.getBoolean("soundchk", true);
        if (val) {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                }
            }

        }


    }

    /**
     * Once the screen is gone, the loading text stops, a scan still running is cancelled so it
     * opens no screen, and the sound is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (longOperation != null) {
            longOperation.cancel(true);
        }
        if (mp != null) {
            mp.release();
        }
    }

    /**
     * Leaving takes two back presses within about 2000 ms. The first press shows the custom toast,
     * and the second calls super.onBackPressed.
     */
    @Override
    public void onBackPressed() {

            /* Custom toast layout for back press */

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.exit_toast_layut,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        Toast toast = new Toast(getApplicationContext());
        // Shown near the bottom edge with a 150-pixel vertical offset.
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);

        checkBack++;
        if (checkBack == 1) {
            toast.show();

        }
        // Every press starts its own thread that resets checkBack to 0 after 2000 ms, which closes
        // the window for a second press.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    checkBack = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (checkBack == 2) {

            checkBack = 0;
            super.onBackPressed();
        }

    }

}
