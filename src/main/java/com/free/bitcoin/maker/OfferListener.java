/*
 * Callbacks for starting, stopping and destroying offers, and for asking whether an offer is
 * available or ready.
 */
package com.free.bitcoin.maker;

public abstract interface OfferListener {
	
	public abstract void onOffersStart();
	
	public abstract void onOffersStop();
	
	public abstract boolean isOfferAvailable();
	
	public abstract boolean isOfferReady();
	
	public abstract void onOffersDestroy();
}
