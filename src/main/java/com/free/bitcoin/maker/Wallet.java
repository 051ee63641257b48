/*
 * Keeps the install's user id and its token balance in a private "wallet" preferences file, behind
 * a single instance made on first use.
 */
package com.free.bitcoin.maker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One per process. The user id and the balance are kept in SharedPreferences.
 */
public class Wallet {
	
	private static Wallet instance;
	private final SharedPreferences preferences;
	
	private Wallet(Context context) {
		
		// The application context is kept so the singleton never holds on to the activity that
		// first asked for it.
		preferences = context.getApplicationContext().getSharedPreferences("wallet", Context.MODE_PRIVATE);
	}
	
	public static synchronized Wallet getInstance(Context context) {
		
		if (instance == null) {
			
			instance = new Wallet(context);
		}
		return instance;
	}
	
	/**
	 * An id for this install, made on the first call and kept from then on.
	 */
	public synchronized String getUserId() {
		
		String userId = preferences.getString("user_id", null);
		// Because the method is synchronized, two first calls can't store two different ids.
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			preferences.edit().putString("user_id", userId).apply();
		}
		return userId;
	}
	
	public int getBalance() {
		
		return preferences.getInt("balance", 0);
	}
	
	public void setBalance(int balance) {
		
		preferences.edit().putInt("balance", balance).apply();
	}
}
