/*
 * Starts the app from its launcher intent with native graphics, so drawing yields real pixels, and
 * walks from the home screen to the control pad. Settings and Start each start an activity, which
 * the test builds by hand from the recorded intent. Back on the control pad closes its open parts
 * first, then asks for confirmation; the positive answer returns home.
 */
package com.bravovex.win8controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

/**
 * Starts the app as Android would, presses Start and leaves a picture of each screen under
 * target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	/**
	 * Idles first so pending layout and drawing work has run. Then it draws the decor view into a
	 * bitmap of its own size and writes a PNG under target/, relative to the working directory.
	 * That directory must already exist, and a zero-sized view makes createBitmap throw.
	 */
	static void Screenshot(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		screen.clearAnimation();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void StartOpensTheControlPadAndYesClosesIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when no launcher activity is declared, and the
		// next line would then fail.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeScreenActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(HomeScreenActivity.class, launch).setup().get();
		Screenshot(home, "homescreen");

		home.findViewById(R.id.button_HomeScreen_Settings).performClick();
		assertEquals(PreferencesActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.button_HomeScreen_Start).performClick();
		// Robolectric only records started activities, so each is taken from the shadow and built
		// explicitly.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(ControlPad.class.getName(), started.getComponent().getClassName());
		ControlPad controlPad = Robolectric.buildActivity(ControlPad.class, started).setup().get();
		Screenshot(controlPad, "controlpad");

		// Back closes the keyboard bar, then the tiles, then asks
		controlPad.findViewById(R.id.button_ControlPad_KeyboardShortCut).performClick();
		controlPad.findViewById(R.id.button_ControlPad_ShowTiles).performClick();
		controlPad.onBackPressed();
		controlPad.onBackPressed();
		assertEquals(View.GONE, controlPad.findViewById(R.id.linearLayout_Tiles).getVisibility());
		// Two presses closed only the keyboard bar and the tiles, so no dialog exists yet.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		controlPad.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the positive button posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent back = shadowOf(controlPad).getNextStartedActivity();
		assertEquals(HomeScreenActivity.class.getName(), back.getComponent().getClassName());
		// The flags are compared whole, so any flag besides FLAG_ACTIVITY_CLEAR_TOP fails.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		assertTrue(controlPad.isFinishing());
		controlPad.onPause();
	}
}
