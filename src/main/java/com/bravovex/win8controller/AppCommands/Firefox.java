/*
 * Lists Firefox in the apps panel with InternetExplorer's shared browser commands under app type
 * 3, which differs from Chrome's 4 and Internet Explorer's 2.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class Firefox implements IAppCommandEntry {

	static final byte AppType = 3;

	@Override
	public int GetAppIconResId() {
		return R.drawable.firefox;
	}

	@Override
	public String GetAppTitle() {
		return "Firefox";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFFE65100;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		return InternetExplorer.BrowserCommands(AppType);
	}
}
