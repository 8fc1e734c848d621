/*
 * Small static helpers: byte packing for outgoing messages and lookups by UUID in
 * Globals.CustomTiles.
 */
package com.bravovex.win8controller;

import java.nio.ByteBuffer;
import java.util.UUID;

public class Misc {

	/**
	 * 4 bytes, big-endian.
	 */
	public static byte[] Int32ToByteArray(int value) {
		// For 258 the result is {0, 0, 1, 2}.
		return ByteBuffer.allocate(4).putInt(value).array();
	}

	public static byte[] ConcatByteArrays(byte[] first, byte[] second) {
		// Neither array may be null; the result is always a new array holding first's bytes, then
		// second's.
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	/**
	 * The group's index in Globals.CustomTiles, -1 if it is not there.
	 */
	public static int GetTileGroupIndex(UUID groupId) {
		// Globals.CustomTiles must be loaded and every group's ID non-null; with duplicate IDs the
		// first match is returned.
		for (int i = 0; i < Globals.CustomTiles.size(); i++)
			if (Globals.CustomTiles.get(i).ID.equals(groupId))
				return i;
		return -1;
	}

	/**
	 * The tile's index in the group at groupIndex, -1 if it is not there.
	 */
	public static int GetTileIndex(UUID tileId, int groupIndex) {
		// groupIndex must be a valid index, such as a non-negative result of GetTileGroupIndex;
		// tiles are then matched the same way.
		for (int i = 0; i < Globals.CustomTiles.get(groupIndex).Tiles.size(); i++)
			if (Globals.CustomTiles.get(groupIndex).Tiles.get(i).ID.equals(tileId))
				return i;
		return -1;
	}
}
