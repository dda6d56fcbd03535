package com.ralsator.MakeupEditorpro;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for an overlay image: one finger drags the view, its translation following the
 * finger, and two fingers pinch to scale it.
 */
public class MultiTouchListener implements View.OnTouchListener
{
	private float lastX, lastY, startSpacing, startScale;
	/**
	 * Set once a second finger comes down; the finger left after a pinch does not drag until all
	 * fingers are lifted and a new touch starts.
	 */
	private boolean pinched;

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			pinched = false;
			// Raw screen coordinates: getX is relative to the view, which moves as it is dragged.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			pinched = true;
			startSpacing = spacing(event);
			startScale = view.getScaleX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1)
			{
				// Scale keeps the ratio to the spacing at touch-down: 10 to 30 from scale 1 gives
				// 3.
				float scale = startScale * spacing(event) / startSpacing;
				view.setScaleX(scale);
				view.setScaleY(scale);
			}
			else if (!pinched)
			{
				view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
				view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			break;
		}
		// Consuming the down event keeps the later moves coming here.
		return true;
	}

	private float spacing(MotionEvent event)
	{
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
