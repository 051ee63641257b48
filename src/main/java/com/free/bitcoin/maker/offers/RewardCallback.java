/*
 * Lets a caller take each reward, along with the network it came from, instead of the wallet.
 */
package com.free.bitcoin.maker.offers;

/**
 * Receives each reward in place of the wallet while set through OffersManagerBase.setCallback.
 */
public interface RewardCallback {
	
	void onReward(OfferNetwork network, int amount);
}
