/*
 * Converts tile groups to and from a small XML format: a tiles root holds group elements, and each
 * group holds tile elements with their settings as attributes. SaveCustomTiles writes the whole of
 * Globals.CustomTiles each time. LoadCustomTiles reads the file back, or starts with one empty
 * group when there is no file. Both the custom file and the built-in resource go through
 * ReadTileGroups.
 */
package com.bravovex.win8controller;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import android.content.Context;
import android.util.Xml;

import com.bravovex.win8controller.TileRelated.Tile;
import com.bravovex.win8controller.TileRelated.TileGroup;

/**
 * Keeps the custom tiles in an XML file in the app's files folder. The built-in tiles of
 * res/raw/builtintiles are read the same way.
 */
public class DBFunctions {

	static final String CustomTilesFileName = "customtiles.xml";

	public static void SaveCustomTiles(Context context)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// MODE_PRIVATE replaces the old file, so every save writes all groups from scratch.
		FileOutputStream stream = context.openFileOutput(CustomTilesFileName,
				Context.MODE_PRIVATE);
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(stream, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "tiles");
			for (TileGroup group : Globals.CustomTiles) {
				serializer.startTag(null, "group");
				// group.ID and tile.ID must be set, since toString is called on them. The byte and
				// icon attributes are never written, so custom tiles come back with IDAsByte 0 and
				// IconResId 0.
				serializer.attribute(null, "id", group.ID.toString());
				serializer.attribute(null, "title", group.Title);
				for (Tile tile : group.Tiles) {
					serializer.startTag(null, "tile");
					serializer.attribute(null, "id", tile.ID.toString());
					serializer.attribute(null, "title", tile.Title);
					serializer.attribute(null, "confirm",
							String.valueOf(tile.AskForConfirmationBeforeAction));
					serializer.attribute(null, "keyboard",
							String.valueOf(tile.ShowKeyboardAfterAction));
					serializer.attribute(null, "keyboardtype",
							String.valueOf(tile.KeyboardType));
					serializer.endTag(null, "tile");
				}
				serializer.endTag(null, "group");
			}
			serializer.endTag(null, "tiles");
			serializer.endDocument();
		} finally {
			// Closed in finally, so the stream is released even when serialization throws.
			stream.close();
		}
	}

	/**
	 * The saved custom tiles; with nothing saved, one empty custom group.
	 */
	public static ArrayList<TileGroup> LoadCustomTiles(Context context)
			throws IOException, XmlPullParserException {
		// Nothing is written here: the new group and its random UUID reach the file only on the
		// next SaveCustomTiles, and each load before then makes a new UUID.
		if (!context.getFileStreamPath(CustomTilesFileName).exists()) {
			ArrayList<TileGroup> groups = new ArrayList<TileGroup>();
			TileGroup group = new TileGroup();
			group.ID = UUID.randomUUID();
			group.Title = "Custom tiles";
			groups.add(group);
			return groups;
		}
		return ReadTileGroups(context,
				context.openFileInput(CustomTilesFileName));
	}

	/**
	 * Reads groups of tiles. A tile has either an id (a UUID) or a byte, and may name its icon's
	 * drawable.
	 */
	public static ArrayList<TileGroup> ReadTileGroups(Context context,
			InputStream stream) throws IOException, XmlPullParserException {
		ArrayList<TileGroup> groups = new ArrayList<TileGroup>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			TileGroup group = null;
			// Only start tags matter; text, end tags and the tiles root are skipped.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() != XmlPullParser.START_TAG)
					continue;
				if (parser.getName().equals("group")) {
					group = new TileGroup();
					String id = parser.getAttributeValue(null, "id");
					// A group without an id keeps a null ID, and its tiles then copy that null.
					if (id != null)
						group.ID = UUID.fromString(id);
					group.Title = parser.getAttributeValue(null, "title");
					groups.add(group);
				} else if (parser.getName().equals("tile")) {
					Tile tile = new Tile();
					String id = parser.getAttributeValue(null, "id");
					if (id != null)
						tile.ID = UUID.fromString(id);
					String idAsByte = parser.getAttributeValue(null, "byte");
					// Byte.parseByte accepts -128 to 127; any other text throws
					// NumberFormatException and ends the read.
					if (idAsByte != null)
						tile.IDAsByte = Byte.parseByte(idAsByte);
					// A tile joins the last group opened before it, so a tile element that comes
					// before any group fails here with a NullPointerException.
					tile.TileGroupID = group.ID;
					tile.Title = parser.getAttributeValue(null, "title");
					String icon = parser.getAttributeValue(null, "icon");
					// getIdentifier returns 0 for an unknown name, which is the value that means
					// no icon.
					if (icon != null)
						tile.IconResId = context.getResources().getIdentifier(
								icon, "drawable", context.getPackageName());
					// parseBoolean gives true only for "true" in any letter case; a missing
					// attribute gives false.
					tile.AskForConfirmationBeforeAction = Boolean
							.parseBoolean(parser.getAttributeValue(null, "confirm"));
					tile.ShowKeyboardAfterAction = Boolean.parseBoolean(parser
							.getAttributeValue(null, "keyboard"));
					String keyboardType = parser.getAttributeValue(null,
							"keyboardtype");
					// A missing keyboardtype leaves 0, the text keyboard.
					if (keyboardType != null)
						tile.KeyboardType = Integer.parseInt(keyboardType);
					group.Tiles.add(tile);
				}
			}
		} finally {
			// The caller's stream is closed here, whether parsing succeeds or not.
			stream.close();
		}
		return groups;
	}
}
