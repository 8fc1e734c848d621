/*
 * Feeds pointer events to the control pad's touch layout and checks what the PC gets. Finger down,
 * move and up go out as typed lists of four-byte id, x and y values. A touch starting at an edge
 * goes out as a single gesture or scroll message instead, unless that edge is switched off.
 */
package com.bravovex.win8controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.view.MotionEvent;

public class TouchpadTest extends ControlPadTestBase {

	@Test
	public void FingersGoToThePcAsDownMoveAndUp() throws Exception {
		Touch(MotionEvent.ACTION_DOWN, 100, 300);
		// Each finger is three four-byte ints: pointer id, x and y.
		AssertReceived(3, Ints(0, 100, 300));
		Touch(MotionEvent.ACTION_MOVE, 110, 310);
		AssertReceived(2, Ints(0, 110, 310));
		// A second finger sends every finger; lifting it marks the one still down with -10
		Touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				110, 310, 200, 300);
		// Pointer index 1 sits in the action's index bits, and the message lists both fingers.
		AssertReceived(3, Ints(0, 110, 310, 1, 200, 300));
		Touch(MotionEvent.ACTION_MOVE, 112, 312, 202, 302);
		AssertReceived(2, Ints(0, 112, 312, 1, 202, 302));
		Touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				112, 312, 202, 302);
		AssertReceived(4, Ints(0, -10, -10, 1, 202, 302));
		Touch(MotionEvent.ACTION_UP, 112, 312);
		AssertReceived(4, Ints(0, 112, 312));
	}

	@Test
	public void SwipeFromTheRightAsksForTheCharmsWithoutMouseUp() throws Exception {
		Touch(MotionEvent.ACTION_DOWN, 300, 200);
		Touch(MotionEvent.ACTION_MOVE, 250, 200);
		Touch(MotionEvent.ACTION_MOVE, 240, 200);
		Touch(MotionEvent.ACTION_UP, 240, 200);
		// A touch starting at x 300 is taken as a swipe in from the right edge and yields only 53.
		AssertReceived(53);
		// Nothing else went out before the next message
		Click(R.id.button_ControlPad_PanicButton);
		AssertReceived(49, 33);
	}

	@Test
	public void EdgeDriftsScrollOnceWithTheStartPoint() throws Exception {
		Touch(MotionEvent.ACTION_DOWN, 300, 200);
		Touch(MotionEvent.ACTION_MOVE, 300, 240);
		Touch(MotionEvent.ACTION_MOVE, 300, 280);
		// The scroll message carrying the start y of 200 comes first, ahead of both moves, and no
		// down message is sent for this touch.
		AssertReceived(47, Ints(200));
		// Following the scroll, the rest of the touch moves the mouse
		AssertReceived(2, Ints(0, 300, 240));
		AssertReceived(2, Ints(0, 300, 280));
		Touch(MotionEvent.ACTION_UP, 300, 280);
		AssertReceived(4, Ints(0, 300, 280));
		Touch(MotionEvent.ACTION_DOWN, 100, 460);
		Touch(MotionEvent.ACTION_MOVE, 130, 460);
		// A drift along the bottom edge sends 46 carrying the start x, 100.
		AssertReceived(46, Ints(100));
	}

	@Test
	public void SwipesFromLeftTopAndBottomSendTheirGesture() throws Exception {
		Touch(MotionEvent.ACTION_DOWN, 10, 300);
		Touch(MotionEvent.ACTION_MOVE, 50, 300);
		Touch(MotionEvent.ACTION_MOVE, 90, 300);
		Touch(MotionEvent.ACTION_UP, 90, 300);
		// The left-edge swipe sends 51, and the finger's up follows with its last point.
		AssertReceived(51);
		AssertReceived(4, Ints(0, 90, 300));
		Touch(MotionEvent.ACTION_DOWN, 160, 10);
		Touch(MotionEvent.ACTION_MOVE, 160, 50);
		// From the top edge, 55 arrives while the finger is still down. Two fingers moving up from
		// the bottom send 58.
		AssertReceived(55);
		Touch(MotionEvent.ACTION_UP, 160, 50);
		AssertReceived(4, Ints(0, 160, 50));
		Touch(MotionEvent.ACTION_DOWN, 160, 460, 200, 460);
		Touch(MotionEvent.ACTION_MOVE, 160, 400, 200, 400);
		AssertReceived(58);
	}

	@Test
	public void AnEdgeSwitchedOffSendsNothing() throws Exception {
		SetPreference("RightSideTouchEnabled", false);
		SetPreference("LeftSideTouchEnabled", false);
		Resume();
		Touch(MotionEvent.ACTION_DOWN, 300, 200);
		Touch(MotionEvent.ACTION_MOVE, 250, 200);
		Click(R.id.button_ControlPad_PanicButton);
		// With both side edges off, the right-edge swipe sends nothing before the panic button's
		// message.
		AssertReceived(49, 33);
		// With the left edge off, a touch there is an ordinary finger
		Touch(MotionEvent.ACTION_UP, 250, 200);
		Touch(MotionEvent.ACTION_DOWN, 10, 300);
		// That touch's up still goes out as 4 with its last point, ahead of the left touch's down.
		AssertReceived(4, Ints(0, 250, 200));
		AssertReceived(3, Ints(0, 10, 300));
		// The left touch also leaves the charms bar closed.
		assertEquals(false, controlPad.charmsBarVisible);
	}
}
