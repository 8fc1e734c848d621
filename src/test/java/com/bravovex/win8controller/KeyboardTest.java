/*
 * Checks the keyboard bar. Typed text and Delete reach the PC as text messages. The Ctrl, Alt and
 * Shift toggles light up, go out with one extra key and then clear. Back hides the bar. The panic
 * button and the options menu are also checked.
 */
package com.bravovex.win8controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTest extends ControlPadTestBase {

	/**
	 * Gives the resource id the background drawable was created from, which tells a lit modifier
	 * from an unlit one.
	 */
	int BackgroundOf(int id) {
		return shadowOf(Find(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void TypedTextAndExtraKeysGoWithTheirModifiers() throws Exception {
		View keyboardBar = Find(R.id.scrollView_ControlPad_KeyboardAccessory);
		EditText dummy = (EditText) Find(R.id.editTextDummy);
		assertEquals(View.GONE, keyboardBar.getVisibility());
		Click(R.id.button_ControlPad_KeyboardShortCut);
		assertEquals(View.VISIBLE, keyboardBar.getVisibility());
		assertEquals(InputType.TYPE_CLASS_TEXT, dummy.getInputType());

		// Appending to the edit text is enough to send. After Shift, the second byte after the
		// type turns from 0 to 1.
		dummy.append("hi");
		AssertReceived(9, 0, 0, 0, 'h', 'i');
		Click(R.id.button_KeyboardExtraKey_Shift);
		dummy.append("a");
		AssertReceived(9, 0, 1, 0, 'a');
		// Delete goes out as the text _DEL_ in the same message type. Its zero bytes show that
		// Shift cleared after one use.
		dummy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		AssertReceived(9, 0, 0, 0, '_', 'D', 'E', 'L', '_');

		// Ctrl lights up, goes with F5 (tag 21) in the order ctrl, alt, shift, then clears
		Click(R.id.button_KeyboardExtraKey_Ctrl);
		Click(R.id.button_KeyboardExtraKey_Alt);
		assertEquals(R.drawable.btn_black_on, BackgroundOf(R.id.button_KeyboardExtraKey_Ctrl));
		keyboardBar.findViewWithTag("21").performClick();
		AssertReceived(59, 1, 1, 0, 21);
		assertEquals(R.drawable.keyboardextrakeybutton, BackgroundOf(R.id.button_KeyboardExtraKey_Ctrl));
		assertEquals(R.drawable.keyboardextrakeybutton, BackgroundOf(R.id.button_KeyboardExtraKey_Alt));
		// All three modifier bytes are now 0, which confirms the clearing.
		keyboardBar.findViewWithTag("8").performClick();
		AssertReceived(59, 0, 0, 0, 8);

		// Back from the soft keyboard hides the bar
		dummy.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, keyboardBar.getVisibility());
		assertEquals(false, controlPad.keyboardVisible);
	}

	@Test
	public void PanicButtonSendsAndTheMenuHidesIt() throws Exception {
		View panic = Find(R.id.button_ControlPad_PanicButton);
		Click(R.id.button_ControlPad_PanicButton);
		AssertReceived(49, 33);
		shadowOf(controlPad).clickMenuItem(R.id.controlpadmenu_showhidepanicbutton);
		assertEquals(View.GONE, panic.getVisibility());
		// Hidden by hand, it stays hidden when the screen comes back
		Resume();
		assertEquals(View.GONE, panic.getVisibility());
		// A second click on the same item shows the button again, and the settings item starts
		// PreferencesActivity.
		shadowOf(controlPad).clickMenuItem(R.id.controlpadmenu_showhidepanicbutton);
		assertEquals(View.VISIBLE, panic.getVisibility());
		shadowOf(controlPad).clickMenuItem(R.id.controlpadmenu_settings);
		assertEquals(PreferencesActivity.class.getName(), shadowOf(controlPad)
				.getNextStartedActivity().getComponent().getClassName());
	}
}
