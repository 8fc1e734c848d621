/*
 * Drives the app command panel: opening the apps list, choosing an app, pressing its commands and
 * checking the datagrams the PC receives, the keyboard bar a command may open, and the way back to
 * the list. A second case checks that two preferences take effect after a resume.
 */
package com.bravovex.win8controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppCommandsTest extends ControlPadTestBase {

	/**
	 * Finds a command by its shown text. Every child is cast to TextView, so any other kind of
	 * child would throw, and null comes back when no title matches.
	 */
	View CommandButton(String title) {
		LinearLayout buttons = (LinearLayout) Find(R.id.LinearLayout_AppCommand_Buttons);
		for (int i = 0; i < buttons.getChildCount(); i++)
			if (((TextView) buttons.getChildAt(i)).getText().toString().equals(title))
				return buttons.getChildAt(i);
		return null;
	}

	@Test
	public void AnAppsPanelSendsItsCommands() throws Exception {
		View appsList = Find(R.id.LinearLayout_ControlPad_AppList);
		View panel = Find(R.id.AppCommandsControl_ControlPad);
		// The panel starts hidden and appears only after an app is picked from the list, which
		// then closes.
		assertEquals(View.GONE, panel.getVisibility());
		Click(R.id.button_ControlPad_ShowApps);
		assertEquals(View.VISIBLE, appsList.getVisibility());
		Click(R.id.Button_ControlPad_AppList_Chrome);
		assertEquals(View.GONE, appsList.getVisibility());
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Chrome", ((TextView) Find(R.id.TextView_AppCommand_Title)).getText().toString());

		CommandButton("New tab").performClick();
		AssertReceived(48, 4, 13);
		// The address bar command opens a URL keyboard
		CommandButton("Address bar").performClick();
		AssertReceived(48, 4, 19);
		assertEquals(View.VISIBLE, Find(R.id.scrollView_ControlPad_KeyboardAccessory).getVisibility());
		// The type must be exactly the text class combined with the URI variation, since equality
		// is checked.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
				((EditText) Find(R.id.editTextDummy)).getInputType());

		Click(R.id.Button_AppCommand_Back);
		assertEquals(View.VISIBLE, appsList.getVisibility());
		assertEquals(View.GONE, panel.getVisibility());
		// The Apps button closes the list again
		Click(R.id.button_ControlPad_ShowApps);
		assertEquals(View.GONE, appsList.getVisibility());
	}

	@Test
	public void SettingsHideTitlesAndTheCommandsKeyboard() throws Exception {
		// Both preferences are written before Resume, and the apps list is opened only after it.
		SetPreference("ShowAppTitles", false);
		SetPreference("ShowKeyboardWhenNeeded_ForAppCommands", false);
		Resume();
		Click(R.id.button_ControlPad_ShowApps);
		Click(R.id.Button_ControlPad_AppList_General);
		assertEquals("", ((TextView) Find(R.id.TextView_AppCommand_Title)).getText().toString());
		CommandButton("Find").performClick();
		AssertReceived(48, 1, 21);
		// With the keyboard preference off, Find still sends its datagram but leaves the keyboard
		// bar hidden.
		assertEquals(View.GONE, Find(R.id.scrollView_ControlPad_KeyboardAccessory).getVisibility());
	}
}
