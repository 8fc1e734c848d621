/*
 * Callback from TilesControl, used both for a tile's tap and for its long press.
 */
package com.bravovex.win8controller.TileRelated;

public interface OnTileClickListener {
	public abstract void OnClick(Tile tile);
}
