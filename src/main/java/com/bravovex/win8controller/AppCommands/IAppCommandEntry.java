/*
 * Each implementation supplies what AppCommandsControl's SetAppIcon, SetAppTitle,
 * SetAppTitleBackground and SetButtons take.
 */
package com.bravovex.win8controller.AppCommands;

/**
 * An app in the control pad's apps list, with the commands its panel shows.
 */
public interface IAppCommandEntry {
	public int GetAppIconResId();

	public String GetAppTitle();

	// A colour, behind the app's title
	public int GetAppIconBackgroundColor();

	public AppCommand[] GetAppCommands();
}
