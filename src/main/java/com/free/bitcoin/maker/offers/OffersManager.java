/*
 * Lazily created single instance that adds Tapjoy to the shared offer setup. Construction connects
 * to Tapjoy, and a successful connection requests the "offerwall" placement. The placement is
 * requested again after it is dismissed or fails, so content is reloaded for the next show. Each
 * onResume fetches the Tapjoy currency balance, spends all of it, and credits the same amount
 * through the callback or the wallet. Video views that carry no amount are credited at a fixed 12.
 */
package com.free.bitcoin.maker.offers;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.king.rootchecker.R;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class OffersManager
		extends OffersManagerBase {
	
	/**
	 * Held for the process; the Activity passed on the first creation is the one kept, and later
	 * arguments are ignored.
	 */
	private static OffersManager instance;
	private TJPlacement offerwallPlacement;
	
	private OffersManager(final Activity activity) {
		
		super(activity);
		// Runs after the base constructor, so activity and userId are already set.
		connectTapjoy();
	}
	
	public static void createInstance(Activity activity) {
		
		if (instance == null) {
			
			instance = new OffersManager(activity);
		}
	}
	
	public static OffersManager getInstance(Activity activity) {
		
		if (instance == null) {
			
			createInstance(activity);
		}
		return instance;
	}
	
	private void connectTapjoy() {
		
		String appId = activity.getString(R.string.tapjoy_sdk_key);
		if (!Tapjoy.isConnected()) {
			Hashtable<String, Object> flags = new Hashtable<>();
			flags.put("TJC_OPTION_ENABLE_LOGGING", "false");
			// Passes the wallet's user id so Tapjoy rewards are tied to this user.
			flags.put("TJC_OPTION_USER_ID", userId);
			Tapjoy.setDebugEnabled(false);
			Tapjoy.connect(activity.getApplicationContext(), appId, flags, new TJConnectListener() {
				
				@Override public void onConnectFailure() {
					
					// Failure retries by calling connectTapjoy again.
					connectTapjoy();
				}
				
				@Override public void onConnectSuccess() {
					
					requestOfferwall();
				}
			});
		}
	}
	
	private void requestOfferwall() {
		
		// The placement is created once and reused; later calls only request fresh content.
		if (offerwallPlacement == null) {
			offerwallPlacement = new TJPlacement(activity.getApplicationContext(), "offerwall", new TJPlacementListener() {
				
				@Override public void onRequestSuccess(TJPlacement placement) {
					
				}
				
				@Override public void onContentDismiss(TJPlacement placement) {
					
					// Reloads after the wall closes so the next showTapjoyOfferwall call can find
					// content ready.
					requestOfferwall();
				}
				
				@Override public void onRequestFailure(TJPlacement placement, TJError error) {
					
					requestOfferwall();
				}
				
				@Override public void onContentReady(TJPlacement placement) {
					
				}
				
				@Override public void onContentShow(TJPlacement placement) {
					
				}
				
				@Override public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
					
				}
				
				@Override public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
					
				}
			});
		}
		offerwallPlacement.requestContent();
	}
	
	private TJGetCurrencyBalanceListener currencyBalanceListener = new TJGetCurrencyBalanceListener() {
		
		// balance is the current Tapjoy balance. Zero means there is nothing to claim.
		@Override public void onGetCurrencyBalanceResponse(String currencyName, final int balance) {
			
			Log.d("OffersManager", "onGetCurrencyBalanceResponse: " + balance);
			if (balance != 0) {
				
				// Spend the whole Tapjoy balance and credit it as a reward
				Tapjoy.spendCurrency(balance, new TJSpendCurrencyListener() {
					
					@Override public void onSpendCurrencyResponse(String currencyName, int remaining) {
						
						// The callback takes precedence; the wallet is credited directly only when
						// no callback is set, never both.
						if (callback != null) {
							callback.onReward(OfferNetwork.TAP_JOY, balance);
						} else {
							addReward(balance);
						}
						// Toasts must be shown on the UI thread, so the message is posted there.
						activity.runOnUiThread(new Runnable() {
							
							@Override public void run() {
								
								Toast.makeText(activity, "Offer Completed! You get " + balance + " Free Tokens", Toast.LENGTH_LONG).show();
							}
						});
					}
					
					@Override public void onSpendCurrencyResponseFailure(String error) {
						
						Log.e("OffersManager", "Tapjoy onSpendCurrencyResponseFailure: " + error);
					}
				});
			}
		}
		
		@Override public void onGetCurrencyBalanceResponseFailure(String error) {
			
			Log.e("TEST", "onGetCurrencyBalanceResponseFailure: " + error);
		}
	};
	
	@Override public void onResume() {
		
		super.onResume();
		try {
			// Any RuntimeException from the balance request is swallowed so onResume still
			// completes.
			Tapjoy.getCurrencyBalance(currencyBalanceListener);
		} catch (RuntimeException ignored) {}
	}
	
	@Override int getRewardAmount() {
		
		// Used by the base class for Vungle views, where the event carries no amount.
		return 12;
	}
	
	public void showFyberOffers() {
		
		showFyberOfferWall();
	}
	
	public void showMyOffers() {
		
		showMyOffersWall();
	}
	
	public void showTapjoyOfferwall() {
		
		// When content is missing or not ready, it is requested instead, so a later call can show
		// it.
		if (offerwallPlacement != null && offerwallPlacement.isContentReady()) {
			offerwallPlacement.showContent();
		} else {
			requestOfferwall();
		}
	}
}
