/*
 * Shows the home layout and wires its two buttons, each starting another activity on top of this
 * one, so back returns here.
 */
package com.bravovex.win8controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * The app's start: it opens the control pad, or the settings so that the PC's address can be set
 * first.
 */
public class HomeScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);

		Button buttonStart = (Button) findViewById(R.id.button_HomeScreen_Start);
		buttonStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeScreenActivity.this,
						ControlPad.class));
			}
		});

		// Values saved there are seen only when a screen calls Settings.Init again.
		Button buttonSettings = (Button) findViewById(R.id.button_HomeScreen_Settings);
		buttonSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeScreenActivity.this,
						PreferencesActivity.class));
			}
		});
	}
}
