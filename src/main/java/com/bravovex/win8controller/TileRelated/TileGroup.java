/*
 * A titled list of tiles; Tiles starts as an empty list.
 */
package com.bravovex.win8controller.TileRelated;

import java.util.ArrayList;
import java.util.UUID;

public class TileGroup {
	public UUID ID;
	public String Title;
	public ArrayList<Tile> Tiles = new ArrayList<Tile>();
}
