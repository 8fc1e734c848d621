/*
 * Callback from AppCommandsControl for every button it shows, both commands and back.
 */
package com.bravovex.win8controller;

public interface OnAppCommandButtonClickListener {
	// commandMessage 0 is the panel's back button.
	public abstract void OnAppCommandClicked(byte appType, byte commandMessage,
			boolean showKeyboard, int keyboardInputType);
}
