/*
 * Passes an entered password to pay, or signals forget with no arguments.
 */
package com.sdk.tysdk.interfaces;

public interface PayPassCallBack {
	void pay(String password);
	void forget();
}
