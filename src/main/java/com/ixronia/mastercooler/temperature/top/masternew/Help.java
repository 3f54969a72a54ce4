/*
 * Shows four overheating help topics, each with a title in the regular face and a description in
 * the light face, plus a banner ad and a native ad that appear only once they have loaded. Both
 * the on-screen back panel and the system back key start a new cooling-tips screen with a
 * push-right transition and finish this one. As a result, leaving help always opens a fresh
 * cooling-tips screen and does not rely on the back stack.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class Help extends Activity {
    Context context;
    private TextView titleTxt, Tip1TitTxt,Tip1DesTxt,Tip2TitTxt,Tip2DesTxt,Tip3TitTxt,Tip3DesTxt,Tip4TitTxt,Tip4DesTxt;
    private RelativeLayout HelpBackLay;
    private AdView adview;
    private NativeExpressAdView adViewNative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set first because both the back panel's listener and onBackPressed use it to
        // build their intents.
        context=this;
        setContentView(R.layout.activity_help);
        HelpBackLay=(RelativeLayout)findViewById(R.id.Helpbacklay);
        titleTxt=(TextView)findViewById(R.id.textView8);
        Tip1TitTxt=(TextView)findViewById(R.id.textView9);
        Tip1DesTxt=(TextView)findViewById(R.id.textView10);
        Tip2TitTxt=(TextView)findViewById(R.id.causeOverheatTitHelp);
        Tip2DesTxt=(TextView)findViewById(R.id.causeOverheatTitHelpDetail);
        Tip3TitTxt=(TextView)findViewById(R.id.damageOverHeatHeplTit);
        Tip3DesTxt=(TextView)findViewById(R.id.damageOverHeatDetailHelp);
        Tip4TitTxt=(TextView)findViewById(R.id.consequenceOverHeatTitHelp);
        Tip4DesTxt=(TextView)findViewById(R.id.consequenceOverHeatDetailHelp);

        titleTxt.setTypeface(App.RobotoRegular);
        Tip1TitTxt.setTypeface(App.RobotoRegular);
        Tip1DesTxt.setTypeface(App.RobotoLight);
        Tip2TitTxt.setTypeface(App.RobotoRegular);
        Tip2DesTxt.setTypeface(App.RobotoLight);
        Tip3TitTxt.setTypeface(App.RobotoRegular);
        Tip3DesTxt.setTypeface(App.RobotoLight);
        Tip4TitTxt.setTypeface(App.RobotoRegular);
        Tip4DesTxt.setTypeface(App.RobotoLight);

        // Each ad view is made visible only from its onAdLoaded callback; a failed load leaves it
        // as the layout set it.
        adview = (AdView)findViewById(R.id.Ads);

        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        adview.loadAd(new AdRequest.Builder().build());

        adViewNative = (NativeExpressAdView) findViewById(R.id.NativeLarge);
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNative.setVisibility(View.VISIBLE);
            }
        });
        adViewNative.loadAd(new AdRequest.Builder().build());

        // Does the same as onBackPressed: the panel opens a new cooling-tips screen and closes
        // this one.
        HelpBackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent(context, CoolingTips.class);
                startActivity(i);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();
            }
        });

    }

    /**
     * Default back handling would only finish this screen. The cooling-tips screen finished itself
     * before opening help, so a new one is started here instead.
     */
    @Override
    public void onBackPressed() {
        Intent i;
        i = new Intent(context, CoolingTips.class);
        startActivity(i);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        finish();
    }
}
