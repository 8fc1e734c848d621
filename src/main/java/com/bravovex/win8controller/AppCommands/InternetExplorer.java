/*
 * Lists Internet Explorer in the apps panel and owns BrowserCommands, the command list it shares
 * with Chrome and Firefox. Each call builds a fresh array tagged with the caller's app type.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class InternetExplorer implements IAppCommandEntry {

	static final byte AppType = 2;

	@Override
	public int GetAppIconResId() {
		return R.drawable.ie;
	}

	@Override
	public String GetAppTitle() {
		return "Internet Explorer";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFF1565C0;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		return BrowserCommands(AppType);
	}

	// The browsers share one set of commands; the PC tells them apart by the app type.
	static AppCommand[] BrowserCommands(byte appType) {
		// Array order is button order, not code order: Back (18) comes before Forward (17), and
		// Full screen (10) is last. Address bar opens a URL keyboard and Search in page a text
		// keyboard.
		return new AppCommand[] {
				new AppCommand("New tab", R.drawable.newtab, appType, 13),
				new AppCommand("Close tab", R.drawable.closetab, appType, 14),
				new AppCommand("Refresh", R.drawable.refresh, appType, 15),
				new AppCommand("Home page", R.drawable.homepage, appType, 16),
				new AppCommand("Back", R.drawable.previouspage, appType, 18),
				new AppCommand("Forward", R.drawable.nextpage, appType, 17),
				new AppCommand("Address bar", R.drawable.focusaddressbar,
						appType, 19, AppCommand.UrlKeyboard),
				new AppCommand("Search in page", R.drawable.searchinpage,
						appType, 20, AppCommand.TextKeyboard),
				new AppCommand("Full screen", R.drawable.fullscreen, appType, 10) };
	}
}
