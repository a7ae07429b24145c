package com.miribex.fontover.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ShapeViewTouch  extends ImageViewTouch{
	protected boolean lockTouch = false;

	public ShapeViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void panBy(double dx, double dy) {
		// Reuses the inherited rect to hold the delta and translates by it directly, with no
		// bounds adjustment applied in this method.
		mScrollRect.set((float) dx, (float) dy, 0, 0);
		postTranslate(mScrollRect.left, mScrollRect.top);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled;
		// While locked, the event is reported as unhandled and is never given to the scale or
		// gesture detectors.
		if (lockTouch) 
		{
			handled = false;
		} 
		else 
		{
				mScaleDetector.onTouchEvent(event);
				// Gesture detection such as scrolling runs only while no pinch is in progress, so
				// one two-finger gesture is not also read as a pan.
				if (!mScaleDetector.isInProgress()) 
				{
					 mGestureDetector.onTouchEvent(event);
				}
				int action = event.getAction();
				// Masking strips the pointer index, so ACTION_UP matches whichever pointer is
				// involved.
				switch (action & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_UP:
						handled = onUp(event);
						break;
		
					default:
						// Returning true for every other action keeps this view receiving the rest
						// of the gesture.
						handled = true;
						break;
				}
				
		}
		return handled;
	}
	
	public void setLockTouch(boolean lock) {
		lockTouch = lock;
	}

}
