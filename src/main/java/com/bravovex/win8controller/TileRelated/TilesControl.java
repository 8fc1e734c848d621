/*
 * Fills two containers with tile buttons. GenerateTiles("builtin") parses the raw resource on
 * every call; any other argument loads the custom groups into Globals.CustomTiles once and draws
 * them. Each group gets a titled view and a button per tile, and each custom group also gets a
 * trailing add-tile button. Taps go to the click listener and long presses on custom tiles to the
 * long-click listener; both must be set before tiles are touched.
 */
package com.bravovex.win8controller.TileRelated;

import java.util.ArrayList;
import java.util.UUID;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovex.win8controller.DBFunctions;
import com.bravovex.win8controller.Globals;
import com.bravovex.win8controller.R;

/**
 * Shows the built-in tile groups and the custom ones side by side.
 */
public class TilesControl extends LinearLayout {

	OnTileClickListener onTileClickListener, onTileLongClickListener;
	/**
	 * The two containers from the inflated layout; ShowGroups empties and refills each one.
	 */
	LinearLayout layoutBuiltin, layoutCustom;

	public TilesControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tilescontrollayout, this,
				true);
		layoutBuiltin = (LinearLayout) findViewById(R.id.linearLayout_TilesControl_Builtin);
		layoutCustom = (LinearLayout) findViewById(R.id.linearLayout_TilesControl_Custom);
	}

	public void SetOnTileClickListener(OnTileClickListener listener) {
		onTileClickListener = listener;
	}

	public void SetOnTileLongClickListener(OnTileClickListener listener) {
		onTileLongClickListener = listener;
	}

	/**
	 * "builtin" shows the tiles of res/raw/builtintiles, "custom" those of Globals.CustomTiles,
	 * each group ending with its add-tile tile.
	 */
	public void GenerateTiles(String tilesType) {
		try {
			// Any argument other than "builtin" means the custom groups.
			if (tilesType.equals("builtin")) {
				ShowGroups(layoutBuiltin, DBFunctions.ReadTileGroups(getContext(),
						getResources().openRawResource(R.raw.builtintiles)), false);
			} else {
				// Loaded only while null, so later calls redraw the groups already in memory,
				// edits included.
				if (Globals.CustomTiles == null)
					Globals.CustomTiles = DBFunctions.LoadCustomTiles(getContext());
				ShowGroups(layoutCustom, Globals.CustomTiles, true);
			}
		} catch (Exception e) {
			// Parsing and file errors reach the caller unchecked, so a malformed file or resource
			// is not skipped.
			throw new RuntimeException(e);
		}
	}

	private void ShowGroups(LinearLayout layout, ArrayList<TileGroup> groups,
			boolean custom) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Emptied first, so calling GenerateTiles again redraws the groups rather than duplicating
		// them.
		layout.removeAllViews();
		for (TileGroup group : groups) {
			View groupView = inflater.inflate(R.layout.tilesgroup, layout, false);
			((TextView) groupView.findViewById(R.id.textView_TilesGroup_GroupTitle))
					.setText(group.Title);
			LinearLayout tilesSection = (LinearLayout) groupView
					.findViewById(R.id.linearLayout_TilesGroup_TilesSection);
			for (Tile tile : group.Tiles)
				AddTileButton(inflater, tilesSection, tile, custom);
			if (custom) {
				// Made fresh on every redraw with a new random UUID and TileType 1. It never
				// enters group.Tiles, so it is never saved, and it gets no long-press handler.
				Tile addTile = new Tile();
				addTile.ID = UUID.randomUUID();
				addTile.TileGroupID = group.ID;
				addTile.TileType = 1;
				addTile.Title = "Add tile";
				addTile.IconResId = R.drawable.addnewtile;
				AddTileButton(inflater, tilesSection, addTile, false);
			}
			layout.addView(groupView);
		}
	}

	private void AddTileButton(LayoutInflater inflater, LinearLayout section,
			final Tile tile, boolean longClickable) {
		View tileView = inflater.inflate(R.layout.tilebuttonlayout, section, false);
		ImageView image = (ImageView) tileView.findViewById(R.id.imageView_TileButtonLayout);
		// An IconResId of 0, which every custom tile has, hides the image so only the title shows.
		if (tile.IconResId != 0)
			image.setImageResource(tile.IconResId);
		else
			image.setVisibility(View.GONE);
		((TextView) tileView.findViewById(R.id.textView_TileButtonLayout))
				.setText(tile.Title);
		tileView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onTileClickListener.OnClick(tile);
			}
		});
		// Only the tiles of custom groups can be edited or deleted
		if (longClickable)
			tileView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					onTileLongClickListener.OnClick(tile);
					// Returning true consumes the long press, so the tap handler does not also
					// fire.
					return true;
				}
			});
		section.addView(tileView);
	}
}
