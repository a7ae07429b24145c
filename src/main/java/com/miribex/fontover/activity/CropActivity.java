/*
 * Lets the user crop a bitmap that another screen hands over through SwapBitmap.swapIn. onResume
 * shows that bitmap, or finishes with a warning if it is missing or recycled. The bottom bar items
 * set the crop aspect ratio on the image view. Accept stores a new cropped bitmap in
 * SwapBitmap.swapOut and returns RESULT_OK. onDestroy first notifies the static listener and then
 * clears swapOut, so the listener must read the result during that callback.
 */
package com.miribex.fontover.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.miribex.fontover.R;
import com.miribex.fontover.view.crop.CropBottomBar;
import com.miribex.fontover.view.crop.CropImageView;
import com.miribex.fontover.view.part.CropBottomAdapter;
import com.miribex.lib.resource.view.ResImageLayout;
import com.miribex.lib.swap.SwapBitmap;

public class CropActivity extends LidowActivityFather implements ResImageLayout.OnItemClickListener {

	public interface CropDestroyListener {
		public void onDestroy();
	}

	/**
	 * Held statically, called at most once from onDestroy and then cleared, so one registration
	 * covers only the next crop screen that is destroyed.
	 */
	private static CropDestroyListener cropDestroyListener;

	public static CropDestroyListener getCropDestroyListener() {
		return cropDestroyListener;
	}

	public static void setCropDestroyListener(final CropDestroyListener cropListener) {
		cropDestroyListener = cropListener;
	}

	@Override
	protected void initIntentParam() {

	}

	private CropBottomBar cropBottomBar;
	private CropImageView img_display;
	/**
	 * Re-read from SwapBitmap.swapIn on every resume; recycled in onDestroy only when accept
	 * produced a different output bitmap.
	 */
	private Bitmap src;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_crop);
		getWindow().setBackgroundDrawableResource(R.color.main_view_bg);

		img_display = findViewById(R.id.img_display);

		cropBottomBar = findViewById(R.id.crop_bottom_bar);
		cropBottomBar.loadAdapter();
		cropBottomBar.setItemClickListener(this);

		bt_ok = findViewById(R.id.overlayAccept);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bmp = img_display.getCropImage();
				// Only a fresh, live bitmap is handed out; if the view returns src itself or null,
				// swapOut stays untouched and the caller still gets RESULT_OK.
				if (bmp != src && bmp != null && !bmp.isRecycled()) {
					SwapBitmap.swapOut = bmp;
					// The view's drawable is cleared once the cropped bitmap has been placed in
					// swapOut.
					img_display.setDrawable(null, 0, 0);
				}
				setResult(RESULT_OK, null);
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		bt_cancel = findViewById(R.id.overlayBack);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	finish();
		    	overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
	}

	private View bt_ok;
	private View bt_cancel;

	@Override
	protected void measureNoAd() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		src = SwapBitmap.swapIn;
		if (src == null || src.isRecycled()) {
			finish();
			Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
		} else {
			img_display.setDrawable(new BitmapDrawable(getResources(), src), 0, 0);
			// A ratio of 0 is the same value that FREE sets, so the crop starts in that mode.
			img_display.setFloatRatioWH(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The listener runs before swapOut is cleared below, so it is the point where the cropped
		// bitmap can still be taken.
		if (cropDestroyListener != null) {
			cropDestroyListener.onDestroy();
			cropDestroyListener = null;
		}

		if (SwapBitmap.swapOut != null) {
			// The source is recycled only when a separate result exists and the two are not the
			// same object, so a result that reuses src is never recycled here.
			if (src != null && !src.isRecycled() && src != SwapBitmap.swapOut) {
				src.recycle();
				src = null;
			}
			SwapBitmap.swapOut = null;
		}
		
		if(cropBottomBar!=null){
			// Guards against onDestroy running before initContentView created the bar.
			cropBottomBar.clearAdapter();
		}
		
	}

	@Override
	public void ItemClick(View view, int id, String text) {
		// Ratios are width divided by height, e.g. B_4_3 gives 4/3 = 1.3333334 and B_9_16 gives
		// 9/16 = 0.5625; an id that matches no case leaves the ratio unchanged.
		switch (id) {
		case CropBottomAdapter.ORIGIN:
			// ORIGIN keeps the picture's own shape, e.g. 1200x800 gives 1.5; this needs src to be
			// set, which onResume does before any click.
			img_display.setFloatRatioWH((float) src.getWidth() / (float) src.getHeight());
			break;
		case CropBottomAdapter.FREE:
			img_display.setFloatRatioWH(0);
			break;
		case CropBottomAdapter.B_1_1:
			img_display.setFloatRatioWH(1.0f);
			break;
		case CropBottomAdapter.B_4_3:
			img_display.setFloatRatioWH(1.3333334f);
			break;
		case CropBottomAdapter.B_3_4:
			img_display.setFloatRatioWH(0.75f);
			break;
		case CropBottomAdapter.B_16_9:
			img_display.setFloatRatioWH(1.7777777777778f);
			break;
		case CropBottomAdapter.B_9_16:
			img_display.setFloatRatioWH(0.5625f);
			break;
		case CropBottomAdapter.B_0618:
			img_display.setFloatRatioWH(0.618f);
			break;
		}
	}

}
