/*
 * Static state shared by all screens of the process. Both fields are null until first set, and
 * TilesControl fills CustomTiles from DBFunctions.LoadCustomTiles while it is still null.
 */
package com.bravovex.win8controller;

import java.util.ArrayList;

import com.bravovex.win8controller.TileRelated.TileGroup;

public class Globals {
	// Created once by the control pad and kept across screens.
	public static Communication MainCommunication;
	// The custom tile groups, loaded from the phone on first use.
	public static ArrayList<TileGroup> CustomTiles;
}
