/*
 * Shows the settings screen built from res/xml/preferences; the platform saves each change to the
 * default SharedPreferences, which Settings.Init reads.
 */
package com.bravovex.win8controller;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screens that read them call Settings.Init again when they resume.
		addPreferencesFromResource(R.xml.preferences);
	}
}
