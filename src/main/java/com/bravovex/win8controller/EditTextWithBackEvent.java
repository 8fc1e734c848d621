/*
 * Hooks onKeyPreIme to pass the current text to the one registered listener, then lets the normal
 * key handling run.
 */
package com.bravovex.win8controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that tells its listener when back closes the soft keyboard.
 */
public class EditTextWithBackEvent extends EditText {

	/**
	 * Null until set; with no listener, the key is only passed on.
	 */
	private EditTextImeBackListener onImeBackListener;

	public EditTextWithBackEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// While the keyboard is up, back reaches this view before the keyboard closes.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP
				&& onImeBackListener != null)
			onImeBackListener.onImeBack(this, getText().toString());
		// Passing the event on keeps the view's default handling of back; reacting only to
		// ACTION_UP makes the listener fire once per press.
		return super.onKeyPreIme(keyCode, event);
	}

	public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
		onImeBackListener = listener;
	}
}
