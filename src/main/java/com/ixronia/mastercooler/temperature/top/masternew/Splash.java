/*
 * Plays a timed intro and then opens CoolingTips. The fan slides up while fade_out runs, and when
 * fade_out ends the fan gets the splash_rotate animation. When the rotation ends the title fades
 * in, 600 ms later the description fades in, and 700 ms after that the next screen starts and the
 * splash finishes. Each step starts from the end callback or delayed runnable of the step before,
 * and both delays go through the one handler that onDestroy clears.
 */
package com.ixronia.mastercooler.temperature.top.masternew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class Splash extends ActionBarActivity {

	private ImageView phoneImg, fan;
	Animation fanRotate;
	int i = 0;
	/**
	 * Created along with the activity on the main thread, so the posted runnables run there and
	 * may touch views.
	 */
	Handler handler = new Handler();
	private TextView appTitle, appDes,rightReserveText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		phoneImg = (ImageView) findViewById(R.id.phoneImg);
		fan = (ImageView) findViewById(R.id.fan);
		appTitle = (TextView) findViewById(R.id.appTitle);
		appDes = (TextView) findViewById(R.id.appDes);
		rightReserveText = (TextView) findViewById(R.id.rightReserveText);
		
		appDes.setTypeface(App.RobotoRegular);
		appTitle.setTypeface(App.RobotoRegular);
		rightReserveText.setTypeface(App.RobotoRegular);

		// Y runs from 250 to 0 over 2000 ms: the fan starts 250 px below its layout spot and ends
		// on it, and fill-after false holds nothing once the set ends.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 250, 0);
		anim.setDuration(2000);
		anim.setFillAfter(false);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// false lets each child keep its own interpolator, while both still run together as one
		// set.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(anim);
		animationSet.addAnimation(animation);
		fan.startAnimation(animationSet);
		fan.setVisibility(View.VISIBLE);

		// The listener is on fade_out, not on the set, so the next step waits only for fade_out to
		// end.
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				fanRotate = AnimationUtils.loadAnimation(Splash.this,
						R.anim.splash_rotate);
				fan.setAnimation(fanRotate);

				fanRotate.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						appTitle.setVisibility(View.VISIBLE);
						AlphaAnimation fadeinText = new AlphaAnimation(0.2f,
								1.0f);
						fadeinText.setDuration(500);
						// Fill-after keeps the title at full opacity once the 500 ms fade from 0.2
						// ends.
						fadeinText.setFillAfter(true);
						appTitle.startAnimation(fadeinText);

						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								appDes.setVisibility(View.VISIBLE);
								AlphaAnimation fadeinText = new AlphaAnimation(
										0.2f, 1.0f);
								fadeinText.setDuration(500);
								fadeinText.setFillAfter(true);
								appDes.startAnimation(fadeinText);
								
								
								// Nested inside the first delay, so CoolingTips opens 600 + 700 =
								// 1300 ms after the rotation ends.
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										startActivity(new Intent(Splash.this, CoolingTips.class));
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
										finish();
										
									}
								}, 700);

							}
						}, 600);

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/** Drops the pending steps, so a splash that is left opens no next screen. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

}
