/*
 * Shows the battery temperature screen with cooling tips and sends the user on to settings, a
 * detection screen or help. While the screen is resumed, a battery broadcast receiver reads the
 * temperature and checks shared preferences to see whether a recent cooled state still applies. It
 * then switches between a cool layout (a fan intro, then the temperature) and a hot layout (a red
 * status with a repeating alert). The receiver, the click handler and both layouts share the
 * preferences editor, the last temperature in tempSharedpref and one main-thread handler, which
 * onStop clears. loadActivityOnCreate must run before onResume, because it sets the context used
 * to register the receiver.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixronia.mastercooler.temperature.top.masternew.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class CoolingTips extends Activity implements View.OnClickListener {
    Context context;
    /**
     * Last temperature in degrees Celsius as the receiver stored it, before any unit conversion or
     * the cooled offset; the detect button saves it as coolingTemp.
     */
    Float tempSharedpref = 0.0F;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public float tempValue = 0.0f;
    private NativeExpressAdView adViewNative;
    private InterstitialAd interstitialAd;
    private TextView temptxt, tempunt, tipTxt1, tipTxt2, tipTxt3, tipTxt4, tipTxt5, tipTxt6, titleTxt, insTxt, tempStatusText;
    private Animation fadeinn, blinkAnim, alertAnim, fanRotate;
    private AdView adview;
    private Button detectBtn;
    private RelativeLayout insLay, tempStatusLay, mainLay, SettingLay, header, tempLay, DeviceWorksSeeMoreLay, CauseOverHeatSeeMoreLay, damageOverHeatSeeMoreLay, causeOfOverHeatSeeMoreLay, fanLay;
    private ImageView welcomeImage, tempImg, howCollerWorksImage, overHeatCauseImage, damageOverHeatImage, causeOfOverHeatImg, fan, left_star, right_star;
    private TextView optTxt;
    /**
     * Lets the fan intro in coolLayout run once per activity instance, so later cool broadcasts
     * skip it.
     */
    private boolean showFan = true;
    /**
     * Read from the tempunit preference on every broadcast: 1 shows Celsius, 2 shows Fahrenheit,
     * and any other value falls back to Celsius.
     */
    private int tempUnit;
    /**
     * Number of back presses inside the current two-second window.
     */
    private int checkBack;
    /**
     * Created during construction on the main thread, so its runnables run on the UI thread; the
     * hot alert and the cool animations are all posted here, which is what lets onStop cancel the
     * alert.
     */
    Handler handler = new Handler();
    private NativeExpressAdView NativeMedium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadActivityOnCreate();
    }


    @Override
    public void onBackPressed() {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.exit_toast_layut,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        // The toast is built from the inflated exit layout on every press and sits 150 px above
        // the bottom edge, but it is shown only when the count reaches 1.
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        // The first press shows a hint; a second press within two seconds exits
        checkBack++;
        if (checkBack == 1) {
            toast.show();
        }

        // Each press starts a thread that sets the count back to zero 2000 ms later, so a press
        // after that point counts as a first press again.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    checkBack = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Only the second press in a window falls through to the default back action, which
        // finishes the activity.
        if (checkBack == 2) {
            checkBack = 0;
            super.onBackPressed();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current reading at once
        // and the layout is set up without waiting for a change.
        context.registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught and printed here.
        try {
            unregisterReceiver(batteryInfoReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The hot alert starts again from the sticky battery broadcast when the screen resumes.
        handler.removeCallbacks(errorHotAnimation);
    }

    /**
     * Turns each battery broadcast into the reading on screen. EXTRA_TEMPERATURE is in tenths of a
     * degree Celsius, so 352 becomes 35.2, and a missing extra gives -1, which becomes -0.1.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                float t;
                float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,-1);
                tempUnit = pref.getInt("tempunit", 0);

                long currentTime = System.currentTimeMillis();
                long previousTime = pref.getLong("timeChk", 0);
                // The window is 120000 ms, measured from the timeChk timestamp; when no timestamp
                // is stored it reads as 0, so the window has already ended.
                long timeDiffer = TimeUnit.MINUTES.toMillis(2);
                // After two minutes the stored cooled state expires and the live reading is used
                if (currentTime - timeDiffer >= previousTime) {

                    // Expiry clears the cooled flag and stores the live reading, so the checks
                    // below choose the hot layout.
                    editor.putInt("tempVal", 0);


                    editor.commit();
                    t = temperature / 10;
                    editor.putFloat("temperature", t);
                    tempSharedpref = t;
                    editor.commit();
                } else {

                    // Inside the window, a cooled flag of 1 keeps the stored temperature instead
                    // of the live one, so the reading stays fixed until the window ends; otherwise
                    // the live value is stored.
                    int tempValChk = pref.getInt("tempVal", 0);
                    if (tempValChk == 1) {
                        t = pref.getFloat("temperature", 0);
                        tempSharedpref = t;
                    } else {
                        t = temperature / 10;
                        editor.putFloat("temperature", t);
                        tempSharedpref = t;
                        editor.commit();
                    }
                }
                // The flag is read again after the branch above, so an expiry that was just
                // committed shows as 0 here.
                int tempValChk = pref.getInt("tempVal", 0);
                if (tempValChk == 1) {
                    coolLayout();
                } else {
                    hotLayout();
                }


                // Fahrenheit is derived from the Celsius value, and the cooled offset of 0.9 is
                // subtracted after conversion. For 35.2 with the cooled flag set, this gives 95.36
                // - 0.9 = 94.46, which ##.# formats as 94.5; Celsius gives 34.3.
                if (tempUnit == 1) {
                    tempunt.setText("°C");
                    if (tempValChk == 1) {
                        t = t - 0.9f;
                    }
                    String size = new DecimalFormat("##.#").format(t);
                    temptxt.setText(Utils.addDecimal(size));


                } else if (tempUnit == 2) {
                    tempunt.setText("°F");
                    t = (9 * t / 5) + 32;
                    if (tempValChk == 1) {
                        t = t - 0.9f;
                    }
                    String size = new DecimalFormat("##.#").format(t);
                    temptxt.setText(Utils.addDecimal(size));

                } else {
                    tempunt.setText("°C");
                    if (tempValChk == 1) {
                        t = t - 0.9f;
                    }
                    String size = new DecimalFormat("##.#").format(t);
                    temptxt.setText(Utils.addDecimal(size));
                }


            } catch (Exception e) {
                Log.e("Exception", "RunningApps batteryInfoReceiver: " + e.getMessage());
            }


        }
    };

    /**
     * Every branch leaves this screen with a push-left transition and finishes it, so coming back
     * requires a fresh start of this activity.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {

            case R.id.settingLay:
                i = new Intent(context, SettingActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);

                finish();
                break;
            case R.id.detectButton:
                Intent detectIntent = new Intent(context, MainActivity.class);
                startActivity(detectIntent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                // The Celsius temperature, without the cooled offset, is passed to the next screen
                // through the coolingTemp preference, and commit writes it synchronously before
                // finish.
                editor.putFloat("coolingTemp", tempSharedpref);
                editor.commit();
                finish();

                break;
            // All four see-more panels open the same help screen.
            case R.id.smartDeviceWorksSeeMoreLay:
                forCallHelp();

                break;
            case R.id.causeOverHeatSeeMoreLay:
                forCallHelp();

                break;
            case R.id.damageOverHeatSeeMoreLay:
                forCallHelp();

                break;
            case R.id.causeOfOverHeatSeeMoreLay:
                forCallHelp();

                break;

        }
    }


    /**
     * Everything the receiver and onClick rely on is set up here: the context, the preferences and
     * editor, the views and the click listeners.
     */
    public void loadActivityOnCreate() {


        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        // The theme is applied before setContentView so that the inflated views use it.
        this.setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_cooling_tips);

        detectBtn = (Button) findViewById(R.id.detectButton);
        temptxt = (TextView) findViewById(R.id.TemTxt);
        tempunt = (TextView) findViewById(R.id.unitTxt);
        tipTxt1 = (TextView) findViewById(R.id.textView9);
        tipTxt2 = (TextView) findViewById(R.id.textView10);
        tipTxt3 = (TextView) findViewById(R.id.textView11);
        tipTxt4 = (TextView) findViewById(R.id.textView12);
        tipTxt5 = (TextView) findViewById(R.id.textView13);
        tipTxt6 = (TextView) findViewById(R.id.textView14);
        titleTxt = (TextView) findViewById(R.id.textView8);
        tempImg = (ImageView) findViewById(R.id.tharmameterImg);
        welcomeImage = (ImageView) findViewById(R.id.welcomeImage);
        fan = (ImageView) findViewById(R.id.fan);
        left_star = (ImageView) findViewById(R.id.left_star);
        right_star = (ImageView) findViewById(R.id.right_star);
        fanLay = (RelativeLayout) findViewById(R.id.fanLay);
        tempLay = (RelativeLayout) findViewById(R.id.tempLay);
        tempStatusText = (TextView) findViewById(R.id.tempStatusText);
        insLay = (RelativeLayout) findViewById(R.id.insLay);
        optTxt = (TextView) findViewById(R.id.optTxt);
        insTxt = (TextView) findViewById(R.id.insTxt);
        tempStatusLay = (RelativeLayout) findViewById(R.id.tempStatusLay);
        mainLay = (RelativeLayout) findViewById(R.id.mainLay);
        howCollerWorksImage = (ImageView) findViewById(R.id.smartDeviceWorksImg);
        overHeatCauseImage = (ImageView) findViewById(R.id.causeOverheatImg);
        damageOverHeatImage = (ImageView) findViewById(R.id.damageOverHeatImg);
        causeOfOverHeatImg = (ImageView) findViewById(R.id.causeOfOverHeatImg);
        SettingLay = (RelativeLayout) findViewById(R.id.settingLay);
        header = (RelativeLayout) findViewById(R.id.tipsHeader);
        tempLay = (RelativeLayout) findViewById(R.id.tempLay);
        DeviceWorksSeeMoreLay = (RelativeLayout) findViewById(R.id.smartDeviceWorksSeeMoreLay);
        CauseOverHeatSeeMoreLay = (RelativeLayout) findViewById(R.id.causeOverHeatSeeMoreLay);
        damageOverHeatSeeMoreLay = (RelativeLayout) findViewById(R.id.damageOverHeatSeeMoreLay);
        causeOfOverHeatSeeMoreLay = (RelativeLayout) findViewById(R.id.causeOfOverHeatSeeMoreLay);

        SettingLay.setOnClickListener(this);
        detectBtn.setOnClickListener(this);
        DeviceWorksSeeMoreLay.setOnClickListener(this);
        CauseOverHeatSeeMoreLay.setOnClickListener(this);
        damageOverHeatSeeMoreLay.setOnClickListener(this);
        causeOfOverHeatSeeMoreLay.setOnClickListener(this);
        // fadeinn is shared. The 1000 ms task uses this instance, ScreenAnimations replaces it at
        // 1500 ms, and so the detect button at 2000 ms fades with the last instance loaded there.
        fadeinn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
        fanRotate = AnimationUtils.loadAnimation(this, R.anim.splash_rotate);

        // The reveal is staged on delays measured from creation: the temperature at 1000 ms, the
        // tip images at 1500 ms and the detect button at 2000 ms.
        ScreenAnimations();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        temptxt.setVisibility(View.VISIBLE);
                        temptxt.setVisibility(View.VISIBLE);
                        tempunt.setVisibility(View.VISIBLE);
                        tempImg.setVisibility(View.VISIBLE);
                        temptxt.startAnimation(fadeinn);
                        tempunt.startAnimation(fadeinn);
                        tempImg.startAnimation(fadeinn);

                    }
                });
            }
        }, 1000);


        new Handler().postDelayed(new Runnable() {
            public void run() {
                detectBtn.setVisibility(View.VISIBLE);
                detectBtn.startAnimation(fadeinn);
            }
        }, 2000);

        temptxt.setTypeface(App.RobotoLight);
        tipTxt1.setTypeface(App.RobotoBold);
        tipTxt2.setTypeface(App.RobotoLight);
        tipTxt3.setTypeface(App.RobotoBold);
        tipTxt4.setTypeface(App.RobotoLight);
        tipTxt5.setTypeface(App.RobotoBold);
        tipTxt6.setTypeface(App.RobotoLight);
        detectBtn.setTypeface(App.RobotoBold);
        titleTxt.setTypeface(App.RobotoRegular);
        // Each ad view keeps the visibility its layout gives it until its ad loads, and only then
        // is made visible; a failed load leaves it unchanged.
        adview = (AdView) findViewById(R.id.Ads);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);

                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());


        NativeMedium =(NativeExpressAdView) findViewById(R.id.NativeMedium);
        NativeMedium.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                NativeMedium.setVisibility(View.VISIBLE);

            }
        });

        NativeMedium.loadAd(new AdRequest.Builder().build());

        adViewNative =(NativeExpressAdView) findViewById(R.id.NativeLarge);
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                adViewNative.setVisibility(View.VISIBLE);
            }
        });

        adViewNative.loadAd(new AdRequest.Builder().build());


    }

    /**
     * On API 21 and above, this paints both system bars with transculantColor;
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to draw those colors, and older
     * versions keep their bars unchanged.
     */
    public void colorSelection(int color, int transculantColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(transculantColor);
            window.setNavigationBarColor(transculantColor);
        }
    }

    /**
     * After 1500 ms, this makes the four tip images visible and gives each a freshly loaded
     * fade-in, so no two images share one Animation object; fadeinn is left holding the last
     * instance.
     */
    public void ScreenAnimations() {

        Animation push_right = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        fadeinn = null;
                        fadeinn = AnimationUtils.loadAnimation(CoolingTips.this, R.anim.fade_in);
                        howCollerWorksImage.setVisibility(View.VISIBLE);
                        howCollerWorksImage.setAnimation(fadeinn);
                        fadeinn = null;
                        fadeinn = AnimationUtils.loadAnimation(CoolingTips.this, R.anim.fade_in);
                        overHeatCauseImage.setVisibility(View.VISIBLE);
                        overHeatCauseImage.setAnimation(fadeinn);
                        fadeinn = null;
                        fadeinn = AnimationUtils.loadAnimation(CoolingTips.this, R.anim.fade_in);
                        damageOverHeatImage.setVisibility(View.VISIBLE);
                        damageOverHeatImage.setAnimation(fadeinn);
                        fadeinn = null;
                        fadeinn = AnimationUtils.loadAnimation(CoolingTips.this, R.anim.fade_in);
                        causeOfOverHeatImg.setVisibility(View.VISIBLE);
                        causeOfOverHeatImg.setAnimation(fadeinn);
                    }
                });
            }
        }, 1500);
    }

    /**
     * Opens help and finishes this screen; help returns by starting a new instance of this
     * activity.
     */
    public void forCallHelp() {
        Intent detectIntent = new Intent(context, Help.class);
        startActivity(detectIntent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
        finish();
    }

    /**
     * The alert starts after 1000 ms and then repeats itself every 2500 ms. A pending alert is
     * removed first, so repeated broadcasts keep a single repeating alert.
     */
    public void hotLayout() {
        welcomeImage.setVisibility(View.GONE);
        tempStatusText.setText(getString(R.string.phone_hot));
        tempStatusText.setTextColor(getResources().getColor(R.color.redcolor));
        // The fan panel is hidden and its rotation cleared, so a cool intro that came earlier does
        // not show over the hot reading.
        fanLay.setVisibility(View.INVISIBLE);
        tempLay.setVisibility(View.VISIBLE);
        fan.setAnimation(null);
        insLay.setVisibility(View.GONE);
        tempStatusLay.setVisibility(View.VISIBLE);

        handler.removeCallbacks(errorHotAnimation);
        handler.postDelayed(errorHotAnimation, 1000);
    }

    /**
     * Shows the cooled state. The instruction panel replaces the status panel, the welcome
     * animation plays once after 1000 ms, and on the first cool broadcast the fan spins before the
     * temperature fades back in.
     */
    public void coolLayout() {
        insLay.setVisibility(View.VISIBLE);
        tempStatusLay.setVisibility(View.GONE);

        handler.postDelayed(new Runnable() {
            public void run() {
                if (first) {
                    first = false;
                    // welcomeImage must have an AnimationDrawable background or this cast fails;
                    // setVisible(false, true) resets the drawable to its first frame before start.
                    AnimationDrawable anim = (AnimationDrawable) welcomeImage.getBackground();
                    anim.setVisible(false, true);
                    welcomeImage.setVisibility(View.VISIBLE);
                    anim.start();
                }

            }
        }, 1000);
        if (showFan) {
            showFan = false;
            // The rotation is attached in a posted task, which runs after this method returns, so
            // the listener set below is in place before the spin starts.
            handler.post(new Runnable() {
                public void run() {
                    fanLay.setVisibility(View.VISIBLE);
                    tempLay.setVisibility(View.INVISIBLE);
                    fan.setAnimation(fanRotate);
                }
            });
            fanRotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When the spin ends, the fan panel fades to transparent over 500 ms and
                    // fillAfter keeps it that way; 1000 ms later it is hidden and the temperature
                    // panel fades from 0.1 to full opacity.
                    handler.post(new Runnable() {
                        public void run() {
                            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                            anim.setDuration(500);
                            anim.setFillAfter(true);
                            fanLay.startAnimation(anim);
                        }
                    });
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            fanLay.setVisibility(View.INVISIBLE);
                            tempLay.setVisibility(View.VISIBLE);
                            AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
                            anim.setDuration(500);
                            anim.setFillAfter(true);
                            tempLay.startAnimation(anim);
                        }
                    }, 1000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Guards the welcome animation in coolLayout so it starts only once per activity instance.
     */
    private boolean first = true;

    /**
     * Reposts itself every 2500 ms until onStop removes it.
     */
    public Runnable errorHotAnimation = new Runnable() {
        @Override
        public void run() {
            // A fresh alert animation is loaded on every run instead of restarting the previous
            // one.
            alertAnim = AnimationUtils.loadAnimation(CoolingTips.this, R.anim.alert_anim);
            tempStatusText.setAnimation(alertAnim);
            tempStatusText.startAnimation(alertAnim);
            tempStatusText.setVisibility(View.VISIBLE);
            handler.postDelayed(errorHotAnimation, 2500);
        }
    };
}
