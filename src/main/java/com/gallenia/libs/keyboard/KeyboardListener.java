/*
 * Callbacks that KeyboardActionHandler invokes for the done, shift and mode-change keys.
 */
package com.gallenia.libs.keyboard;

public interface KeyboardListener {
	public void onEnter();

	public void onShiftChanged();
	
	public void onSwitch();
}
