/*
 * Lists Windows Media Player in the apps panel and owns PlayerCommands, the twelve-button list
 * that VLC and Winamp also use. Each call builds a new array tagged with the caller's app type.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class WindowsMediaPlayer implements IAppCommandEntry {

	static final byte AppType = 5;

	@Override
	public int GetAppIconResId() {
		return R.drawable.wmp;
	}

	@Override
	public String GetAppTitle() {
		return "Windows Media Player";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFF283593;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		return PlayerCommands(AppType);
	}

	// The media players share one set of commands; the PC tells them apart by the app type.
	static AppCommand[] PlayerCommands(byte appType) {
		// Codes 1 to 12 appear in button order, one each, and none opens a keyboard; Netflix,
		// Spotify and YouTube reuse subsets of these numbers under their own app types.
		return new AppCommand[] {
				new AppCommand("Play", R.drawable.play, appType, 1),
				new AppCommand("Pause", R.drawable.pause, appType, 2),
				new AppCommand("Stop", R.drawable.stop, appType, 3),
				new AppCommand("Next", R.drawable.nexttrack, appType, 4),
				new AppCommand("Previous", R.drawable.previoustrack, appType, 5),
				new AppCommand("Forward", R.drawable.fastforward, appType, 6),
				new AppCommand("Rewind", R.drawable.fastrewind, appType, 7),
				new AppCommand("Shuffle", R.drawable.shuffle, appType, 8),
				new AppCommand("Repeat", R.drawable.repeat, appType, 9),
				new AppCommand("Full screen", R.drawable.fullscreen, appType, 10),
				new AppCommand("Exit full screen", R.drawable.exitfullscreen,
						appType, 11),
				new AppCommand("Open media", R.drawable.openmedia, appType, 12) };
	}
}
