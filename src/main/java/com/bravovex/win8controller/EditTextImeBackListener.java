/*
 * Callback for EditTextWithBackEvent, registered through setOnEditTextImeBackListener.
 */
package com.bravovex.win8controller;

public interface EditTextImeBackListener {
	// Called when back closes the soft keyboard of ctrl, with its text.
	public abstract void onImeBack(EditTextWithBackEvent ctrl, String text);
}
