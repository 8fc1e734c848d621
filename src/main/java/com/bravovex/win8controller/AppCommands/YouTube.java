/*
 * Lists YouTube in the apps panel with video playback commands under app type 7.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class YouTube implements IAppCommandEntry {

	static final byte AppType = 7;

	@Override
	public int GetAppIconResId() {
		return R.drawable.youtube;
	}

	@Override
	public String GetAppTitle() {
		return "YouTube";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFFC62828;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		// A subset of the player codes: there is no Stop (3), Previous (5), Shuffle, Repeat or
		// Open media, and no command opens a keyboard.
		return new AppCommand[] {
				new AppCommand("Play", R.drawable.play, AppType, 1),
				new AppCommand("Pause", R.drawable.pause, AppType, 2),
				new AppCommand("Next", R.drawable.nexttrack, AppType, 4),
				new AppCommand("Forward", R.drawable.fastforward, AppType, 6),
				new AppCommand("Rewind", R.drawable.fastrewind, AppType, 7),
				new AppCommand("Full screen", R.drawable.fullscreen, AppType, 10),
				new AppCommand("Exit full screen", R.drawable.exitfullscreen,
						AppType, 11) };
	}
}
