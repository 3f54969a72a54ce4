/*
 * Shows the screen that confirms cooling is done, reveals its parts in a timed order, then hands
 * off to CoolingTips. onCreate binds the views, requests a banner ad and an interstitial ad, and
 * posts delayed reveals on one Handler. The reveals are: the drops layout at 50 ms, a two-stage
 * tick flip at 500 ms, the headline at 3000 ms, the instruction text at 4000 ms and the button bar
 * at 5000 ms. The flip is chained through onAnimationEnd. Done and Back both go through done(),
 * which stores a preference and moves on, while Exit only closes this screen.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AlreadyOptimize extends Activity implements Animation.AnimationListener {

    private ImageView tikImg;
    private Button doneBtn, exitBtn;
    private TextView optimizeTxt, optimizeInsTxt;
    private LinearLayout BootomLay;
    private RelativeLayout dropsLay;
    private Animation animation1, animation2, alphaAnim, fadeIn;
    /**
     * Flipped each time the second half of the tick flip ends; both branches in onAnimationEnd
     * read it.
     */
    boolean isBackOfCardShowing = true;
    Context context;
    private AdView adview;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_optimize);
        context = this;
        BootomLay = (LinearLayout) findViewById(R.id.BottomLay);
        doneBtn = (Button) findViewById(R.id.doneBtn);
        exitBtn = (Button) findViewById(R.id.exitBtn);
        tikImg = (ImageView) findViewById(R.id.TikImg);
        optimizeTxt = (TextView) findViewById(R.id.optimizeTxt);
        optimizeInsTxt = (TextView) findViewById(R.id.optimizeInsTxt);
        dropsLay = (RelativeLayout) findViewById(R.id.dropsLay);
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        adview = (AdView) findViewById(R.id.Ads);
        // The banner is made visible from this callback, so it only shows once an ad has actually
        // loaded.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interserial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);

        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);

        alphaAnim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        optimizeTxt.setTypeface(App.RobotoBold);
        optimizeInsTxt.setTypeface(App.RobotoRegular);
        // All delays count from this point in onCreate rather than from each other, so the
        // headline shows 3000 ms after creation, not after the flip.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                tikImg.setAnimation(animation1);
                tikImg.startAnimation(animation1);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            public void run() {
                dropsLay.setVisibility(View.VISIBLE);
                dropsLay.setAnimation(alphaAnim);
            }
        }, 50);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handler.postDelayed(new Runnable() {
            public void run() {
                optimizeTxt.setVisibility(View.VISIBLE);
                optimizeTxt.setAnimation(fadeIn);
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            public void run() {
                optimizeInsTxt.setVisibility(View.VISIBLE);
                optimizeInsTxt.setAnimation(fadeIn);
            }
        }, 4000);
        handler.postDelayed(new Runnable() {
            public void run() {
                BootomLay.setVisibility(View.VISIBLE);
                BootomLay.setAnimation(fadeIn);
            }
        }, 5000);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Saves "layout" as 1 with commit, which writes synchronously before CoolingTips is started.
     */
    public void done() {
        editor.putInt("layout", 1);
        editor.commit();

        startActivity(new Intent(context, CoolingTips.class));
        // The push-left transition is set right after startActivity so that it applies to this
        // switch.
        overridePendingTransition(
                R.anim.push_left_in,
                R.anim.push_left_out);
        // Finishing removes this screen from the back stack, so going back from CoolingTips does
        // not return here.
        finish();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only animation1 and animation2 have this activity as their listener, so the else branch
        // runs only when the second half of the flip ends.
        if (animation == animation1) {
            if (isBackOfCardShowing) {
                tikImg.setImageResource(R.drawable.tick);
            } else {
                tikImg.setImageResource(R.drawable.tick);
            }
            // Show the new view
            tikImg.clearAnimation();
            tikImg.setAnimation(animation2);
            tikImg.startAnimation(animation2);
        } else {
            isBackOfCardShowing = !isBackOfCardShowing;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        // Back behaves like the Done button: it stores the same preference and opens CoolingTips.
        done();
        super.onBackPressed();
    }
}
