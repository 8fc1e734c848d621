/*
 * Lists Spotify in the apps panel with music commands under app type 10.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class Spotify implements IAppCommandEntry {

	static final byte AppType = 10;

	@Override
	public int GetAppIconResId() {
		return R.drawable.spotify;
	}

	@Override
	public String GetAppTitle() {
		return "Spotify";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFF1B5E20;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		// Uses the player codes 1, 2, 4, 5, 8 and 9, plus code 21 from the General list, labelled
		// Search here, with the find icon and a text keyboard.
		return new AppCommand[] {
				new AppCommand("Play", R.drawable.play, AppType, 1),
				new AppCommand("Pause", R.drawable.pause, AppType, 2),
				new AppCommand("Next", R.drawable.nexttrack, AppType, 4),
				new AppCommand("Previous", R.drawable.previoustrack, AppType, 5),
				new AppCommand("Shuffle", R.drawable.shuffle, AppType, 8),
				new AppCommand("Repeat", R.drawable.repeat, AppType, 9),
				new AppCommand("Search", R.drawable.find, AppType, 21,
						AppCommand.TextKeyboard) };
	}
}
