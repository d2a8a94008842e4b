/*
 * Two no-argument callbacks, unSelctcall and mSelctcall, with no return values.
 */
package com.sdk.tysdk.interfaces;

public interface SelectCall {
	void unSelctcall();
	void mSelctcall();
}
