/*
 * Checks that preferences reach the control pad. Values changed on PreferencesActivity or written
 * directly take effect after a resume, and a bad port falls back to 1235. A server address with a
 * port in it sends nowhere until it is corrected. Accelerometer tilting sends one datagram per
 * tilt, only while enabled.
 */
package com.bravovex.win8controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class SettingsTest extends ControlPadTestBase {

	@Test
	public void SettingsChangedOnTheirScreenTakeEffectOnResume() throws Exception {
		PreferencesActivity preferences = Robolectric.buildActivity(
				PreferencesActivity.class).setup().get();
		((CheckBoxPreference) preferences.findPreference("ShowPanicButton")).setChecked(false);
		((CheckBoxPreference) preferences.findPreference("RightSideTouchEnabled")).setChecked(false);
		((EditTextPreference) preferences.findPreference("PortNumber")).setText("1240");
		Resume();
		assertEquals(View.GONE, Find(R.id.button_ControlPad_PanicButton).getVisibility());
		assertEquals(1240, Settings.PortNumber);
		// With right-side touch off, this swipe from x 300 sends nothing, so the next datagram is
		// the volume key's 36.
		Touch(MotionEvent.ACTION_DOWN, 300, 200);
		Touch(MotionEvent.ACTION_MOVE, 250, 200);
		controlPad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		AssertReceived(36);

		// A port that is not a number keeps the default
		SetPreference("PortNumber", "none");
		Resume();
		assertEquals(1235, Settings.PortNumber);

		// As on a first start with the port typed into the address: the datagrams are lost, and
		// go out again once the address is set right
		Globals.MainCommunication = null;
		SetPreference("ServerAddress", "127.0.0.1:1234");
		Resume();
		Click(R.id.button_Charms_Start);
		SetPreference("ServerAddress", "127.0.0.1");
		Resume();
		Click(R.id.button_Charms_Settings);
		// The Start charm's datagram never arrived, since the first one read after the correction
		// is the Settings charm's 23.
		AssertReceived(23);
	}

	@Test
	public void TiltingSendsOncePerTiltWhenOn() throws Exception {
		SensorManager sensors = (SensorManager) controlPad.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		SetPreference("TiltingEnabled", true);
		// The accelerometer is added and the preference set before Resume, when the pad takes up
		// the setting.
		Resume();
		Tilt(shadowSensors, 0, 5);
		// The stronger second forward tilt sends nothing more; only 37 comes from the pair.
		Tilt(shadowSensors, 0, 6);
		// Level again, then back; a sideways tilt sends nothing
		Tilt(shadowSensors, 0, 0);
		Tilt(shadowSensors, 5, -5);
		Tilt(shadowSensors, 0, -5);
		AssertReceived(37);
		AssertReceived(38);

		SetPreference("TiltingEnabled", false);
		Resume();
		// With tilting off, a level reading followed by a tilt sends nothing, so the next datagram
		// is the volume key's 36.
		Tilt(shadowSensors, 0, 0);
		Tilt(shadowSensors, 0, 5);
		controlPad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		AssertReceived(36);
	}

	/**
	 * Delivers one accelerometer reading, with the given x and y and z fixed at 9.8, to every
	 * registered listener.
	 */
	static void Tilt(ShadowSensorManager sensors, float x, float y) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
				ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
				new float[] { x, y, 9.8f }).build());
	}
}
