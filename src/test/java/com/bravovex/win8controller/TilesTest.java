/*
 * Covers the tiles panel. Built-in tiles send 10 and a byte of their own, some only after a
 * confirmation dialog, some then opening the keyboard. Custom tiles are created, edited and
 * deleted through AddCustomTileScreenActivity and a long-press menu, send their UUID and are read
 * back on a fresh start. Robolectric only records started activities, so the editor runs here and
 * its result is handed to ControlPad by hand.
 */
package com.bravovex.win8controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravovex.win8controller.TileRelated.Tile;

public class TilesTest extends ControlPadTestBase {

	// The tile whose title is shown, or null
	View FindTile(View view, String title) {
		// Searches depth first. The first TextView whose text equals the title decides, and its
		// parent is taken as the tile.
		if (view instanceof TextView && title.equals(((TextView) view).getText().toString()))
			return (View) view.getParent();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = FindTile(((ViewGroup) view).getChildAt(i), title);
				if (found != null)
					return found;
			}
		return null;
	}

	View TileView(String title) {
		return FindTile(Find(R.id.tilesControl_ControlPad), title);
	}

	// Runs the tile editor that ControlPad started and hands its result back
	Intent editorIntent;

	AddCustomTileScreenActivity OpenEditor() {
		editorIntent = shadowOf(controlPad).getNextStartedActivity();
		return Robolectric.buildActivity(AddCustomTileScreenActivity.class, editorIntent)
				.setup().get();
	}

	void Save(AddCustomTileScreenActivity editor) {
		// The save button is taken to be the last child of the editor's root layout.
		ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
		form.getChildAt(form.getChildCount() - 1).performClick();
		// The editor finishes only when its input is accepted, so a rejected save delivers no
		// result. The result carries a code and no data.
		if (editor.isFinishing())
			shadowOf(controlPad).receiveResult(editorIntent, shadowOf(editor).getResultCode(), null);
	}

	@Test
	public void BuiltinTilesSendTheirByteAfterConfirmationIfAsked() throws Exception {
		Click(R.id.button_ControlPad_ShowTiles);
		AssertReceived(43);
		TileView("Desktop").performClick();
		AssertReceived(10, 7);
		// Shut down waits for OK; Cancel sends nothing
		TileView("Shut down").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonCancel).performClick();
		TileView("Shut down").performClick();
		// With the dialog open, a volume key goes out next, which proves that Cancel sent nothing
		// and that the tap alone sends nothing.
		controlPad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		AssertReceived(36);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
		AssertReceived(10, 1);
		// Search files opens the keyboard after its action
		TileView("Search files").performClick();
		AssertReceived(10, 12);
		assertEquals(View.VISIBLE, Find(R.id.scrollView_ControlPad_KeyboardAccessory).getVisibility());
		// Built-in tiles have no edit menu
		TileView("Desktop").performLongClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void CustomTilesAreAddedEditedKeptAndDeleted() throws Exception {
		TileView("Add tile").performClick();
		AddCustomTileScreenActivity editor = OpenEditor();
		Save(editor);
		// A save without a title keeps the editor open and shows this toast.
		assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.edittext_AddCustomTile_Title)).setText("Notepad");
		Save(editor);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Idling lets ControlPad handle the result and rebuild its tiles before the new tile is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();

		TileView("Notepad").performClick();
		UUID id = Globals.CustomTiles.get(0).Tiles.get(0).ID;
		// The UUID goes out as 16 bytes, most significant half first, big-endian as ByteBuffer
		// writes by default.
		AssertReceived(10, ToInts(ByteBuffer.allocate(16).putLong(id.getMostSignificantBits())
				.putLong(id.getLeastSignificantBits()).array()));

		// Edit: the form shows the tile; it becomes Paint with a URL keyboard
		TileView("Notepad").performLongClick();
		// Item 0 of the long-press menu edits and item 1 deletes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		editor = OpenEditor();
		EditText title = (EditText) editor.findViewById(R.id.edittext_AddCustomTile_Title);
		assertEquals("Notepad", title.getText().toString());
		title.setText("Paint");
		((RadioGroup) editor.findViewById(R.id.radiogroup_AddCustomTile_KeyboardTypes))
				.check(R.id.radiobutton_AddCustomTile_KeyboardType_URL);
		Save(editor);
		// Editing replaced the title rather than adding a tile; the ID staying the same is checked
		// after the restart.
		assertNull(TileView("Notepad"));

		// Started again, the app reads the saved tile back
		StopControlPad();
		// StartControlPad clears Globals.CustomTiles, so the tile list is loaded again from what
		// the app saved.
		StartControlPad();
		Tile paint = Globals.CustomTiles.get(0).Tiles.get(0);
		assertEquals("Paint", paint.Title);
		assertEquals(id, paint.ID);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
				paint.GetKeyboardInputType());

		TileView("Paint").performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertNull(TileView("Paint"));
		// Clearing the list and generating the custom group again reloads it, showing the deletion
		// was saved too.
		Globals.CustomTiles = null;
		controlPad.tilesControl.GenerateTiles("custom");
		assertEquals(0, Globals.CustomTiles.get(0).Tiles.size());
	}

	/**
	 * Java bytes are signed, so 0xF0 becomes -16 here, and AssertReceived's byte cast turns it
	 * back into 0xF0.
	 */
	static int[] ToInts(byte[] bytes) {
		int[] ints = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			ints[i] = bytes[i];
		return ints;
	}
}
