/*
 * A vertical panel that the caller refills for each app by setting its icon, title, title colour
 * and command array. Every button, back included, reports through the one
 * OnAppCommandButtonClickListener, passing the command's app type, code and keyboard settings.
 * show and hide switch its visibility, with optional vertical in and out animations.
 */
package com.bravovex.win8controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovex.win8controller.AppCommands.AppCommand;

/**
 * The command panel of one app: its icon and title, a back button and a button per command.
 * It starts hidden.
 */
public class AppCommandsControl extends LinearLayout {

	/**
	 * Must be set with SetOnAppCommandButtonClickListener before any button is tapped, because the
	 * click handlers call it without a null check.
	 */
	OnAppCommandButtonClickListener onAppCommandButtonClickListener;
	ImageView imageAppIcon;
	View viewTitle;
	TextView textTitle;
	LinearLayout layoutButtons;

	public AppCommandsControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflated into this view, so the children found below live inside this panel.
		LayoutInflater.from(context).inflate(R.layout.appcommandscontrol, this,
				true);
		imageAppIcon = (ImageView) findViewById(R.id.ImageView_AppIcon);
		viewTitle = findViewById(R.id.View_AppCommand_Title);
		textTitle = (TextView) findViewById(R.id.TextView_AppCommand_Title);
		layoutButtons = (LinearLayout) findViewById(R.id.LinearLayout_AppCommand_Buttons);

		Button buttonBack = (Button) findViewById(R.id.Button_AppCommand_Back);
		buttonBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Command 0 takes the control pad back to the apps list
				onAppCommandButtonClickListener.OnAppCommandClicked((byte) 0,
						(byte) 0, false, 0);
			}
		});
	}

	public void SetOnAppCommandButtonClickListener(
			OnAppCommandButtonClickListener listener) {
		onAppCommandButtonClickListener = listener;
	}

	public void SetAppIcon(int resId) {
		imageAppIcon.setImageResource(resId);
	}

	public void SetAppTitle(String title) {
		textTitle.setText(title);
	}

	public void SetAppTitleBackground(int color) {
		viewTitle.setBackgroundColor(color);
	}

	public void SetButtons(AppCommand[] commands) {
		// Clears the previous app's buttons, so switching apps replaces them instead of adding to
		// them.
		layoutButtons.removeAllViews();
		for (final AppCommand command : commands) {
			Button button = new Button(getContext());
			button.setText(command.Title);
			// The icon goes above the text; an IconResId of 0 would leave that side without a
			// drawable.
			button.setCompoundDrawablesWithIntrinsicBounds(0,
					command.IconResId, 0, 0);
			// command is final, so each handler keeps its own AppCommand; commands built without a
			// keyboard pass ShowKeyboard false and input type 0.
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onAppCommandButtonClickListener.OnAppCommandClicked(
							command.AppType, command.CommandMessage,
							command.ShowKeyboard, command.KeyboardInputType);
				}
			});
			layoutButtons.addView(button);
		}
	}

	public void show(boolean withAnimation) {
		setVisibility(View.VISIBLE);
		if (withAnimation)
			startAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.in_animation_vertical));
	}

	public void hide(boolean withAnimation) {
		// The out animation plays only when the panel was showing, so hiding an already hidden
		// panel does not animate.
		if (withAnimation && getVisibility() == View.VISIBLE)
			startAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.out_animation_vertical));
		setVisibility(View.GONE);
	}
}
