/*
 * Labels which ad or offer network a reward passed to callback.onReward came from.
 */
package com.free.bitcoin.maker.offers;

public enum OfferNetwork {
	
	SUPER_SONIC, VUNGLE, TAP_JOY, FYBER, AD_COLONY, TRIAL_PAY, MY_OFFERS, WHITE_MOBI;
}
