/*
 * Tests both directions of the link. Datagrams sent to the phone's port move the volume bar and
 * show the charms. Clicks and volume keys send datagrams back. Messages that arrive while the
 * tiles are hidden, or from another address, change nothing.
 */
package com.bravovex.win8controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class LinkTest extends ControlPadTestBase {

	@Test
	public void VolumeFollowsThePcAndDrivesIt() throws Exception {
		final SeekBar volume = (SeekBar) Find(R.id.seekBar_VolumeLevel);
		Click(R.id.button_ControlPad_ShowTiles);
		AssertReceived(43);
		// Incoming packets are handled off the main thread, so the test idles until the bar moves.
		// "137" should leave it at 37 with the volume-on icon.
		SendToPhone(5, "137");
		IdleUntil(() -> volume.getProgress() == 37);
		assertEquals(37, volume.getProgress());
		assertEquals(R.drawable.volumeicon, shadowOf(Find(R.id.button_VolumeOnOff)
				.getBackground()).getCreatedFromResId());

		// A touch three quarters up the bar sets 75
		long now = SystemClock.uptimeMillis();
		// A touch a quarter of the height from the top maps through VerticalSeekBar to max minus a
		// quarter of max, which is expected to be 75 here.
		float y = volume.getHeight() / 4f;
		volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(75, volume.getProgress());
		AssertReceived(44, 75);

		Click(R.id.button_VolumeOnOff);
		AssertReceived(42);
		assertEquals(R.drawable.volumeoff, shadowOf(Find(R.id.button_VolumeOnOff)
				.getBackground()).getCreatedFromResId());
		Click(R.id.button_VolumeOnOff);
		AssertReceived(41);

		// Volume keys send on ACTION_UP only. The first down sends nothing, so the next datagram
		// is 36, and a lone up for volume down sends 35.
		controlPad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		controlPad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		AssertReceived(36);
		controlPad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		AssertReceived(35);
	}

	@Test
	public void HiddenTilesAndOtherAddressesChangeNothing() throws Exception {
		final SeekBar volume = (SeekBar) Find(R.id.seekBar_VolumeLevel);
		SendToPhone(5, "042");
		SendToPhone(6, "");
		// Waiting for the later charms message gives the earlier volume message time to be
		// handled, so a bar still at 0 shows that message was ignored.
		IdleUntil(() -> controlPad.charmsBarVisible);
		assertEquals(0, volume.getProgress());
		Click(R.id.button_Charms_Search);
		AssertReceived(14);

		DatagramSocket other = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"));
		other.send(new DatagramPacket(new byte[] { 6 }, 1,
				InetAddress.getByName("127.0.0.1"), Settings.PortNumber));
		other.close();
		Click(R.id.button_ControlPad_ShowTiles);
		AssertReceived(43);
		SendToPhone(5, "137");
		IdleUntil(() -> volume.getProgress() == 37);
		assertEquals(37, volume.getProgress());
		assertEquals(false, controlPad.charmsBarVisible);
	}

	@Test
	public void PcShowsTheCharmsAndACharmIsSent() throws Exception {
		View charms = Find(R.id.linearlayout_Charms);
		assertEquals(View.GONE, charms.getVisibility());
		SendToPhone(6, "");
		IdleUntil(() -> charms.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, charms.getVisibility());
		Click(R.id.button_Charms_Devices);
		AssertReceived(28);
		// Clicking a charm also hides the bar.
		assertEquals(View.GONE, charms.getVisibility());
	}
}
