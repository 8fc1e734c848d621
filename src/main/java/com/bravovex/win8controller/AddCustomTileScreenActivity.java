/*
 * Edits Globals.CustomTiles in place. onCreate picks the group by the "tilegroupindex" extra. When
 * the "tileindex" extra is 0 or more, it also fills the form from that tile. buttonSaveClicked
 * then copies the form into that tile, or into a new tile appended to the group. It writes every
 * custom group to the file with DBFunctions.SaveCustomTiles and closes the screen with RESULT_OK.
 */
package com.bravovex.win8controller;

import java.io.IOException;
import java.util.UUID;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bravovex.win8controller.TileRelated.Tile;
import com.bravovex.win8controller.TileRelated.TileGroup;

/**
 * Adds a custom tile to the group at the "tilegroupindex" extra, or edits the one at "tileindex".
 */
public class AddCustomTileScreenActivity extends Activity {

	// The keyboard types' radio buttons, in Tile.KeyboardType's order
	static final int[] KeyboardTypeButtons = {
			R.id.radiobutton_AddCustomTile_KeyboardType_Text,
			R.id.radiobutton_AddCustomTile_KeyboardType_Number,
			R.id.radiobutton_AddCustomTile_KeyboardType_URL };

	/**
	 * Null while adding a tile; onCreate sets it to the tile being edited, and buttonSaveClicked
	 * uses the null to choose between editing and adding.
	 */
	TileGroup tileGroup;
	Tile editedTile;
	EditText editTextTitle;
	CheckBox checkBoxAskConfirmation, checkBoxShowKeyboard;
	RadioGroup radioGroupKeyboardTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcustomtilescreen);
		editTextTitle = (EditText) findViewById(R.id.edittext_AddCustomTile_Title);
		checkBoxAskConfirmation = (CheckBox) findViewById(R.id.checkbox_AddCustomTile_AskConfirmation);
		checkBoxShowKeyboard = (CheckBox) findViewById(R.id.checkbox_AddCustomTile_ShowKeyboard);
		radioGroupKeyboardTypes = (RadioGroup) findViewById(R.id.radiogroup_AddCustomTile_KeyboardTypes);

		tileGroup = Globals.CustomTiles.get(getIntent().getIntExtra(
				"tilegroupindex", 0));
		// -1 when the extra is missing, which means a new tile; the form then keeps the layout's
		// own defaults.
		int tileIndex = getIntent().getIntExtra("tileindex", -1);
		if (tileIndex >= 0) {
			editedTile = tileGroup.Tiles.get(tileIndex);
			editTextTitle.setText(editedTile.Title);
			checkBoxAskConfirmation
					.setChecked(editedTile.AskForConfirmationBeforeAction);
			checkBoxShowKeyboard.setChecked(editedTile.ShowKeyboardAfterAction);
			// KeyboardType is used as an index into the array, so it must be 0, 1 or 2; a stored 2
			// checks the URL button.
			radioGroupKeyboardTypes
					.check(KeyboardTypeButtons[editedTile.KeyboardType]);
		}
	}

	public void buttonSaveClicked(View v) {
		String title = editTextTitle.getText().toString();
		if (title.length() == 0) {
			Toast.makeText(this, "Please enter a title", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Tile tile = editedTile;
		if (tile == null) {
			// New custom tiles are sent by their UUID, so IDAsByte stays 0.
			tile = new Tile();
			tile.ID = UUID.randomUUID();
			tile.TileGroupID = tileGroup.ID;
			// The tile joins the group before its fields are filled; nothing reads it in between,
			// because all of this runs on the UI thread.
			tileGroup.Tiles.add(tile);
		}
		tile.Title = title;
		tile.AskForConfirmationBeforeAction = checkBoxAskConfirmation.isChecked();
		tile.ShowKeyboardAfterAction = checkBoxShowKeyboard.isChecked();
		// Reset to 0 (text) first, so when no button is checked the id is -1, the loop matches
		// nothing and text is kept; with the URL button checked the loop ends with i = 2.
		tile.KeyboardType = 0;
		for (int i = 0; i < KeyboardTypeButtons.length; i++)
			if (radioGroupKeyboardTypes.getCheckedRadioButtonId() == KeyboardTypeButtons[i])
				tile.KeyboardType = i;
		try {
			DBFunctions.SaveCustomTiles(getApplicationContext());
		} catch (IOException e) {
			// The tile already holds the new values in Globals.CustomTiles; only the file write
			// failed.
			Toast.makeText(this, "The tile could not be saved",
					Toast.LENGTH_LONG).show();
		}
		setResult(RESULT_OK);
		finish();
	}
}
