/*
 * Lists Winamp in the apps panel with the same shared media-player commands as VLC and Windows
 * Media Player, under app type 9.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class Winamp implements IAppCommandEntry {

	static final byte AppType = 9;

	@Override
	public int GetAppIconResId() {
		return R.drawable.winamp;
	}

	@Override
	public String GetAppTitle() {
		return "Winamp";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFFF9A825;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		return WindowsMediaPlayer.PlayerCommands(AppType);
	}
}
