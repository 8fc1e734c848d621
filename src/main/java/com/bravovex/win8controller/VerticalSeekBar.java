/*
 * Stands a SeekBar upright by swapping width and height on the way into the base class's sizing
 * and measuring, so the base lays out a horizontal bar as long as the view is tall. The canvas is
 * then rotated for drawing, and the touch height is turned into progress here.
 */
package com.bravovex.win8controller;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that stands upright: 0 at the bottom, the maximum at the top. It is measured and laid
 * out lying down, then turned when drawn.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// Rotating by -90 and shifting by the height sends a drawn point (x, y) to (y, height -
		// x), so the bar's start at x 0 lands at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// The call goes through the override above, so the base again gets the swapped sizes.
		super.setProgress(progress);
		// The thumb is placed again along the turned bar.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		// Progress comes from the touch height, inverted: with max 100 and height 400, y 100 gives
		// 100 - 25 = 75. Every event is consumed while enabled.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Dragging up raises the level
			setProgress(getMax()
					- (int) (getMax() * event.getY() / getHeight()));
			break;
		default:
			break;
		}
		return true;
	}
}
