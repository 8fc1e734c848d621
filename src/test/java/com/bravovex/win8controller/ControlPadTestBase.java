/*
 * Gives each test a fresh ControlPad that a preference points at a loopback UDP socket. It also
 * offers helpers to change settings, click and touch views, send datagrams to the app and assert
 * the exact bytes the app sends. Setup clears the shared Globals, binds the socket and stores the
 * address before the activity is built. Teardown shuts the activity down and frees the port for
 * the next test.
 */
package com.bravovex.win8controller;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts ControlPad pointed at 127.0.0.1, where the test stands in for the PC: it reads the
 * app's datagrams on port 1234 and sends to the phone's port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ControlPadTestBase {

	DatagramSocket pc;
	ActivityController<ControlPad> controller;
	ControlPad controlPad;

	@Before
	public void StartControlPad() throws Exception {
		// Globals are static and outlive an activity, so clearing them makes each test build its
		// connection and tile list anew.
		Globals.MainCommunication = null;
		Globals.CustomTiles = null;
		pc = new DatagramSocket(1234, InetAddress.getByName("127.0.0.1"));
		// With this timeout, a missing datagram makes Receive throw SocketTimeoutException rather
		// than hang the test.
		pc.setSoTimeout(3000);
		SetPreference("ServerAddress", "127.0.0.1");
		controller = Robolectric.buildActivity(ControlPad.class).setup();
		controlPad = controller.get();
	}

	@After
	public void StopControlPad() {
		controller.pause().stop().destroy();
		pc.close();
	}

	/**
	 * Only Boolean and String values are handled; any other type fails the String cast. commit
	 * writes synchronously, so the value can be read at once.
	 */
	static void SetPreference(String key, Object value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putString(key, (String) value);
		editor.commit();
	}

	// Settings are read again when the control pad resumes
	void Resume() {
		controller.pause().resume();
	}

	byte[] Receive() throws Exception {
		// Datagrams longer than 1024 bytes are cut short. copyOf trims the buffer to the length
		// actually received.
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		pc.receive(packet);
		return Arrays.copyOf(packet.getData(), packet.getLength());
	}

	void AssertReceived(int type, int... payload) throws Exception {
		// Each int is narrowed to its low byte, so 300 is expected as 44 and -10 as 0xF6.
		byte[] expected = new byte[payload.length + 1];
		expected[0] = (byte) type;
		for (int i = 0; i < payload.length; i++)
			expected[i + 1] = (byte) payload[i];
		assertArrayEquals(expected, Receive());
	}

	// ints as the app sends them: 4 bytes each, big-endian
	static int[] Ints(int... values) {
		// The arithmetic shift keeps the higher bits, so Ints(300) gives 0, 0, 1, 300, and
		// AssertReceived's byte cast turns the last into 44. -10 gives -1, -1, -1, -10, which is
		// 0xFF three times and then 0xF6.
		int[] bytes = new int[values.length * 4];
		for (int i = 0; i < values.length; i++)
			for (int b = 0; b < 4; b++)
				bytes[i * 4 + b] = values[i] >> (24 - 8 * b);
		return bytes;
	}

	void SendToPhone(int type, String text) throws Exception {
		byte[] data = Misc.ConcatByteArrays(new byte[] { (byte) type },
				text.getBytes());
		pc.send(new DatagramPacket(data, data.length,
				InetAddress.getByName("127.0.0.1"), Settings.PortNumber));
	}

	// Runs the main looper until the condition holds, for the receiver thread's messages
	static void IdleUntil(BooleanSupplier condition) {
		// Returns quietly once three seconds pass without the condition holding, so callers check
		// the condition again afterwards.
		long end = System.currentTimeMillis() + 3000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			SystemClock.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	View Find(int id) {
		return controlPad.findViewById(id);
	}

	void Click(int id) {
		Find(id).performClick();
		// Idling runs whatever the click posted before the test looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Touches the touchpad; xy holds x and y of each finger, pointer ids from 0.
	 */
	void Touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i * 2];
			coords[i].y = xy[i * 2 + 1];
		}
		// Times, meta and button state, device, edge flags, source and flags are all 0, and both
		// precisions are 1.
		MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties,
				coords, 0, 0, 1, 1, 0, 0, 0, 0);
		Find(R.id.layoutcontrolpad).dispatchTouchEvent(event);
	}
}
