/*
 * Gives the General entry of the apps panel: editing commands such as copy and paste, sent with
 * app type 1.
 */
package com.bravovex.win8controller.AppCommands;

import com.bravovex.win8controller.R;

public class GeneralAppCommands implements IAppCommandEntry {

	static final byte AppType = 1;

	@Override
	public int GetAppIconResId() {
		return R.drawable.general;
	}

	@Override
	public String GetAppTitle() {
		return "General";
	}

	@Override
	public int GetAppIconBackgroundColor() {
		return 0xFF455A64;
	}

	@Override
	public AppCommand[] GetAppCommands() {
		// The array order is the button order, not the code order, so Find (21) comes last and is
		// the only one here that opens a text keyboard.
		return new AppCommand[] {
				new AppCommand("Copy", R.drawable.copy, AppType, 22),
				new AppCommand("Cut", R.drawable.cut, AppType, 23),
				new AppCommand("Paste", R.drawable.paste, AppType, 24),
				new AppCommand("Undo", R.drawable.undo, AppType, 25),
				new AppCommand("Redo", R.drawable.redo, AppType, 26),
				new AppCommand("Select all", R.drawable.selectall, AppType, 27),
				new AppCommand("Delete", R.drawable.delete, AppType, 28),
				new AppCommand("Find", R.drawable.find, AppType, 21,
						AppCommand.TextKeyboard) };
	}
}
