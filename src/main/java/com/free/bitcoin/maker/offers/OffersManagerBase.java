/*
 * Sets up the shared reward networks for an Activity and routes every completed reward down one
 * path. The constructor reads the user id from Wallet and sets up Vungle, AdColony, MyOffers and
 * WhiteMobi listeners; onResume and onPause pass lifecycle on to the SDKs, and onResume also polls
 * Fyber for new currency. Each reward listener ignores zero amounts, then either passes the amount
 * and network to the static callback, if one is set, or adds it to the wallet balance and
 * broadcasts "UPDATE_SATOSHI". Subclasses supply getRewardAmount for Vungle views, which carry no
 * amount.
 */
package com.free.bitcoin.maker.offers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.free.bitcoin.maker.Wallet;
import com.free.bitcoin.maker.ui.MainActivity;
import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.king.rootchecker.R;
import com.my.offers.sdk.Models.BMReward;
import com.my.offers.sdk.MyOffersManager;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;
import com.white.mobi.sdk.IRewardsListener;
import com.white.mobi.sdk.WMManager;

import java.util.List;

public abstract class OffersManagerBase
		implements AdColonyV4VCListener {
	
	/**
	 * Static, so it is shared by all instances; when it is null, rewards fall back to addReward.
	 */
	protected static RewardCallback callback;
	private final VunglePub vungleClient;
	protected Activity activity;
	protected String userId;
	
	protected OffersManagerBase(Activity activity) {
		
		this.vungleClient = VunglePub.getInstance();
		this.activity = activity;
		// Must be read before the init calls, since MyOffers init receives userId.
		userId = Wallet.getInstance(activity).getUserId();
		initVungle();
		initAdColony();
		initMyOffers();
		// Only registers the reward listener; WMManager.start is in initWhiteMobi, which this
		// constructor does not call.
		initWhiteMobiRewards();
	}
	
	public static void setCallback(RewardCallback callback) {
		
		OffersManagerBase.callback = callback;
	}
	
	private void initWhiteMobiRewards() {
		
		WMManager.setRewardsListener(new IRewardsListener() {
			
			@Override public void onReward(final int amount) {
				
				if (amount != 0) {
					if (callback != null) {
						callback.onReward(OfferNetwork.WHITE_MOBI, amount);
					} else {
						addReward(amount);
					}
					Toast.makeText(activity, "Offer Completed! You get " + amount + " Free Tokens", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	private void initMyOffers() {
		
		MyOffersManager.setRewardListener(new com.my.offers.sdk.IRewardsListener() {
			
			@Override public void onRewarded(List<BMReward> list) {
				
				// A null or empty list is ignored.
				if (list != null && list.size() > 0) {
					int total = 0;
					for (BMReward reward : list) {
						// Sums all rewards into one credit: rewards of 5 and 7 give a single
						// reward of 12.
						total = reward.amount + total;
					}
					if (total != 0) {
						if (callback != null) {
							callback.onReward(OfferNetwork.MY_OFFERS, total);
						} else {
							addReward(total);
						}
						Toast.makeText(activity, "Offer Completed! You get " + total + " Free Tokens", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// The reward listener is registered above, before this init call.
		MyOffersManager.init(activity, activity.getString(R.string.my_offers_apikey), userId);
	}
	
	private void initVungle() {
		
		Log.e("OffersManagerBase", "initVungle");
		final String vungleId = activity.getString(R.string.vungle_id);
		vungleClient.init(activity, vungleId);
		vungleClient.setEventListeners(new EventListener() {
			
			@Override public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
				
				Log.e("OffersManagerBase", "initVungle: " + wasSuccessfulView);
				// Credits only for a successful view. The amount is getRewardAmount() (12 in
				// OffersManager), not a value from the event.
				if (wasSuccessfulView) {
					if (callback != null) {
						callback.onReward(OfferNetwork.VUNGLE, getRewardAmount());
					} else {
						addReward(getRewardAmount());
					}
					activity.runOnUiThread(new Runnable() {
						
						@Override public void run() {
							
							Toast.makeText(activity, "Thanks for watching video! You get " + getRewardAmount() + " Free Tokens", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			
			@Override public void onVideoView(boolean b, int i, int i1) {
				
			}
			
			@Override public void onAdStart() {
				
			}
			
			@Override public void onAdUnavailable(String s) {
				
			}
			
			@Override
			public void onAdPlayableChanged(boolean b) {
				
			}
		});
	}
	
	/**
	 * Package-private, so only subclasses in this package can implement it.
	 */
	abstract int getRewardAmount();
	
	public void onResume() {
		
		WMManager.init(activity);
		AdColony.resume(activity);
		// Fyber is started on every resume; requestFyberRewards below runs after this start.
		Fyber.with(activity.getString(R.string.fyber_app_id), activity).start();
		if (vungleClient != null) {
			vungleClient.onResume();
		}
		requestFyberRewards();
		MyOffersManager.onResume(activity);
	}
	
	protected void addReward(int amount) {
		
		// Read-modify-write on the wallet: a balance of 100 plus 12 becomes 112; the broadcast
		// then lets listeners refresh the shown balance.
		Wallet.getInstance(activity).setBalance(Wallet.getInstance(activity).getBalance() + amount);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("UPDATE_SATOSHI"));
	}
	
	@Override public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		
		// Credits only successful rewards with a nonzero amount.
		if (reward.success()) {
			final int amount = reward.amount();
			if (amount != 0) {
				// Unlike the other networks, the toast is shown before crediting.
				Toast.makeText(activity, "Thanks for watching video! You get " + amount + " Free Tokens", Toast.LENGTH_LONG).show();
				if (callback != null) {
					callback.onReward(OfferNetwork.AD_COLONY, amount);
				} else {
					addReward(amount);
				}
			}
		}
	}
	
	public void onPause() {
		
		WMManager.cancelRequests();
		AdColony.pause();
		MyOffersManager.onPause();
		if (vungleClient != null) {
			vungleClient.onPause();
		}
	}
	
	public void onDestroy() {
		
	}
	
	public void initAdColony() {
		
		AdColony.configure(activity, "version:1.0,store:google", activity.getString(R.string.adcolony_app_id), activity.getString(R.string.adcolony_zone_id));
		// This object receives AdColony video rewards through onAdColonyV4VCReward.
		AdColony.addV4VCListener(this);
	}
	
	public void initWhiteMobi() {
		
		// Not called by the constructor, so WhiteMobi offers start only when a caller invokes
		// this.
		WMManager.start(activity.getString(R.string.whitemobi_apikey), userId);
	}
	
	public void showMyOffersWall() {
		
		MyOffersManager.showOfferWall();
	}
	
	public void showFyberOfferWall() {
		
		OfferWallRequester.create(new RequestCallback() {
			
			@Override public void onAdAvailable(Intent intent) {
				
				// The wall opens for a result, which arrives at the Activity with
				// MainActivity.offerWallRequestCode.
				activity.startActivityForResult(intent, MainActivity.offerWallRequestCode);
			}
			
			// Request errors are ignored, so nothing is shown when no wall is available.
			@Override public void onRequestError(RequestError fyberResponseError) {
				
			}
		}).request(activity);
	}
	
	public boolean playVungleAd() {
		
		boolean result = false;
		// Returns true only when an ad was playable and play was started.
		if (vungleClient != null && vungleClient.isAdPlayable()) {
			vungleClient.playAd();
			result = true;
		}
		return result;
	}
	
	public boolean playAdColonyAd() {
		
		boolean result = false;
		// The listener methods are empty. The result only reports whether ad.show() was reached.
		AdColonyVideoAd ad = new AdColonyVideoAd(activity.getString(R.string.adcolony_zone_id)).withListener(new AdColonyAdListener() {
			
			@Override public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
				
			}
			
			@Override public void onAdColonyAdStarted(AdColonyAd ad) {
				
			}
		});
		if (ad.isReady()) {
			ad.show();
			result = true;
		}
		return result;
	}
	
	public void requestFyberRewards() {
		
		// Each call asks Fyber for currency earned; the reported change is credited on success,
		// and errors are ignored.
		VirtualCurrencyRequester.create(new VirtualCurrencyCallback() {
			
			@Override public void onSuccess(VirtualCurrencyResponse fyberCurrency) {
				
				// If getDeltaOfCoins() returns a fraction, the cast drops it; for example, 12.9
				// becomes 12. The toast repeats the same cast.
				final int amount = (int) fyberCurrency.getDeltaOfCoins();
				if (amount != 0) {
					if (callback != null) {
						callback.onReward(OfferNetwork.FYBER, amount);
					} else {
						addReward(amount);
					}
					Toast.makeText(activity, "Offer Completed! You get " + (int) fyberCurrency.getDeltaOfCoins() + " Free Tokens", Toast.LENGTH_LONG).show();
				}
			}
			
			@Override public void onError(VirtualCurrencyErrorResponse fyberError) {
				
			}
			
			@Override public void onRequestError(RequestError fyberResponseError) {
				
			}
		}).request(activity);
	}
}
