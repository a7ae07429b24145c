/*
 * Base activity whose onCreate measures the screen in dp and derives an image content area in
 * pixels. It then calls the subclass hooks initIntentParam and initContentView, in that order.
 * Subclasses implement the abstract hooks and can read the size fields from within them.
 */
package com.miribex.fontover.activity;

import android.os.Bundle;

import com.miribex.lib.activity.FragmentActivityTemplate;
import com.miribex.lib.sysutillib.ScreenInfoUtil;

public abstract class LidowActivityFather extends FragmentActivityTemplate{

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected int imageContentWidth;
	protected int imageContentHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screenWidthDp = ScreenInfoUtil.screenWidthDp(this);
		screenHeightDp = ScreenInfoUtil.screenHeightDp(this);

		imageContentWidth = ScreenInfoUtil.dip2px(this, screenWidthDp);
		// Leaves out 50 + 160 dp of the height; for example, a 640 dp high screen gives 430 dp,
		// converted to px.
		imageContentHeight = ScreenInfoUtil.dip2px(this, screenHeightDp - 50 - 160);

		// Runs after the size fields are set, with intent parameters read before the content view
		// is built, so view setup can use both.
		initIntentParam();
		initContentView();

		// measureAndLoadAd is called only if android.os.AsyncTask can be loaded; any Throwable is
		// caught so onCreate always finishes.
		try {
			Class.forName("android.os.AsyncTask");
			measureAndLoadAd();
		} catch (Throwable ex) {
			// no AsyncTask API available
		}
	}

	protected abstract void initIntentParam();

	protected abstract void initContentView();

	private void measureAndLoadAd() {
	}

	protected abstract void measureNoAd();

	protected int screenWidthDp;
	protected int screenHeightDp;

}
