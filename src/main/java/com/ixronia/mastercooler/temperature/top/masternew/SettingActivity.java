/*
 * Shows the settings screen, where sound and temperature unit are each a pair of halves: the
 * chosen half is coloured colorPrimaryDark and the other one disable. Other rows open store pages,
 * an email draft or the previous screen. Choices live in the default shared preferences under
 * "soundchk" and "tempunit". onCreate repaints both pairs from those keys and writes each value
 * back, so both keys exist before any click. The temperature choice is mirrored in the static
 * tempUnitFlag, which onClick reads to decide which way to flip.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class SettingActivity extends ActionBarActivity implements View.OnClickListener {

	private RelativeLayout backLay, rateLay, aboutLay, soundLay, soundOnLay,
			soundOffLay, morelay, feedbacklay, TempUnitLay,farronLay,degreeLay;
	private TextView title, rateText, moreAppTxt, feedbackTxt, soundTxt,
			soundOnText, farronTxt, degreeTxt, aboutText, soundOffText,temptxt;
	Context context;
	private CheckBox soundChk, notificationchk;
	/**
	 * Public and static, so it outlives this activity. 1 means the degree half is selected (stored
	 * "tempunit" 1), and 0 means the farron half is selected (stored 2), so the two scales do not
	 * match number for number.
	 */
	public static int tempUnitFlag=1;
	private String release, model;

	private RelativeLayout okbtn;
	private boolean val;
	SharedPreferences.Editor editor;
	SharedPreferences pref;
	private AdView adview;
	private int tempUnit;
	private NativeExpressAdView NativeMedium,adViewNative;
	private InterstitialAd interstitialAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = this;

		pref = PreferenceManager.getDefaultSharedPreferences(context);
		// One editor serves every write here, and each put is followed by commit, which writes
		// synchronously on the calling thread.
		editor = pref.edit();
		backLay = (RelativeLayout) findViewById(R.id.backlay);
		rateLay = (RelativeLayout) findViewById(R.id.RateUslay);
		aboutLay = (RelativeLayout) findViewById(R.id.aboutuslay);
		morelay = (RelativeLayout) findViewById(R.id.moreappsLay);
		feedbacklay = (RelativeLayout) findViewById(R.id.feedbackLay);
		soundLay = (RelativeLayout) findViewById(R.id.soundLay);
		TempUnitLay = (RelativeLayout) findViewById(R.id.temUnitlay);
		soundOnLay = (RelativeLayout) findViewById(R.id.soundOnLay);
		soundOnText = (TextView) findViewById(R.id.soundOnTxt);
		soundOffLay = (RelativeLayout) findViewById(R.id.soundOffLay);
		soundOffText = (TextView) findViewById(R.id.soundOffTxt);
		farronLay = (RelativeLayout) findViewById(R.id.farronLay);
		degreeLay = (RelativeLayout) findViewById(R.id.degreeLay);
		farronTxt = (TextView) findViewById(R.id.faroonTxt);
		degreeTxt = (TextView) findViewById(R.id.degreeTxt);
		title = (TextView) findViewById(R.id.title);
		rateText = (TextView) findViewById(R.id.rateText);
		moreAppTxt = (TextView) findViewById(R.id.moreAppTxt);
		feedbackTxt = (TextView) findViewById(R.id.feedbackTxt);
		soundTxt = (TextView) findViewById(R.id.soundTxt);
		temptxt = (TextView) findViewById(R.id.temptxt);
		
		title.setTypeface(App.RobotoRegular);
		rateText.setTypeface(App.RobotoRegular);
		moreAppTxt.setTypeface(App.RobotoRegular);
		feedbackTxt.setTypeface(App.RobotoRegular);
		soundTxt.setTypeface(App.RobotoRegular);
		soundOnText.setTypeface(App.RobotoRegular);
		soundOffText.setTypeface(App.RobotoRegular);
		farronTxt.setTypeface(App.RobotoRegular);
		degreeTxt.setTypeface(App.RobotoRegular);
		temptxt.setTypeface(App.RobotoRegular);
		
		
		
		
		// A missing key counts as sound on, and either branch commits the key.
		val = pref.getBoolean("soundchk", true);
		if (val) {
			soundOn();
		} else {
			soundOff();
		}

		// The key reads 0 when absent. That value, and any value other than 1 or 2, falls into the
		// last branch, which shows degree and stores 1. For example, a fresh install reads 0,
		// shows degree, saves 1 and sets tempUnitFlag to 1.
		tempUnit = pref.getInt("tempunit", 0);
		if (tempUnit == 1) {
			degreeLay.setBackgroundColor(getResources().getColor(
					R.color.colorPrimaryDark));
				degreeTxt.setTextColor(getResources().getColor(R.color.listitem));
				farronLay.setBackgroundColor(getResources().getColor(R.color.disable));
				farronTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
				editor.putInt("tempunit", 1);
				editor.commit();
				tempUnitFlag = 1;
			
		} else if (tempUnit == 2) {
			farronLay.setBackgroundColor(getResources().getColor(
					R.color.colorPrimaryDark));
				farronTxt.setTextColor(getResources().getColor(R.color.listitem));
				degreeLay.setBackgroundColor(getResources().getColor(R.color.disable));
				degreeTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
				editor.putInt("tempunit", 2);
				editor.commit();
				tempUnitFlag = 0;
			
		}else{
			degreeLay.setBackgroundColor(getResources().getColor(
					R.color.colorPrimaryDark));
				degreeTxt.setTextColor(getResources().getColor(R.color.listitem));
				farronLay.setBackgroundColor(getResources().getColor(R.color.disable));
				farronTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
				editor.putInt("tempunit", 1);
				editor.commit();
				tempUnitFlag = 1;
		}

		// Clicks on these rows are routed by view id in onClick.
		backLay.setOnClickListener(this);
		rateLay.setOnClickListener(this);
		morelay.setOnClickListener(this);
		feedbacklay.setOnClickListener(this);
		soundLay.setOnClickListener(this);
		TempUnitLay.setOnClickListener(this);
		
		

		adview = (AdView) findViewById(R.id.banner_ad);
		// Each ad view is made visible only from its onAdLoaded callback, so a failed load leaves
		// it as the layout set it.
		adview.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adview.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}

		});

		adview.loadAd(new AdRequest.Builder().build());
		NativeMedium = (NativeExpressAdView) findViewById(R.id.NativeMedium);

		NativeMedium.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				NativeMedium.setVisibility(View.VISIBLE);
			}
		});
		NativeMedium.loadAd(new AdRequest.Builder().build());
		
		adViewNative=(NativeExpressAdView) findViewById(R.id.NativeLarge);
		
		adViewNative.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				
				adViewNative.setVisibility(View.VISIBLE);
			}
		});
		adViewNative.loadAd(new AdRequest.Builder().build());
		
		// Loaded now so that back() can show it if loading has finished by the time the user
		// leaves.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interserial_id));
		// Begin loading your interstitial.
		interstitialAd.loadAd(new AdRequest.Builder().build());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlay:
			back();
			break;
		case R.id.RateUslay:
			Intent rateUs = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.ixronia.mastercooler.temperature.top.masternew"));
			startActivity(rateUs);
			break;

		case R.id.moreappsLay:
			Intent moreApps = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio&hl=en_GB"));
			startActivity(moreApps);
			break;

		case R.id.feedbackLay:
			// If no app handles ACTION_SEND, startActivity throws, and the catch turns that into a
			// toast.
			try {
				// The subject reads "Feedback - Cooler Master 1.0.6 [MODEL-RELEASE]".
				release = Build.VERSION.RELEASE;
				model = Build.MODEL;

				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "feedback@coolerapp.example" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - "
						+ "Cooler Master 1.0.6" + " [" + model + "-"
						+ release + "]");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");

				startActivity(emailIntent);
			} catch (Exception e) {
				Toast.makeText(context, "Please Install app for email",
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.soundLay:
			// This default differs from onCreate's, but onCreate has already committed the key, so
			// the stored value decides: true turns sound off and false turns it on.
			boolean soundCheck = pref.getBoolean("soundchk", false);
			if (soundCheck) {
				soundOff();
			} else {
				soundOn();
			}

			break;
		
		case R.id.temUnitlay:
			
			
			// Flag 0 means farron is showing, so the click switches to degree (stores 1, flag 1).
			// Any other flag switches to farron (stores 2, flag 0), so two clicks starting from
			// degree end on degree again.
			if(tempUnitFlag==0){
				degreeLay.setBackgroundColor(getResources().getColor(
						R.color.colorPrimaryDark));
					degreeTxt.setTextColor(getResources().getColor(R.color.listitem));
					farronLay.setBackgroundColor(getResources().getColor(R.color.disable));
					farronTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
					editor.putInt("tempunit", 1);
					editor.commit();
					tempUnitFlag = 1;
				
			}else{
				farronLay.setBackgroundColor(getResources().getColor(
						R.color.colorPrimaryDark));
					farronTxt.setTextColor(getResources().getColor(R.color.listitem));
					degreeLay.setBackgroundColor(getResources().getColor(R.color.disable));
					degreeTxt.setTextColor(getResources().getColor(R.color.colorPrimaryText));
					editor.putInt("tempunit", 2);
					editor.commit();
					tempUnitFlag = 0;
				
			}
break;
		default:
			break;
		}
	}

	/**
	 * Opens CoolingTips with a right-push transition, shows the interstitial only if it has
	 * already loaded, and then finishes this screen. An ad that is still loading is skipped, not
	 * waited for.
	 */
	public void back() {
		startActivity(new Intent(context, CoolingTips.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		if (interstitialAd != null && interstitialAd.isLoaded()) {

			interstitialAd.show();

		}
		finish();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	/**
	 * Highlights the on half, greys the off half and commits soundchk as true. soundOff is its
	 * mirror image, and both serve the first paint as well as each toggle.
	 */
	public void soundOn() {

		soundOnLay.setBackgroundColor(getResources().getColor(
				R.color.colorPrimaryDark));
		soundOnText.setTextColor(getResources().getColor(R.color.listitem));
		soundOffLay.setBackgroundColor(getResources().getColor(R.color.disable));
		soundOffText.setTextColor(getResources().getColor(R.color.colorPrimaryText));
		editor.putBoolean("soundchk", true);
		editor.commit();
	}

	public void soundOff() {
		soundOffLay.setBackgroundColor(getResources().getColor(
				R.color.colorPrimaryDark));
		soundOffText.setTextColor(getResources().getColor(R.color.listitem));
		soundOnLay.setBackgroundColor(getResources().getColor(R.color.disable));
		soundOnText.setTextColor(getResources().getColor(R.color.colorPrimaryText));
		editor.putBoolean("soundchk", false);
		editor.commit();
	}
}
