/*
 * Plain data for one tile; GetKeyboardInputType maps its KeyboardType to an Android InputType.
 */
package com.bravovex.win8controller.TileRelated;

import java.util.UUID;

import android.text.InputType;

public class Tile {
	// Custom tiles are sent by their UUID, built-in ones by their byte (above 0).
	public UUID ID;
	public byte IDAsByte;
	public UUID TileGroupID;
	// 0 runs an action, 1 is a group's add-tile tile
	public int TileType;
	public String Title;
	// Built-in tiles only, 0 for none
	public int IconResId;
	public boolean AskForConfirmationBeforeAction;
	public boolean ShowKeyboardAfterAction;
	// 0 text, 1 number, 2 URL
	public int KeyboardType;

	public int GetKeyboardInputType() {
		// Any value other than 1 and 2, out-of-range ones included, falls back to the plain text
		// keyboard; 2 adds the URI variation.
		switch (KeyboardType) {
		case 1:
			return InputType.TYPE_CLASS_NUMBER;
		case 2:
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
		default:
			return InputType.TYPE_CLASS_TEXT;
		}
	}
}
