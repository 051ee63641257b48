/*
 * Shows the wallet balance, sends each button tap to the matching OffersManager call and stores
 * the notifications check box. The balance is shown on every resume and again whenever an
 * UPDATE_SATOSHI or UPDATE_CLAIM_STATE local broadcast arrives. The receiver is registered only
 * between onResume and onPause, so changes made while paused appear at the next resume.
 * OffersManager is told of resume and pause in step with the activity.
 */
package com.free.bitcoin.maker.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.free.bitcoin.maker.AlarmReceiver;
import com.free.bitcoin.maker.AppPreferences;
import com.free.bitcoin.maker.Wallet;
import com.free.bitcoin.maker.offers.OffersManager;
import com.king.rootchecker.R;

/**
 * Launcher screen: the wallet balance, a button for each offer wall and video, and the
 * notifications switch.
 */
public class MainActivity
		extends Activity {
	
	/**
	 * True between onResume and onPause. AlarmReceiver reads it to tell whether the app is in front.
	 */
	public static boolean isActive;
	/**
	 * showFyberOffers starts its wall for this request code, as OffersTest checks.
	 */
	public static final int offerWallRequestCode = 1001;
	private OffersManager offersManager;
	private TextView balanceView;
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		
		@Override public void onReceive(Context context, Intent intent) {
			
			showBalance();
		}
	};
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		balanceView = (TextView) findViewById(R.id.balance);
		CheckBox notifications = (CheckBox) findViewById(R.id.notifications);
		// The box starts from the stored value, which is true on a fresh install, and its listener
		// writes every change straight back.
		notifications.setChecked(AppPreferences.isNotificationEnabled(this));
		notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				AppPreferences.setNotificationEnabled(MainActivity.this, isChecked);
			}
		});
		offersManager = OffersManager.getInstance(this);
		// This runs on every create; AlarmReceiverTest shows that scheduling an action again
		// replaces its earlier alarm instead of adding one.
		AlarmReceiver.scheduleRepeatingAlarm(this, AlarmManager.INTERVAL_DAY, "daily_notif");
	}
	
	@Override protected void onResume() {
		
		super.onResume();
		isActive = true;
		offersManager.onResume();
		IntentFilter filter = new IntentFilter("UPDATE_SATOSHI");
		filter.addAction("UPDATE_CLAIM_STATE");
		LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
		// The balance is read after registering, so no broadcast sent from here on is missed.
		showBalance();
	}
	
	@Override protected void onPause() {
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		offersManager.onPause();
		isActive = false;
		super.onPause();
	}
	
	private void showBalance() {
		
		balanceView.setText(getString(R.string.balance, Wallet.getInstance(this).getBalance()));
	}
	
	/**
	 * android:onClick of every button in activity_main.
	 */
	public void onOfferClick(View view) {
		
		int id = view.getId();
		if (id == R.id.tapjoy) {
			offersManager.showTapjoyOfferwall();
		} else if (id == R.id.fyber) {
			offersManager.showFyberOffers();
		} else if (id == R.id.my_offers) {
			offersManager.showMyOffers();
		} else if (id == R.id.white_mobi) {
			offersManager.initWhiteMobi();
		} else if (id == R.id.vungle && !offersManager.playVungleAd()
				|| id == R.id.adcolony && !offersManager.playAdColonyAd()) {
			// Reached only when a video button's play call returns false. && binds tighter than
			// ||, and short-circuiting runs each play method only for its own button.
			Toast.makeText(this, R.string.no_video, Toast.LENGTH_SHORT).show();
		}
	}
}
