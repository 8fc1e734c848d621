/*
 * Copies the stored preferences into static fields, so any class can read them without a Context.
 * The fields start at the same defaults Init falls back to, so reading them before the first Init
 * gives those values. Init must run again to pick up later changes.
 */
package com.bravovex.win8controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings, loaded from the default SharedPreferences that PreferencesActivity edits. Each
 * key is the field's name, and each default is the one in res/xml/preferences.
 */
public class Settings {

	/**
	 * Used both as the field's starting value and when the stored port cannot be parsed.
	 */
	static final int DefaultPortNumber = 1235;

	public static String ServerAddress = "";
	// The port the phone receives on; the PC is always sent to on 1234.
	public static int PortNumber = DefaultPortNumber;
	public static boolean TiltingEnabled = false;
	public static boolean LeftSideTouchEnabled = true;
	public static boolean TopSideTouchEnabled = true;
	public static boolean RightSideTouchEnabled = true;
	public static boolean BottomSideTouchEnabled = true;
	public static boolean ShowKeyboardWhenNeeded_ForAppCommands = true;
	public static boolean ShowAppTitles = true;
	public static boolean ShowPanicButton = true;

	public static void Init(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing address is left empty.
		ServerAddress = prefs.getString("ServerAddress", "");
		// An empty or non-numeric port keeps the default.
		try {
			// Read with getString and parsed, because the preference holds text: "1240" becomes
			// 1240, while "" or "abc" gives 1235.
			PortNumber = Integer.parseInt(prefs.getString("PortNumber", ""));
		} catch (NumberFormatException e) {
			PortNumber = DefaultPortNumber;
		}
		TiltingEnabled = prefs.getBoolean("TiltingEnabled", false);
		LeftSideTouchEnabled = prefs.getBoolean("LeftSideTouchEnabled", true);
		TopSideTouchEnabled = prefs.getBoolean("TopSideTouchEnabled", true);
		RightSideTouchEnabled = prefs.getBoolean("RightSideTouchEnabled", true);
		BottomSideTouchEnabled = prefs.getBoolean("BottomSideTouchEnabled", true);
		ShowKeyboardWhenNeeded_ForAppCommands = prefs.getBoolean(
				"ShowKeyboardWhenNeeded_ForAppCommands", true);
		ShowAppTitles = prefs.getBoolean("ShowAppTitles", true);
		ShowPanicButton = prefs.getBoolean("ShowPanicButton", true);
	}
}
