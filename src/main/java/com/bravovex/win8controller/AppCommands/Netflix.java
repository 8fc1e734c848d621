/*
 * Lists Netflix in the apps panel with playback commands under app type 8.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class Netflix implements IAppCommandEntry {

	static final byte AppType = 8;

	@Override
	public int GetAppIconResId() {
		return R.drawable.netflix;
	}

	@Override
	public String GetAppTitle() {
		return "Netflix";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFFB71C1C;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		// The codes match those of WindowsMediaPlayer.PlayerCommands (1 play, 2 pause, 6 and 7
		// seek, 10 and 11 full screen), but there are only six of them and none opens a keyboard.
		return new AppCommand[] {
				new AppCommand("Play", R.drawable.play, AppType, 1),
				new AppCommand("Pause", R.drawable.pause, AppType, 2),
				new AppCommand("Forward", R.drawable.fastforward, AppType, 6),
				new AppCommand("Rewind", R.drawable.fastrewind, AppType, 7),
				new AppCommand("Full screen", R.drawable.fullscreen, AppType, 10),
				new AppCommand("Exit full screen", R.drawable.exitfullscreen,
						AppType, 11) };
	}
}
