/*
 * Lists VLC in the apps panel with the full shared media-player command list of
 * WindowsMediaPlayer, under app type 6.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class VLCPlayer implements IAppCommandEntry {

	static final byte AppType = 6;

	@Override
	public int GetAppIconResId() {
		return R.drawable.vlc;
	}

	@Override
	public String GetAppTitle() {
		return "VLC";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFFEF6C00;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		return WindowsMediaPlayer.PlayerCommands(AppType);
	}
}
