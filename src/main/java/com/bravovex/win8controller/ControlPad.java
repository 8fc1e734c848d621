/*
 * Full-screen Android activity that turns the phone into a remote touchpad, keyboard and command
 * pad for a host it reaches over UDP. Touches, edge swipes, accelerometer tilts, hardware volume
 * keys, typed text, tile clicks and app-command buttons each become one call to
 * Globals.MainCommunication.SendDataViaUDP: a one-byte message type plus a payload of packed ints
 * or raw bytes. Replies arrive through a DataReceiverThread that onResume starts. That thread
 * posts them to a main-thread Handler, which shows the charms bar or updates the volume controls.
 * The edge flags set on ACTION_DOWN steer how later ACTION_MOVE events are read until ACTION_UP
 * clears them. The Ctrl/Shift/Alt toggles are used up by the next key or text that is sent.
 * onCreate wires the views, onResume builds the receiving and sending channels, and onPause stops
 * the receiver and the sensors.
 */
package com.bravovex.win8controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovex.win8controller.AppCommands.Chrome;
import com.bravovex.win8controller.AppCommands.Firefox;
import com.bravovex.win8controller.AppCommands.GeneralAppCommands;
import com.bravovex.win8controller.AppCommands.IAppCommandEntry;
import com.bravovex.win8controller.AppCommands.InternetExplorer;
import com.bravovex.win8controller.AppCommands.Netflix;
import com.bravovex.win8controller.AppCommands.Spotify;
import com.bravovex.win8controller.AppCommands.VLCPlayer;
import com.bravovex.win8controller.AppCommands.Winamp;
import com.bravovex.win8controller.AppCommands.WindowsMediaPlayer;
import com.bravovex.win8controller.AppCommands.YouTube;
import com.bravovex.win8controller.TileRelated.OnTileClickListener;
import com.bravovex.win8controller.TileRelated.Tile;
import com.bravovex.win8controller.TileRelated.TilesControl;

import java.io.IOException;
import java.net.SocketException;
import java.nio.ByteBuffer;

/**
 * Implements EditTextImeBackListener so that editTextDummy can report, through onImeBack, that the
 * soft keyboard was closed with Back.
 */
public class ControlPad extends Activity implements EditTextImeBackListener {

	private SensorManager mSensorManager;
	private Sensor mSensorAccelerometer;
	private SensorEventListener mSensorListener;
	/**
	 * Set to true by the OK button of ShowConfirmationDialog and to false by its Cancel button.
	 * TileClicked also resets it to false before opening the dialog.
	 */
	boolean confirmationMessageResult_OK;

	AppCommandsControl appCommandsControl;
	/**
	 * Set through SetCharmsVisibility. A right-edge swipe in ACTION_MOVE also sets it directly,
	 * before the layout is shown by handler message 6. While it is true, mouse moves and further
	 * charms messages are held back.
	 */
	boolean charmsBarVisible;
	/**
	 * Stays true until the fade animation started by the first ACTION_MOVE has ended.
	 */
	boolean firstInfoTextVisible;
	boolean keyboardVisible, tilesVisible;
	/**
	 * Recomputed on every touch event. Edge swipes use it to choose between their one-finger and
	 * multi-finger message types.
	 */
	boolean moreThanOneFingerDown;
	/**
	 * At most one of these is set per ACTION_DOWN, by the first matching band in the order right,
	 * bottom, left, top. ACTION_UP clears them.
	 */
	boolean touchDownAtRightSideOfScreen, touchDownAtBottomOfScreen,
			touchDownAtLeftSideOfScreen, touchDownAtTopOfScreen;
	/**
	 * touchMessageSent limits a scroll gesture to one scroll message, and sideTouchMessageSent
	 * limits an edge swipe to one swipe message. Both are reset on DOWN and UP.
	 * volumeChangedFromPhone is true while the user is dragging the volume bar.
	 */
	boolean touchMessageSent, sideTouchMessageSent, ctrlDown, shiftDown,
			altDown, volumeChangedFromPhone, volumeOn;

	/**
	 * Recorded only for touches that start in an edge band. The 20 and 30 pixel swipe thresholds
	 * in ACTION_MOVE are measured from this point.
	 */
	float touchDownPoint_X, touchDownPoint_Y;
	int screenWidth, screenHeight;

	/**
	 * Hidden text field that receives soft-keyboard input. Its key and text events are forwarded
	 * as message 9.
	 */
	EditTextWithBackEvent editTextDummy;
	DataReceiverThread dataReceiverThread;
	Button buttonShowTiles;
	Button buttonPanic;

	LinearLayout layoutAppsList;
	HorizontalScrollView scrollViewKeyboardAccessory;
	TilesControl tilesControl;
	private Button buttonVolumeOnOff;
	VerticalSeekBar volumeSeekBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.controlpad);

		// Get screen size
		DisplayMetrics displaymetrics = new DisplayMetrics();
		// Read once here. The right and bottom edge bands in OnTouchPadMouseMove are measured
		// against these values.
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;

		firstInfoTextVisible = true;

		// The touchpad keeps receiving the rest of a gesture because OnTouchPadMouseMove returns
		// true for every event.
		RelativeLayout touchpad = (RelativeLayout) findViewById(R.id.layoutcontrolpad);
		touchpad.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return OnTouchPadMouseMove(event);
			}
		});
		editTextDummy = (EditTextWithBackEvent) findViewById(R.id.editTextDummy);
		InitDummyText();

		scrollViewKeyboardAccessory = (HorizontalScrollView) findViewById(R.id.scrollView_ControlPad_KeyboardAccessory);
		scrollViewKeyboardAccessory.setVisibility(View.GONE);

		final ImageView imageLogo = (ImageView) findViewById(R.id.imageview_backlogo);
		// The int overload of setAlpha uses a 0 to 255 scale, so 15 makes the logo very faint.
		imageLogo.setAlpha(15);

		volumeSeekBar = (VerticalSeekBar) findViewById(R.id.seekBar_VolumeLevel);
		// onProgressChanged also fires when SetSoundLevel calls setProgress for a value from the
		// host. SendNewSoundLevel sends only while volumeChangedFromPhone is set, so those host
		// updates are not sent back.
		volumeSeekBar
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						volumeChangedFromPhone = false;

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						volumeChangedFromPhone = true;
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						SendNewSoundLevel(progress);
					}
				});

		// An OnTouchListener runs before the view's own onTouchEvent, so the flag is already true
		// when the first onProgressChanged of a drag arrives. Returning false lets the seek bar
		// still handle the touch.
		volumeSeekBar.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					volumeChangedFromPhone = true;
					break;
				case MotionEvent.ACTION_UP:
					volumeChangedFromPhone = false;
					break;
				case MotionEvent.ACTION_MOVE:
					volumeChangedFromPhone = true;
					break;
				default:
					break;
				}
				return false;
			}
		});

		// Receives accelerometer readings only after enableSensors registers it. Other sensor
		// types are ignored.
		mSensorListener = new SensorEventListener() {

			public void onSensorChanged(SensorEvent se) {
				Sensor sensor = se.sensor;
				switch (sensor.getType()) {
				case Sensor.TYPE_ACCELEROMETER:
					onAccelerometer(se.values);
					break;
				default:
					break;
				}
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};

		tilesControl = (TilesControl) findViewById(R.id.tilesControl_ControlPad);
		tilesControl.SetOnTileClickListener(new OnTileClickListener() {
			@Override
			public void OnClick(Tile tile) {
				TileClicked(tile);
			}
		});
		tilesControl.SetOnTileLongClickListener(new OnTileClickListener() {
			@Override
			public void OnClick(Tile tile) {
				TileLongClicked(tile);
			}
		});

		// Built-in tiles are generated first, then custom ones. An exception from either call
		// shows a toast, and the screen carries on with whatever tiles were built.
		try {
			tilesControl.GenerateTiles("builtin");
			tilesControl.GenerateTiles("custom");
		} catch (Exception e1) {
			Toast.makeText(getApplicationContext(),
					"An error occurred while generating tiles",
					Toast.LENGTH_LONG).show();
		}

		buttonPanic = (Button) findViewById(R.id.button_ControlPad_PanicButton);

		appCommandsControl = (AppCommandsControl) findViewById(R.id.AppCommandsControl_ControlPad);
		appCommandsControl
				.SetOnAppCommandButtonClickListener(new OnAppCommandButtonClickListener() {
					@Override
					public void OnAppCommandClicked(byte appType,
							byte commandMessage, boolean showKeyboard,
							int keyboardInputType) {
						AppCommandsClick(appType, commandMessage, showKeyboard,
								keyboardInputType);
					}
				});
		layoutAppsList = (LinearLayout) findViewById(R.id.LinearLayout_ControlPad_AppList);
		layoutAppsList.setVisibility(View.GONE);

		// onResume checks the same setting and calls enableSensors again.
		if (Settings.TiltingEnabled)
			enableSensors();

		// Starting with the tiles hidden sends nothing, because the volume request in
		// SetTilesVisibility goes out only when the tiles are shown.
		SetTilesVisibility(false);
		SetCharmsVisibility(false);
		SetButtonClickEvents();
		SetAppsListButtonsClicks();
	}

	/**
	 * Latches after one tilt message so that holding the phone tilted sends nothing more. It
	 * clears only when both axes come back inside ±1.5.
	 */
	private boolean tiltPerformed;

	/**
	 * values[0] and values[1] are the x and y accelerations in m/s². A sideways tilt beyond ±1.5
	 * while unlatched sends nothing and is checked before y. Example: x=0.3, y=2.0 sends 37 and
	 * latches. Then y=2.2 matches no branch and stays latched. Then x=0.2, y=0.5 falls inside the
	 * band and unlatches.
	 */
	protected void onAccelerometer(float[] values) {
		float x = values[0];
		float y = values[1];

		if (x > 1.5f && !tiltPerformed) {
			// Do not send any tilting message
		} else if (x < -1.5f && !tiltPerformed) {
			// Do not send any tilting message
		} else {
			if (y > 1.5f && !tiltPerformed) {
				// Down tilted
				SendParameterlessMessage((byte) 37);
				tiltPerformed = true;
			} else if (y < -1.5f && !tiltPerformed) {
				// Up tilted
				SendParameterlessMessage((byte) 38);
				tiltPerformed = true;
			} else {
				// Both axes must be strictly inside (-1.5, 1.5). A phone still tilted on either
				// axis keeps the latch set.
				if (x < 1.5f && x > -1.5f && y < 1.5f && y > -1.5f)
					tiltPerformed = false;
			}
		}
	}

	/**
	 * Showing the tiles asks for the current volume with message 43. The reply, handler case 5,
	 * reaches the seek bar through SetSoundLevel, which ignores replies while the tiles are
	 * hidden.
	 */
	private void SetTilesVisibility(boolean show) {
		LinearLayout linearLayout_Tiles = (LinearLayout) findViewById(R.id.linearLayout_Tiles);
		linearLayout_Tiles.setVisibility(show ? View.VISIBLE : View.GONE);
		tilesVisible = show;
		// Ask for the current volume level
		if (tilesVisible)
			SendParameterlessMessage((byte) 43);
	}

	private void SetCharmsVisibility(boolean show) {
		LinearLayout layout_Charms = (LinearLayout) findViewById(R.id.linearlayout_Charms);
		layout_Charms.setVisibility(show ? View.VISIBLE : View.GONE);
		charmsBarVisible = show;
	}

	/**
	 * The text is set to GONE, and the flag cleared, only in onAnimationEnd. Until the fade
	 * finishes, each ACTION_MOVE calls this method again.
	 */
	private void MakeFirstInfoTextHidden() {
		final TextView tv = (TextView) findViewById(R.id.textview_ControlPad_FirstInfo);
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.textanimation);
		ani.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tv.setVisibility(View.GONE);
				firstInfoTextVisible = false;
			}
		});
		tv.startAnimation(ani);
	}

	/**
	 * Each charms button sends its own one-byte message with an empty payload and then hides the
	 * charms bar.
	 */
	private void SetButtonClickEvents() {
		Button buttonCharmsSearch = (Button) findViewById(R.id.button_Charms_Search);
		buttonCharmsSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SendParameterlessMessage((byte) 14);
				SetCharmsVisibility(false);
			}
		});

		Button buttonCharmsShare = (Button) findViewById(R.id.button_Charms_Share);
		buttonCharmsShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SendParameterlessMessage((byte) 27);
				SetCharmsVisibility(false);
			}
		});

		Button buttonCharmsDevices = (Button) findViewById(R.id.button_Charms_Devices);
		buttonCharmsDevices.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SendParameterlessMessage((byte) 28);
				SetCharmsVisibility(false);
			}
		});

		Button buttonCharmsSettings = (Button) findViewById(R.id.button_Charms_Settings);
		buttonCharmsSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SendParameterlessMessage((byte) 23);
				SetCharmsVisibility(false);
			}
		});

		Button buttonCharmsStart = (Button) findViewById(R.id.button_Charms_Start);
		buttonCharmsStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SendParameterlessMessage((byte) 19);
				SetCharmsVisibility(false);
			}
		});

		// Toggles the tiles panel and hides the charms bar in either case.
		buttonShowTiles = (Button) findViewById(R.id.button_ControlPad_ShowTiles);
		buttonShowTiles.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SetTilesVisibility(!tilesVisible);
				SetCharmsVisibility(false);
			}

		});

		Button buttonKeyboardShortcut = (Button) findViewById(R.id.button_ControlPad_KeyboardShortCut);
		buttonKeyboardShortcut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An input type of 0 makes ShowKeyboard use plain text input.
				ShowKeyboard(0);
			}
		});

		buttonVolumeOnOff = (Button) findViewById(R.id.button_VolumeOnOff);
		buttonVolumeOnOff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SetVolumeOnOff();
			}
		});
	}

	/**
	 * Sends an empty payload. An IOException is printed and swallowed, so the caller gets no sign
	 * that the send failed.
	 */
	private void SendParameterlessMessage(byte messageType) {
		try {
			Globals.MainCommunication.SendDataViaUDP(messageType, new byte[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses a path from the masked action. DOWN either records an edge touch or sends a
	 * mouse-down (3). MOVE sends scroll, edge-swipe or mouse-move (2) messages. POINTER_DOWN and
	 * POINTER_UP send every pointer with 3 or 4. Returns true for every event.
	 */
	public boolean OnTouchPadMouseMove(MotionEvent mEvent) {
		int pointerCount = mEvent.getPointerCount();
		if (pointerCount > 1)
			moreThanOneFingerDown = true;
		else
			moreThanOneFingerDown = false;

		// For ACTION_DOWN and ACTION_UP the pointer-index bits are zero, so this gives index 0,
		// the only pointer involved.
		int pointerIndex = (mEvent.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		switch (mEvent.getAction() & MotionEvent.ACTION_MASK) {
		// The edge bands are 55 px at the right and bottom, and 30 px at the left and 25 px at the
		// top when those settings are on. The first match wins and sends no mouse-down. Example:
		// on a 1080x1920 screen, a touch at (1030, 1900) lies in both the right and bottom bands
		// but is treated as right, since 1030 >= 1025.
		case MotionEvent.ACTION_DOWN:
			int pointerID = mEvent.getPointerId(pointerIndex);
			int x_down = (int) mEvent.getX();
			int y_down = (int) mEvent.getY();

			touchMessageSent = false;
			sideTouchMessageSent = false;

			if (x_down >= screenWidth - 55) {
				touchDownAtRightSideOfScreen = true;
				touchDownPoint_X = x_down;
				touchDownPoint_Y = y_down;
				break;
			}

			if (y_down >= screenHeight - 55) {
				touchDownAtBottomOfScreen = true;
				touchDownPoint_X = x_down;
				touchDownPoint_Y = y_down;
				break;
			}
			if (x_down <= 30 && Settings.LeftSideTouchEnabled) {
				touchDownAtLeftSideOfScreen = true;
				touchDownPoint_X = x_down;
				touchDownPoint_Y = y_down;
				break;
			}
			if (y_down <= 25 && Settings.TopSideTouchEnabled) {
				touchDownAtTopOfScreen = true;
				touchDownPoint_X = x_down;
				touchDownPoint_Y = y_down;
				break;
			}

			// The 12-byte payload holds the pointer id, x and y, each as a 32-bit int from
			// Misc.Int32ToByteArray, in that order.
			byte[] dataToSend_PD_D = Misc.ConcatByteArrays(
					Misc.Int32ToByteArray(pointerID),
					Misc.Int32ToByteArray(x_down));
			dataToSend_PD_D = Misc.ConcatByteArrays(dataToSend_PD_D,
					Misc.Int32ToByteArray(y_down));
			try {
				// Mouse down
				Globals.MainCommunication.SendDataViaUDP((byte) 3,
						dataToSend_PD_D);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		case MotionEvent.ACTION_UP:
			// While the charms bar is up, lifting a touch that began away from the right edge only
			// hides the bar and clears the edge flags. No mouse-up is sent.
			if (charmsBarVisible && !touchDownAtRightSideOfScreen) {
				SetCharmsVisibility(false);
				touchDownAtBottomOfScreen = false;
				touchDownAtLeftSideOfScreen = false;
				touchDownAtTopOfScreen = false;
			} else {
				// All edge and sent flags are cleared here, so the next gesture starts clean.
				touchDownAtBottomOfScreen = false;
				touchDownAtLeftSideOfScreen = false;
				touchDownAtRightSideOfScreen = false;
				touchDownAtTopOfScreen = false;
				touchMessageSent = false;
				sideTouchMessageSent = false;
				// If the charms bar is visible and the touch began at the right edge, the flags
				// are cleared but no mouse-up is sent.
				if (!charmsBarVisible) {
					int pointerID_Up = mEvent.getPointerId(pointerIndex);
					int x_up = (int) mEvent.getX();
					int y_up = (int) mEvent.getY();
					byte[] dataToSend_PD_U = Misc.ConcatByteArrays(
							Misc.Int32ToByteArray(pointerID_Up),
							Misc.Int32ToByteArray(x_up));
					dataToSend_PD_U = Misc.ConcatByteArrays(dataToSend_PD_U,
							Misc.Int32ToByteArray(y_up));
					try {
						// Mouse up
						Globals.MainCommunication.SendDataViaUDP(
								(byte) 4, dataToSend_PD_U);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (firstInfoTextVisible)
				MakeFirstInfoTextHidden();
			// Edge-swipe messages reuse this empty array as their payload. For a plain move it is
			// filled with one 12-byte entry per pointer.
			byte[] dataToSend = new byte[0];
			boolean returnTrue = false;
			// A vertical move of more than 30 px with one finger sends a single vertical scroll
			// (47) carrying the starting Y, but leaves returnTrue false, so mouse moves still
			// follow. Otherwise a leftward move of more than 30 px sends 53, or 54 with several
			// fingers. Example: down at (1050, 800) and move to (1010, 810): the y offset is
			// within 30 and x is below 1020.
			if (touchDownAtRightSideOfScreen) {
				if (mEvent.getY() < touchDownPoint_Y - 30
						|| mEvent.getY() > touchDownPoint_Y + 30) {
					if (!moreThanOneFingerDown) {
						if (!touchMessageSent) {
							byte[] dataToSend_ScrollUpDown = Misc
									.Int32ToByteArray((int) touchDownPoint_Y);
							try {
								// Vertical scroll
								Globals.MainCommunication.SendDataViaUDP(
										(byte) 47,
										dataToSend_ScrollUpDown);
							} catch (IOException e) {
								e.printStackTrace();
							}
							touchMessageSent = true;
						}
					}
				} else {
					if (mEvent.getX() < touchDownPoint_X - 30
							&& !charmsBarVisible && !touchMessageSent
							&& Settings.RightSideTouchEnabled) {
						// The flag is set before the host replies, so later moves in this gesture
						// cannot send the charms message again.
						charmsBarVisible = true;
						try {
							if (moreThanOneFingerDown) {
								Globals.MainCommunication.SendDataViaUDP(
										(byte) 54,
										dataToSend);
							} else {
								Globals.MainCommunication.SendDataViaUDP(
										(byte) 53, dataToSend);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					returnTrue = true;
				}
			} else if (touchDownAtBottomOfScreen) {
				if (mEvent.getX() < touchDownPoint_X - 20
						|| mEvent.getX() > touchDownPoint_X + 20) {
					if (!moreThanOneFingerDown) {
						if (!touchMessageSent) {
							byte[] dataToSend_ScrollLeftRight = Misc
									.Int32ToByteArray((int) touchDownPoint_X);
							try {
								// Horizontal scroll
								Globals.MainCommunication.SendDataViaUDP(
										(byte) 46,
										dataToSend_ScrollLeftRight);
							} catch (IOException e) {
								e.printStackTrace();
							}
							touchMessageSent = true;
						}
					}
				} else {
					if (mEvent.getY() < touchDownPoint_Y - 30
							&& !sideTouchMessageSent && !touchMessageSent
							&& Settings.BottomSideTouchEnabled) {
						try {
							if (moreThanOneFingerDown) {
								Globals.MainCommunication.SendDataViaUDP(
										(byte) 58,
										dataToSend);
							} else {
								Globals.MainCommunication.SendDataViaUDP(
										(byte) 57, dataToSend);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						sideTouchMessageSent = true;
					}
					returnTrue = true;
				}
			} else if (touchDownAtLeftSideOfScreen) {
				if (mEvent.getX() > touchDownPoint_X + 30
						&& !sideTouchMessageSent && !touchMessageSent
						&& Settings.LeftSideTouchEnabled) {
					try {
						if (moreThanOneFingerDown) {
							Globals.MainCommunication.SendDataViaUDP(
									(byte) 52, dataToSend);
						} else {
							Globals.MainCommunication.SendDataViaUDP(
									(byte) 51, dataToSend);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					sideTouchMessageSent = true;
				}
				returnTrue = true;
			} else if (touchDownAtTopOfScreen) {
				if (mEvent.getY() > touchDownPoint_Y + 30
						&& !sideTouchMessageSent && !touchMessageSent
						&& Settings.TopSideTouchEnabled) {
					try {
						if (moreThanOneFingerDown)
							Globals.MainCommunication.SendDataViaUDP(
									(byte) 56, dataToSend);
						else
							Globals.MainCommunication.SendDataViaUDP(
									(byte) 55, dataToSend);
					} catch (IOException e) {
						e.printStackTrace();
					}
					sideTouchMessageSent = true;
				}
				returnTrue = true;
			}
			// Each pointer adds 12 bytes: id, x, y. Two fingers give a 24-byte payload.
			if (!charmsBarVisible && !returnTrue) {
				for (int sayac = 0; sayac < pointerCount; sayac++) {
					dataToSend = Misc.ConcatByteArrays(dataToSend,
							Misc.Int32ToByteArray(mEvent.getPointerId(sayac)));
					dataToSend = Misc.ConcatByteArrays(dataToSend,
							Misc.Int32ToByteArray((int) mEvent.getX(sayac)));
					dataToSend = Misc.ConcatByteArrays(dataToSend,
							Misc.Int32ToByteArray((int) mEvent.getY(sayac)));
				}
				try {
					// Mouse move
					Globals.MainCommunication.SendDataViaUDP(
							(byte) 2, dataToSend);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		// The first finger's down went out alone with ACTION_DOWN. This sends the positions of all
		// pointers now down, the new one included, with the same message 3. Nothing is sent if the
		// gesture started in an edge band.
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!touchDownAtBottomOfScreen && !touchDownAtLeftSideOfScreen
					&& !touchDownAtRightSideOfScreen
					&& !touchDownAtTopOfScreen) {
				byte[] dataToSend_PD = new byte[0];
				for (int sayac = 0; sayac < pointerCount; sayac++) {
					dataToSend_PD = Misc.ConcatByteArrays(dataToSend_PD,
							Misc.Int32ToByteArray(mEvent.getPointerId(sayac)));
					dataToSend_PD = Misc.ConcatByteArrays(dataToSend_PD,
							Misc.Int32ToByteArray((int) mEvent.getX(sayac)));
					dataToSend_PD = Misc.ConcatByteArrays(dataToSend_PD,
							Misc.Int32ToByteArray((int) mEvent.getY(sayac)));
				}
				try {
					Globals.MainCommunication.SendDataViaUDP(
							(byte) 3, dataToSend_PD);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// getActionIndex returns the index of the pointer being lifted. Only that pointer carries
			// real coordinates; every other pointer still down is sent with -10,
			// -10. With three fingers down and index 1 lifted, the payload is 36 bytes and the
			// middle 12 carry the real position.
			int liftedPointerIndex = mEvent.getActionIndex();
			byte[] dataToSend_PU = new byte[0];
			for (int sayac = 0; sayac < pointerCount; sayac++) {
				if (sayac == liftedPointerIndex) {
					dataToSend_PU = Misc.ConcatByteArrays(dataToSend_PU,
							Misc.Int32ToByteArray(mEvent.getPointerId(sayac)));
					dataToSend_PU = Misc.ConcatByteArrays(dataToSend_PU,
							Misc.Int32ToByteArray((int) mEvent.getX(sayac)));
					dataToSend_PU = Misc.ConcatByteArrays(dataToSend_PU,
							Misc.Int32ToByteArray((int) mEvent.getY(sayac)));
				} else {
					// Pointers still down are sent with -10 coordinates
					dataToSend_PU = Misc.ConcatByteArrays(dataToSend_PU,
							Misc.Int32ToByteArray(mEvent.getPointerId(sayac)));
					dataToSend_PU = Misc
							.ConcatByteArrays(dataToSend_PU,
									Misc.Int32ToByteArray(-10));
					dataToSend_PU = Misc
							.ConcatByteArrays(dataToSend_PU,
									Misc.Int32ToByteArray(-10));
				}
			}
			try {
				Globals.MainCommunication.SendDataViaUDP((byte) 4,
						dataToSend_PU);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
		return true;
	}

	/**
	 * Each Back press handles one layer: first it hides the keyboard accessory row, then it hides
	 * the tiles panel, and only after that does it ask whether to close the screen.
	 */
	@Override
	public void onBackPressed() {
		if (keyboardVisible) {
			scrollViewKeyboardAccessory.setVisibility(View.GONE);
			keyboardVisible = false;
		} else {
			if (tilesVisible) {
				SetTilesVisibility(false);
			} else {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle("Close")
						.setMessage("Are you sure you want to close controlpad screen?")
						.setCancelable(true)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								CloseControlPadScreen();
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = dialogBuilder.create();
				dialog.show();
			}
		}
	}

	/**
	 * Sends the given message type only when OK is pressed. Cancel just dismisses the dialog.
	 */
	private void ShowWarningDialogAndSendMessage(String title, String message,
			final byte messageTypeToSendAfterDialog) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.warningdialog);
		dialog.setTitle(title);
		TextView text = (TextView) dialog
				.findViewById(R.id.textView_DialogMessage);
		text.setText(message);
		ImageView image = (ImageView) dialog.findViewById(R.id.image_Dialog);
		image.setImageResource(R.drawable.warning);

		Button buttonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		buttonOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SendParameterlessMessage(messageTypeToSendAfterDialog);
				dialog.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * onConfirmed runs on the UI thread after the dialog is dismissed, and only when OK is
	 * pressed.
	 */
	private void ShowConfirmationDialog(String title, String message,
			final Runnable onConfirmed) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.warningdialog);
		dialog.setTitle(title);
		TextView text = (TextView) dialog
				.findViewById(R.id.textView_DialogMessage);
		text.setText(message);
		ImageView image = (ImageView) dialog.findViewById(R.id.image_Dialog);
		image.setImageResource(R.drawable.warning);

		Button buttonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		buttonOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmationMessageResult_OK = true;
				dialog.dismiss();
				onConfirmed.run();
			}
		});

		Button buttonCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmationMessageResult_OK = false;
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeScreenActivity by finishing the
	 * activities above it in the task, and finish() also ends this one.
	 */
	private void CloseControlPadScreen() {
		startActivity(new Intent(this, HomeScreenActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/**
	 * The receiver is told to stop and the reference is dropped, so that onResume creates a fresh
	 * thread. The soft keyboard is hidden and the accelerometer listener unregistered while the
	 * screen is not shown.
	 */
	@Override
	protected void onPause() {
		if (dataReceiverThread != null) {
			dataReceiverThread.CloseSocket();
			dataReceiverThread.shouldStop = true;
			dataReceiverThread = null;
		}
		InputMethodManager mng = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mng.hideSoftInputFromWindow(editTextDummy.getWindowToken(), 0);
		disableSensors();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Settings are reloaded before any of their fields are read below, so values changed in
		// PreferencesActivity, which is opened from the menu, apply on return.
		Settings.Init(getApplicationContext());
		if (Settings.TiltingEnabled)
			enableSensors();
		// A Handler built with no arguments binds to the current thread's Looper. Created here on
		// the main thread, its handleMessage runs on the UI thread, where it may safely change
		// views.
		Handler receiveDataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 6:
					// Show charms
					SetCharmsVisibility(true);
					break;
				case 5:
					// Volume status: first char is on/off, the rest is the level
					String messageValue = String.valueOf(msg.obj);
					if (messageValue.charAt(0) == '1')
						volumeOn = true;
					else
						volumeOn = false;
					int newSoundLevel = Integer.parseInt(messageValue
							.substring(1));
					SetSoundLevel(newSoundLevel);
					break;
				}
			}
		};
		// If the receiving socket cannot be opened, the exception is ignored. The screen still
		// works for sending but gets no charms or volume updates.
		try {
			if (dataReceiverThread != null)
				dataReceiverThread.CloseSocket();
			dataReceiverThread = new DataReceiverThread(receiveDataHandler,
					Settings.PortNumber, Settings.ServerAddress, 0);
			dataReceiverThread.start();
		} catch (SocketException e1) {

		}
		try {
			// The sending channel is kept in Globals across screens, on fixed port 1234, separate
			// from Settings.PortNumber used for receiving. It is made again when the server
			// address has changed.
			if (Globals.MainCommunication == null
					|| !Globals.MainCommunication.serverAddress.equals(Settings.ServerAddress))
				Globals.MainCommunication = new Communication(
						Settings.ServerAddress, 1234);
		} catch (IOException e1) {
		}
		// The panic button is shown when the setting allows it and the user has not hidden it
		// through the menu in this activity instance.
		if (Settings.ShowPanicButton && !panicbuttonMadeInvisibleManually)
			buttonPanic.setVisibility(View.VISIBLE);
		else
			buttonPanic.setVisibility(View.GONE);
		super.onResume();
	}

	/**
	 * Host updates are applied only while the tiles panel, which holds the volume controls, is
	 * visible and the user is not dragging. The setProgress call does not echo back, because
	 * volumeChangedFromPhone is false at that point.
	 */
	private void SetSoundLevel(int newLevel) {
		if (tilesVisible && !volumeChangedFromPhone) {
			volumeSeekBar.setProgress(newLevel);
			if (volumeOn)
				buttonVolumeOnOff.setBackgroundResource(R.drawable.volumeicon);
			else
				buttonVolumeOnOff.setBackgroundResource(R.drawable.volumeoff);
		}
	}

	/**
	 * Sends the level as a single byte, so only its low 8 bits reach the host. Example: 75 is sent
	 * as 0x4B.
	 */
	private void SendNewSoundLevel(int newLevel) {
		if (volumeChangedFromPhone) {
			try {
				Globals.MainCommunication.SendDataViaUDP((byte) 44,
						new byte[] { (byte) newLevel });
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Flips the local state and icon at once, without waiting for the host. Turning the volume off
	 * sends 42 and turning it on sends 41.
	 */
	private void SetVolumeOnOff() {
		if (volumeOn) {
			SendParameterlessMessage((byte) 42);
			buttonVolumeOnOff.setBackgroundResource(R.drawable.volumeoff);
			volumeOn = false;
		} else {
			SendParameterlessMessage((byte) 41);
			buttonVolumeOnOff.setBackgroundResource(R.drawable.volumeicon);
			volumeOn = true;
		}
	}

	/**
	 * The volume keys are consumed on both down and up, so the phone's own volume does not change.
	 * The message goes out only on ACTION_UP, so a held key that repeats its down event still
	 * sends one message.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_UP)
				SendParameterlessMessage((byte) 36);
			handled = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_UP)
				SendParameterlessMessage((byte) 35);
			handled = true;
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}

	/**
	 * Hiding the keyboard whenever the field gains focus means the keyboard appears only through
	 * ShowKeyboard. Delete and Enter come through the key listener. Inserted text comes through
	 * the TextWatcher.
	 */
	private void InitDummyText() {
		dummyText = "k  ";
		editTextDummy.setOnEditTextImeBackListener(this);
		editTextDummy.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager mng = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					mng.hideSoftInputFromWindow(editTextDummy.getWindowToken(), 0);
				}
			}
		});
		editTextDummy.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				dummyText = "k  ";
				// Delete and Enter send message 9: three modifier bytes in the order Ctrl, Shift,
				// Alt, then a marker string. All modifiers are cleared afterwards, even if the
				// send fails.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_DEL)) {
					try {
						byte[] dataToSend = new byte[3];
						dataToSend[0] = (byte) (ctrlDown ? 1 : 0);
						dataToSend[1] = (byte) (shiftDown ? 1 : 0);
						dataToSend[2] = (byte) (altDown ? 1 : 0);
						dataToSend = Misc.ConcatByteArrays(dataToSend,
								"_DEL_".getBytes());
						Globals.MainCommunication.SendDataViaUDP(
								(byte) 9, dataToSend);
					} catch (IOException e) {
						e.printStackTrace();
					}
					ctrlDown = false;
					shiftDown = false;
					altDown = false;
					updateExtraKeyStates();
				}
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					try {
						byte[] dataToSend = new byte[3];
						dataToSend[0] = (byte) (ctrlDown ? 1 : 0);
						dataToSend[1] = (byte) (shiftDown ? 1 : 0);
						dataToSend[2] = (byte) (altDown ? 1 : 0);
						dataToSend = Misc.ConcatByteArrays(dataToSend,
								"_ENT_".getBytes());
						Globals.MainCommunication.SendDataViaUDP(
								(byte) 9, dataToSend);
					} catch (IOException e) {
						e.printStackTrace();
					}
					ctrlDown = false;
					shiftDown = false;
					altDown = false;
					updateExtraKeyStates();
				}
				// Returning false lets the EditText still process the key itself.
				return false;
			}
		});
		editTextDummy.addTextChangedListener(new TextWatcher() {

			// Only a net insertion is sent: the characters between start+before and start+count.
			// Example: an autocomplete that replaces "hel" with "hello" gives start=0, before=3,
			// count=5, and sends "lo". A deletion sends nothing here.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String change = "";
				if (before < count) {
					change = s.toString().substring(start + before,
							start + count);
				}
				if (!"".equals(change)) {
					try {
						byte[] dataToSend = new byte[3];
						dataToSend[0] = (byte) (ctrlDown ? 1 : 0);
						dataToSend[1] = (byte) (shiftDown ? 1 : 0);
						dataToSend[2] = (byte) (altDown ? 1 : 0);
						// getBytes uses the platform default charset, which is UTF-8 on Android.
						// The modifiers are cleared only after a successful send.
						dataToSend = Misc.ConcatByteArrays(dataToSend,
								change.getBytes());
						Globals.MainCommunication.SendDataViaUDP(
								(byte) 9, dataToSend);
						ctrlDown = false;
						shiftDown = false;
						altDown = false;
						updateExtraKeyStates();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * shows keyboard
	 * 
	 * @param inputType
	 *            If set not 0, it will be used as the input type of the
	 *            text field; otherwise plain text input is used.
	 */
	void ShowKeyboard(int inputType) {
		// Clearing the text here fires onTextChanged with count 0, so nothing is sent. Later
		// keystrokes then count as fresh insertions.
		InputMethodManager mng = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mng.showSoftInput(editTextDummy, InputMethodManager.SHOW_FORCED);
		editTextDummy.setText("");
		if (inputType != 0)
			editTextDummy.setInputType(inputType);
		else
			editTextDummy.setInputType(InputType.TYPE_CLASS_TEXT);
		keyboardVisible = true;
		scrollViewKeyboardAccessory.setVisibility(View.VISIBLE);
	}

	/**
	 * The manager and accelerometer are fetched lazily. disableSensors nulls the manager, so the
	 * next call fetches it again while the cached sensor is kept.
	 */
	private void enableSensors() {
		if (mSensorManager == null)
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		if (mSensorAccelerometer == null)
			mSensorAccelerometer = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(mSensorListener, mSensorAccelerometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	private void disableSensors() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorListener);
			mSensorManager = null;
		}
	}

	/**
	 * A command value of 0 goes back to the app list instead of sending anything. Any other value
	 * sends message 48 with the two-byte payload [appType, commandMessage], and may then open the
	 * keyboard with the input type the command asks for.
	 */
	private void AppCommandsClick(byte appType, byte commandMessage,
			boolean showKeyboard, int keyboardInputType) {
		if (commandMessage == 0) {
			ShowHideAppsList(true, false);
		} else {
			byte[] dataToSend = { appType, commandMessage };
			try {
				Globals.MainCommunication.SendDataViaUDP((byte) 48,
						dataToSend);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (showKeyboard && Settings.ShowKeyboardWhenNeeded_ForAppCommands) {
				ShowKeyboard(keyboardInputType);
			}
		}
	}

	/**
	 * Hides the app list and slides in the command panel, then fills it from the IAppCommandEntry
	 * chosen by name. A name that matches no branch leaves the panel's earlier content in place.
	 * YouTube, Netflix and Spotify first show a toast asking the user to focus the player.
	 */
	private void ShowAppCommands(String appName) {
		ShowHideAppsList(false, false);
		ShowHideAppCommandsList(true, true);
		IAppCommandEntry appCommandEntry = null;
		if (appName == "General")
			appCommandEntry = new GeneralAppCommands();
		else if (appName == "WMP")
			appCommandEntry = new WindowsMediaPlayer();
		else if (appName == "VLC")
			appCommandEntry = new VLCPlayer();
		else if (appName == "IE")
			appCommandEntry = new InternetExplorer();
		else if (appName == "Firefox")
			appCommandEntry = new Firefox();
		else if (appName == "Chrome")
			appCommandEntry = new Chrome();
		else if (appName == "YouTube") {
			Toast.makeText(this, "Please make sure YouTube player is focused",
					Toast.LENGTH_SHORT).show();
			appCommandEntry = new YouTube();
		} else if (appName == "Netflix") {
			Toast.makeText(this, "Please make sure Netflix player is focused",
					Toast.LENGTH_SHORT).show();
			appCommandEntry = new Netflix();
		} else if (appName == "Winamp")
			appCommandEntry = new Winamp();
		else if (appName == "Spotify") {
			Toast.makeText(this, "Please make sure Spotify is focused",
					Toast.LENGTH_SHORT).show();
			appCommandEntry = new Spotify();
		}
		if (appCommandEntry != null) {
			appCommandsControl.SetAppIcon(appCommandEntry.GetAppIconResId());
			if (Settings.ShowAppTitles)
				appCommandsControl.SetAppTitle(appCommandEntry.GetAppTitle());
			else
				appCommandsControl.SetAppTitle("");
			appCommandsControl.SetAppTitleBackground(appCommandEntry
					.GetAppIconBackgroundColor());
			appCommandsControl.SetButtons(appCommandEntry.GetAppCommands());
		}
	}

	/**
	 * With toggle set, the list flips between shown and hidden using out_animation or
	 * in_animation. Otherwise value shows it with in_animation or hides it at once. Showing or
	 * toggling also hides the command panel without animation.
	 */
	private void ShowHideAppsList(boolean value, boolean toggle) {
		if (toggle) {
			ShowHideAppCommandsList(false, false);
			if (layoutAppsList.getVisibility() == View.VISIBLE) {
				Animation ani = AnimationUtils.loadAnimation(this,
						R.anim.out_animation);
				layoutAppsList.startAnimation(ani);
				layoutAppsList.setVisibility(View.GONE);
			} else {
				layoutAppsList.setVisibility(View.VISIBLE);
				Animation ani = AnimationUtils.loadAnimation(this,
						R.anim.in_animation);
				layoutAppsList.startAnimation(ani);
			}
		} else if (value) {
			ShowHideAppCommandsList(false, false);
			layoutAppsList.setVisibility(View.VISIBLE);
			Animation ani = AnimationUtils.loadAnimation(this,
					R.anim.in_animation);
			layoutAppsList.startAnimation(ani);
		} else
			layoutAppsList.setVisibility(View.GONE);
	}

	private void ShowHideAppCommandsList(boolean value, boolean withAnimation) {
		if (value)
			appCommandsControl.show(withAnimation);
		else
			appCommandsControl.hide(withAnimation);
	}

	/**
	 * The Apps button toggles the list. Each app button loads that app's command set through
	 * ShowAppCommands.
	 */
	private void SetAppsListButtonsClicks() {
		Button buttonShowApps = (Button) findViewById(R.id.button_ControlPad_ShowApps);
		buttonShowApps.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowHideAppsList(false, true);
			}
		});

		Button buttonGeneral = (Button) findViewById(R.id.Button_ControlPad_AppList_General);
		buttonGeneral.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("General");
			}
		});

		Button buttonWMP = (Button) findViewById(R.id.Button_ControlPad_AppList_WMP);
		buttonWMP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("WMP");
			}
		});

		Button buttonVLC = (Button) findViewById(R.id.Button_ControlPad_AppList_VLC);
		buttonVLC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("VLC");
			}
		});

		Button buttonIE = (Button) findViewById(R.id.Button_ControlPad_AppList_IE);
		buttonIE.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("IE");
			}
		});

		Button buttonFirefox = (Button) findViewById(R.id.Button_ControlPad_AppList_Firefox);
		buttonFirefox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("Firefox");
			}
		});

		Button buttonChrome = (Button) findViewById(R.id.Button_ControlPad_AppList_Chrome);
		buttonChrome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("Chrome");
			}
		});

		Button buttonYouTube = (Button) findViewById(R.id.Button_ControlPad_AppList_YouTube);
		buttonYouTube.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("YouTube");
			}
		});

		Button buttonNetFlix = (Button) findViewById(R.id.Button_ControlPad_AppList_Netflix);
		buttonNetFlix.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("Netflix");
			}
		});

		Button buttonWinamp = (Button) findViewById(R.id.Button_ControlPad_AppList_Winamp);
		buttonWinamp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("Winamp");
			}
		});

		Button buttonSpotify = (Button) findViewById(R.id.Button_ControlPad_AppList_Spotify);
		buttonSpotify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAppCommands("Spotify");
			}
		});
	}

	/**
	 * A tile of type 1 opens AddCustomTileScreenActivity for its group, and the result regenerates
	 * the custom tiles in onActivityResult. Other tiles run their action, after a confirmation
	 * dialog if the tile asks for one.
	 */
	void TileClicked(final Tile tile) {
		if (tile.TileType == 1) {
			Intent in = new Intent(this, AddCustomTileScreenActivity.class);
			in.putExtra("tilegroupindex",
					Misc.GetTileGroupIndex(tile.TileGroupID));
			startActivityForResult(in, REQUESTCODE_ADDNEWCUSTOMTILE);
		} else {
			if (tile.AskForConfirmationBeforeAction) {
				confirmationMessageResult_OK = false;
				ShowConfirmationDialog("Continue action?", String.format(
						"The action [%s] will be executed. Continue?",
						tile.Title), new Runnable() {
					@Override
					public void run() {
						ExecuteTileAction(tile);
					}
				});
				return;
			}
			ExecuteTileAction(tile);
		}
	}

	/**
	 * IDAsByte is a signed byte, so only values from 1 to 127 use the one-byte payload. A zero or
	 * negative value sends the tile's UUID as 16 bytes: most significant half first, big-endian as
	 * ByteBuffer writes by default.
	 */
	private void ExecuteTileAction(Tile tile) {
		// Tiles with a byte ID send that byte, others send their UUID
		if (tile.IDAsByte > 0) {
			try {
				Globals.MainCommunication.SendDataViaUDP(
						(byte) 10, new byte[] { tile.IDAsByte });
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
			bb.putLong(tile.ID.getMostSignificantBits());
			bb.putLong(tile.ID.getLeastSignificantBits());

			try {
				Globals.MainCommunication.SendDataViaUDP(
						(byte) 10, bb.array());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (tile.ShowKeyboardAfterAction) {
			ShowKeyboard(tile.GetKeyboardInputType());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.controlpadmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.controlpadmenu_settings:
			startActivity(new Intent(this, PreferencesActivity.class));
			break;
		case R.id.controlpadmenu_showhidepanicbutton:
			if (buttonPanic.getVisibility() == View.VISIBLE) {
				buttonPanic.setVisibility(View.GONE);
				panicbuttonMadeInvisibleManually = true;
			} else {
				buttonPanic.setVisibility(View.VISIBLE);
				panicbuttonMadeInvisibleManually = false;
			}
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * Both adding a tile and editing one use this code, so either result leads to
	 * GenerateTiles("custom").
	 */
	final int REQUESTCODE_ADDNEWCUSTOMTILE = 1;
	/**
	 * Set and cleared by the menu item. It belongs to this instance, so a recreated activity
	 * starts with it false.
	 */
	boolean panicbuttonMadeInvisibleManually;

	/**
	 * Item index 0 edits the tile, 1 deletes it, and 2 (Cancel) dismisses the dialog.
	 */
	void TileLongClicked(final Tile tile) {
		CharSequence[] options = { "Edit", "Delete", "Cancel" };
		Builder builder = new Builder(this);
		builder.setTitle("Select action");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0)
					EditTile(tile);
				else if (which == 1)
					DeleteTile(tile);
				else
					dialog.dismiss();
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	void EditTile(Tile tile) {
		Intent in = new Intent(this, AddCustomTileScreenActivity.class);
		// Passes both the group index and the tile's index within that group, so the editor opens
		// the existing tile.
		int tileGroupIndex = Misc.GetTileGroupIndex(tile.TileGroupID);
		in.putExtra("tilegroupindex", tileGroupIndex);
		in.putExtra("tileindex",
				Misc.GetTileIndex(tile.ID, tileGroupIndex));
		startActivityForResult(in, REQUESTCODE_ADDNEWCUSTOMTILE);
	}

	/**
	 * The tile is removed from Globals.CustomTiles before saving. If the save fails, the removal
	 * stays in memory and the tiles are still regenerated from it.
	 */
	void DeleteTile(Tile tile) {
		int tileGroupIndex = Misc.GetTileGroupIndex(tile.TileGroupID);
		Globals.CustomTiles.get(tileGroupIndex).Tiles.remove(tile);
		try {
			DBFunctions.SaveCustomTiles(getApplicationContext());
		}
		catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		tilesControl.GenerateTiles("custom");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK leave the tiles as they are.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE_ADDNEWCUSTOMTILE) {
				tilesControl.GenerateTiles("custom");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Its public (View) signature is the form that a layout's android:onClick attribute requires.
	 * Sends message 49 with the single byte 33.
	 */
	public void buttonPanicClicked(View v) {
		try {
			Globals.MainCommunication.SendDataViaUDP(
					(byte) 49,
					new byte[] { 33 });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The view's tag must be a decimal string within byte range, or Byte.parseByte throws. Tags 1
	 * to 3 only toggle a modifier and its background, and any other value is sent as a key.
	 */
	public void extraKeyboardKeyClicked(View v) {
		// Tags 1, 2 and 3 are the Ctrl, Shift and Alt toggle keys
		byte keyValue = Byte.parseByte(v.getTag().toString());
		switch (keyValue) {
		case 1:
			ctrlDown = ctrlDown ? false : true;
			if (ctrlDown)
				v.setBackgroundResource(R.drawable.btn_black_on);
			else
				v.setBackgroundResource(R.drawable.keyboardextrakeybutton);
			break;
		case 3:
			altDown = altDown ? false : true;
			if (altDown)
				v.setBackgroundResource(R.drawable.btn_black_on);
			else
				v.setBackgroundResource(R.drawable.keyboardextrakeybutton);
			break;
		case 2:
			shiftDown = shiftDown ? false : true;
			if (shiftDown)
				v.setBackgroundResource(R.drawable.btn_black_on);
			else
				v.setBackgroundResource(R.drawable.keyboardextrakeybutton);
			break;
		default:
			SendExtraKeyboardKey(keyValue);
			break;
		}
	}

	/**
	 * The four bytes are Ctrl, Alt, Shift, key. That differs from message 9, whose modifier order
	 * is Ctrl, Shift, Alt. The modifiers are cleared even if the send fails.
	 */
	void SendExtraKeyboardKey(byte key) {
		byte[] dataToSend = new byte[4];
		dataToSend[0] = (byte) (ctrlDown ? 1 : 0);
		dataToSend[1] = (byte) (altDown ? 1 : 0);
		dataToSend[2] = (byte) (shiftDown ? 1 : 0);
		dataToSend[3] = key;

		try {
			Globals.MainCommunication.SendDataViaUDP((byte) 59,
					dataToSend);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ctrlDown = false;
		altDown = false;
		shiftDown = false;
		updateExtraKeyStates();
	}

	/**
	 * Resets the three modifier buttons' backgrounds from the flags after senders have cleared
	 * them.
	 */
	void updateExtraKeyStates() {
		if (!ctrlDown)
			findViewById(R.id.button_KeyboardExtraKey_Ctrl)
					.setBackgroundResource(R.drawable.keyboardextrakeybutton);
		else
			findViewById(R.id.button_KeyboardExtraKey_Ctrl)
					.setBackgroundResource(R.drawable.btn_black_on);
		if (!shiftDown)
			findViewById(R.id.button_KeyboardExtraKey_Shift)
					.setBackgroundResource(R.drawable.keyboardextrakeybutton);
		else
			findViewById(R.id.button_KeyboardExtraKey_Shift)
					.setBackgroundResource(R.drawable.btn_black_on);
		if (!altDown)
			findViewById(R.id.button_KeyboardExtraKey_Alt)
					.setBackgroundResource(R.drawable.keyboardextrakeybutton);
		else
			findViewById(R.id.button_KeyboardExtraKey_Alt)
					.setBackgroundResource(R.drawable.btn_black_on);
	}

	String dummyText = "";

	/**
	 * When Back closes the keyboard, this hides the accessory row and clears keyboardVisible, so
	 * the next Back in onBackPressed goes on to the tiles or the close dialog.
	 */
	@Override
	public void onImeBack(EditTextWithBackEvent ctrl, String text) {
		keyboardVisible = false;
		scrollViewKeyboardAccessory.setVisibility(View.GONE);
	}
}
