/*
 * Holds one app command as public fields, filled once by one of two constructors: the
 * four-argument one leaves ShowKeyboard false and KeyboardInputType 0, and the five-argument one
 * chains to it and turns the keyboard on.
 */
package com.bravovex.win8controller.AppCommands;

import android.text.InputType;

/**
 * One command button of an app's panel. It goes to the PC as message 48 with AppType and
 * CommandMessage; CommandMessage 0 is kept for the panel's back button.
 */
public class AppCommand {
	public String Title;
	public int IconResId;
	public byte AppType;
	public byte CommandMessage;
	// Whether the keyboard opens after the command, and with which InputType
	public boolean ShowKeyboard;
	public int KeyboardInputType;

	/**
	 * Shared keyboard kinds for commands that type text; UrlKeyboard adds the URI variation to
	 * plain text.
	 */
	static final int UrlKeyboard = InputType.TYPE_CLASS_TEXT
			| InputType.TYPE_TEXT_VARIATION_URI;
	static final int TextKeyboard = InputType.TYPE_CLASS_TEXT;

	public AppCommand(String title, int iconResId, byte appType,
			int commandMessage) {
		Title = title;
		IconResId = iconResId;
		AppType = appType;
		// Narrowed to a byte: codes 0 to 127 keep their value, while 200 would wrap to -56.
		CommandMessage = (byte) commandMessage;
	}

	public AppCommand(String title, int iconResId, byte appType,
			int commandMessage, int keyboardInputType) {
		this(title, iconResId, appType, commandMessage);
		ShowKeyboard = true;
		KeyboardInputType = keyboardInputType;
	}
}
