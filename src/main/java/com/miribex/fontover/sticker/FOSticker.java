/*
 * Wraps a bitmap as a sticker by copying it into a larger, initially transparent bitmap with
 * padding on every side, then recycling the original. Drawing uses the inherited transform and
 * alpha. FOShowStickerView reads getPadding to offset placement so the image content, not the
 * padded frame, lands where intended.
 */
package com.miribex.fontover.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.miribex.lib.sticker.core.Sticker;
import com.miribex.lib.sysutillib.ScreenInfoUtil;

/**
 * 自定义贴纸类
 * 
 *
 */
public class FOSticker extends Sticker {

	/**
	 * Holds the padded copy, not the bitmap passed in; it is null after releaseImage.
	 */
	private Bitmap srcBitmap;

	// 描边的留白
	private int padding;

	public FOSticker(Context context, int screenWidth, Bitmap srcBitmap) {
		super(screenWidth);

		// The padding is 10 dp on each side; at density 3, a 200x100 bitmap becomes 260x160.
		// srcBitmap must be non-null, because its size is read before the null check below.
		padding = ScreenInfoUtil.dip2px(context, 10);
		int width = srcBitmap.getWidth() + (padding) * 2;
		int height = srcBitmap.getHeight() + (padding) * 2;
		// ARGB_4444 keeps transparency at 16 bits per pixel, half the memory of ARGB_8888.
		Bitmap newBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(newBitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		canvas.drawBitmap(srcBitmap, padding, padding, null);

		// The caller's bitmap is recycled, so it must not be used after the sticker is
		// constructed.
		if (srcBitmap != null && !srcBitmap.isRecycled()) {
			srcBitmap.recycle();
		}

		this.srcBitmap = newBitmap;
	}

	@Override
	public int getWidth() {
		return srcBitmap != null ? srcBitmap.getWidth() : 0;
	}

	@Override
	public int getHeight() {
		return srcBitmap != null ? srcBitmap.getHeight() : 0;
	}

	@Override
	public void drawInCanvas(Canvas c) {
		if (srcBitmap != null) {
			Matrix fitMatrix = transform;
			if (srcBitmap != null) {

				float scaleX = (float) srcBitmap.getWidth()
						/ (float) srcBitmap.getWidth();
				float scaleY = (float) srcBitmap.getHeight()
						/ (float) srcBitmap.getHeight();
				float scale = scaleX < scaleY ? scaleX : scaleY;

				fitMatrix.postScale(scale, scale);
			}

			c.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Paint paint = new Paint();
			// Applies the inherited alpha to the bitmap draw.
			paint.setAlpha(alpha);
			paint.setAntiAlias(true);

			if (srcBitmap != null) {
				c.drawBitmap(srcBitmap, fitMatrix, paint);
			}

		}
	}

	/**
	 * Nulling the field makes getWidth and getHeight return 0 and makes drawInCanvas skip drawing.
	 */
	public void releaseImage() {
		if (srcBitmap != null && !srcBitmap.isRecycled()) {
			srcBitmap.recycle();
		}
		srcBitmap = null;
	}

	public int getPadding() {
		return padding;
	}

}
