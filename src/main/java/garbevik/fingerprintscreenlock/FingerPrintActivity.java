/*
 * Runs a fake fingerprint lock screen placed over the system keyguard. onCreate disables the
 * keyguard and shows a banner when online. It registers a call-state listener and starts a clock
 * that refreshes itself about once a second. Touching the fingerprint image plays a down-then-up
 * scan-bar animation with vibration and an optional sound. A touch held for at least 1000 ms from
 * the start of the down animation shows "Verified" and finishes the activity, while a shorter one
 * shows "Access Denied". An off-hook call also finishes it. Key events and back presses are
 * swallowed, and onDestroy stops the clock loop, detaches the call listener and releases the
 * player.
 */
package garbevik.fingerprintscreenlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;

@SuppressLint("NewApi")
public class FingerPrintActivity extends Activity {
	KeyguardManager.KeyguardLock k1;

	RelativeLayout notificationLayout;


	int windowwidth;

	int windowheight;

	private Vibrator vb;
	int screenW, screenH;
	Point size;
	Display display;

	ImageView imageView; // top
	ImageView bar; // bar

	/**
	 * Set when the down animation starts and checked against 1000 ms on release and when the up
	 * animation ends; being static, it is shared by all instances.
	 */
	static long startTime;
	TextView tvTime, tvDate,  tvformate, identify, slideToUnlock;


	MediaPlayer mp;

	// Fonts
	Typeface face;

	Vibrator vibe;

	/**
	 * Applied to imageView on both touch down and up; it is the same drawable set at start-up, so
	 * the background does not change.
	 */
	int scanner1;

	/**
	 * Drives the clock loop in changeDateTime; onDestroy clears it so the loop stops with the
	 * activity.
	 */
	Handler handler = new Handler();

	StateListener stateListener = new StateListener();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Typing the window as a keyguard dialog and adding the show-when-locked and
		// dismiss-keyguard flags lets this screen appear above the lock screen.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// Must run before setContentView, because window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.new_main);
		
		/******** Banner Start *********/
		RelativeLayout adViewContainer_Banner = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);

		// The Facebook banner is built only while a network is up; offline, its container is
		// hidden so it takes no space.
		if (isOnline()) {
			adViewContainer_Banner.setVisibility(View.VISIBLE);

			com.facebook.ads.AdView adView = new com.facebook.ads.AdView(FingerPrintActivity.this, Glob.fb_Banner, AdSize.BANNER_320_50);
			adViewContainer_Banner.addView(adView);
			adView.loadAd();
		} else {
			adViewContainer_Banner.setVisibility(View.GONE);
		}
		
		/********* Banner End **********/
		
		KeyguardManager mKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Uses the deprecated KeyguardLock API to turn off the system keyguard while this activity
		// serves as the lock screen.
		mKM.newKeyguardLock("keyguard").disableKeyguard();
		
		// An extra "kill" equal to 1 closes the activity; finish() only schedules closing, so the
		// rest of onCreate still runs.
		if (getIntent() != null) {
			if (getIntent().hasExtra("kill")) {
				if (getIntent().getExtras().getInt("kill") == 1) {
					finish();
				}
			}
		}
		
		// The call listener registered here is removed in onDestroy; any failure in this block is
		// ignored.
		try {
			startService(new Intent(this, RecevierClass.class));
			TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			telephony.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
			Log.d("Error", "Find in On create");
		} catch (Exception e) {

		}
		
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvDate = (TextView) findViewById(R.id.tvDate);
		identify=(TextView)findViewById(R.id.myTxt);
		face = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		identify.setTypeface(face);
		
		display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		screenW = size.x;
		screenH = size.y;
		
		tvformate = (TextView) findViewById(R.id.textView1);

		// dateAndTime fills the clock at once, and changeDateTime then keeps it current.
		dateAndTime();
		changeDateTime();

		vibe = (Vibrator) this.getApplication().getSystemService( Context.VIBRATOR_SERVICE);
		
		// Built with a 1000 ms span and 60 ms ticks; a successful verification cancels it.
		final MyCounter timer_counter = new MyCounter(1000, 60);

		if (getIntent() != null) {
			if (getIntent().hasExtra("kill")) {
				if (getIntent().getExtras().getInt("kill") == 1) {
					
					finish();
				}
			}
		}

		// Image View

		bar = (ImageView) findViewById(R.id.bar);
		scanner1=R.drawable.bg_sel2;

		bar.setVisibility(View.GONE);
		imageView = (ImageView) findViewById(R.id.righttrans);
		imageView.setBackgroundResource(R.drawable.bg_sel2);
		// Fresh down and up animations are built for every event. Only ACTION_DOWN returns true,
		// and that is what lets the later ACTION_UP reach this listener.
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				boolean handled = false;
				// The bar's X position plus 7 is used as the vertical start; with the bar at x=20,
				// it slides from 27 to the image height minus 50.
				int scanTop = (int) bar.getX() + 7;
				TranslateAnimation animdown = new TranslateAnimation(0, 0,
						scanTop, imageView.getHeight() - 50);
				final TranslateAnimation animup = new TranslateAnimation(0, 0,
						imageView.getHeight() - 50, scanTop);

				animdown.setDuration(1000);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imageView.setBackgroundResource(scanner1);

					bar.setVisibility(View.VISIBLE);
					bar.setAnimation(animdown);
					bar.startAnimation(animdown);

					// Vibrates for up to 2 seconds; ACTION_UP cancels the vibration early.
					vibe.vibrate(2000);

					animdown
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
									// Both verdict checks measure from this moment, not from the
									// touch itself.
									startTime = System.currentTimeMillis();
									
									// With sound on, any earlier player is released before a new
									// one starts, so repeated touches don't pile up players.
									if (AddUtil.isTune(FingerPrintActivity.this)) {
									if (mp != null) {
										mp.release();
									}
									mp = MediaPlayer.create(FingerPrintActivity.this, R.raw.scan_music);
									mp.start();
									}
								}

								@Override
								public void onAnimationRepeat(Animation animation) {

									identify.setTextColor(getResources()
											.getColor(R.color.red));
									
								}

								@Override
								public void onAnimationEnd(Animation animation) {

									identify.setTextColor(getResources().getColor(R.color.white));
									identify.setText("Scanning...");
									
									// When the down pass ends, the up pass starts, and the end of
									// the up pass gives a second verdict.
									animup.setDuration(1000);
									bar.setAnimation(animup);
									bar.startAnimation(animup);

								}
							});
					animup
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {

									// Strictly more than 1000 ms verifies, and strictly less
									// denies; at exactly 1000 ms neither branch runs and the text
									// stays "Scanning...".
									if ((System.currentTimeMillis() - startTime) > (1000)) {

										identify.setTextColor(getResources().getColor(R.color.green));
										identify.setText("Verified");
										timer_counter.cancel();
										if (AddUtil.isTune(FingerPrintActivity.this)) {
										mp.stop();
										}
										finish();
									} else if ((System.currentTimeMillis() - startTime) < (1000)) {
										identify.setTextColor(getResources().getColor(R.color.red));
										identify.setText("Access Denied");
										if (AddUtil.isTune(FingerPrintActivity.this)) {
										mp.stop();
										}

									}
								}
							});

					handled = true;
					break;

				// On release, the bar is hidden, vibration and the down pass are cancelled, and
				// the verdict is taken at once: 1200 ms verifies and finishes, while 400 ms shows
				// Access Denied.
				case MotionEvent.ACTION_UP:

					bar.setVisibility(View.GONE);
					imageView.setBackgroundResource(scanner1);
					bar.setAnimation(animup);
					bar.startAnimation(animup);
					vibe.cancel();
					animdown.cancel();

					if ((System.currentTimeMillis() - startTime) >= (1000)) {
						identify.setTextColor(getResources().getColor(R.color.green));
						identify.setText("Verified");
						timer_counter.cancel();
						if (AddUtil.isTune(FingerPrintActivity.this)) {
						mp.stop();
						}
						finish();

					} else if ((System.currentTimeMillis() - startTime) < (1000)) {
						identify.setTextColor(getResources().getColor(R.color.red));
						identify.setText("Access Denied");
						if (AddUtil.isTune(FingerPrintActivity.this)) {
						mp.stop();
						}
					}
					break;
				}

				return handled;
			}
		});
		
		startService(new Intent(FingerPrintActivity.this, ServicesClass.class));
	}
	
	/**
	 * An off-hook state finishes the lock screen; ringing and idle states fall to the default and
	 * change nothing.
	 */
	class StateListener extends PhoneStateListener {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("Call Activity");
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * When it runs out, it cancels vb and closes the activity; ticks do nothing.
	 */
	public class MyCounter extends CountDownTimer {
		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			vb.cancel();
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Clearing the handler stops the clock loop, and LISTEN_NONE stops call-state updates to
	 * stateListener.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(stateListener, PhoneStateListener.LISTEN_NONE);
		if (mp != null) {
			mp.release();
		}
	}
	
	// Key events are never passed on; only the home key is reported as handled.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return event.getKeyCode() == KeyEvent.KEYCODE_HOME;
	}
	
	

	/**
	 * Posts a runnable that rebuilds the US-locale day name, short month, year, 12-hour time and
	 * AM/PM label, then reposts itself every 999 ms until onDestroy clears the handler.
	 */
	private void changeDateTime() {
		handler.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				
				java.util.Calendar c = java.util.Calendar.getInstance();
				int year = c.get(java.util.Calendar.YEAR);
				String month = c.getDisplayName(java.util.Calendar.MONTH,
						java.util.Calendar.SHORT, java.util.Locale.US);
				String dayofWeek = c.getDisplayName(
						java.util.Calendar.DAY_OF_WEEK,
						java.util.Calendar.LONG, java.util.Locale.US);

				String amOrpm = c.getDisplayName(java.util.Calendar.AM_PM,
						java.util.Calendar.SHORT, java.util.Locale.US);
				int minute = c.get(java.util.Calendar.MINUTE);
				int hour = c.get(java.util.Calendar.HOUR);

				String DATE = dayofWeek + " , " + month + " " + year;

				String TIME = getHourFormate(hour) + ":"
						+ getMinute_SecondFormate(minute);


				tvDate.setTypeface(face);

				tvTime.setTypeface(face);

				tvformate.setTypeface(face);
				tvformate.setText(amOrpm);
				tvDate.setText(DATE);

				tvTime.setText(TIME);

				changeDateTime();

			}
		}, 999);

	}
	
	/**
	 * Uses the same formatting as the repeating runnable but runs once, so the clock is filled
	 * before the first 999 ms delay passes.
	 */
	private void dateAndTime() {
		java.util.Calendar c = java.util.Calendar.getInstance();
		int year = c.get(java.util.Calendar.YEAR);
		String month = c.getDisplayName(java.util.Calendar.MONTH,
				java.util.Calendar.SHORT, java.util.Locale.US);
		String dayofWeek = c.getDisplayName(java.util.Calendar.DAY_OF_WEEK,
				java.util.Calendar.LONG, java.util.Locale.US);

		String amOrpm = c.getDisplayName(java.util.Calendar.AM_PM,
				java.util.Calendar.SHORT, java.util.Locale.US);
		int minute = c.get(java.util.Calendar.MINUTE);
		int hour = c.get(java.util.Calendar.HOUR);

		String DATE = dayofWeek + " , " + month + " " + year;

		String TIME = getHourFormate(hour) + ":"
				+ getMinute_SecondFormate(minute);
		tvDate.setTypeface(face);
		tvTime.setTypeface(face);
		tvformate.setTypeface(face);
		tvformate.setText(amOrpm);
		tvDate.setText(DATE);
		tvTime.setText(TIME);
	}

	/**
	 * Calendar.HOUR gives 0 to 11: 0 becomes "12", 1 to 9 gain a leading zero (7 becomes "07"),
	 * and 10 and 11 print as is; a negative value returns an empty string.
	 */
	private String getHourFormate(int hour) {
		String TIME = "";
		if (hour < 10) {
			if (hour >= 1) {
				TIME = String.format("0%s", hour);

			}
		}

		if (hour >= 10) {
			TIME = String.valueOf(hour);
		}
		if (hour == 0) {
			TIME = String.valueOf(12);
		}
		return TIME;
	}

	/**
	 * 0 to 9 gain a leading zero (5 becomes "05"), 10 and up print as is, and a negative value
	 * returns an empty string.
	 */
	private String getMinute_SecondFormate(int minute) {
		String formate = "";
		if (minute < 10) {
			if (minute >= 0) {
				formate = String.format("0%s", minute);
			}
		}
		if (minute >= 10) {
			formate = String.valueOf(minute);
		}
		return formate;
	}

	/**
	 * Because the overridden dispatchKeyEvent never calls super, key events do not reach this
	 * method through the activity's normal dispatch.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_HOME)) {
			return true;
		}

		return false;

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Stops the scan sound when the screen leaves the foreground; the player itself is released on
	 * the next scan or in onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		// Back does nothing; the screen closes through a verified scan, an off-hook call or the
		// kill extra.
		return;
	}
	
	/**
	 * Unlike the Exit version, this one catches nothing; it is true only for an active network
	 * that is connected or connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

}
