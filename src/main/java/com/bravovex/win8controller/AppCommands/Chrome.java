/*
 * Lists Chrome in the apps panel with the shared browser commands, tagged with its own app type.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class Chrome implements IAppCommandEntry {

	/**
	 * Each app in the panel has a different value, from 1 for General to 10 for Spotify.
	 */
	static final byte AppType = 4;

	@Override
	public int GetAppIconResId() {
		return R.drawable.chrome;
	}

	@Override
	public String GetAppTitle() {
		return "Chrome";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFF2E7D32;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		return InternetExplorer.BrowserCommands(AppType);
	}
}
