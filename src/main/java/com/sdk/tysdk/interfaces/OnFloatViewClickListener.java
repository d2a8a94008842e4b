/*
 * One no-argument click callback for the player-center entry.
 */
package com.sdk.tysdk.interfaces;

public interface OnFloatViewClickListener {
	/**
	 * 玩家中心回调
	 */
	public void onClick();
}
