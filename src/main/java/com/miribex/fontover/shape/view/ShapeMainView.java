/*
 * Shows a photo in a pinch-zoomable, pannable view with a shape overlay image on top, and renders
 * both into one square bitmap. setImageBitmap loads the photo into the touch view. setShape swaps
 * the overlay, recycling the bitmap it replaces. getResultBitmap replays the touch view's current
 * matrix at the output size, then draws the overlay stretched over the whole square. Size changes
 * go to an optional listener.
 */
package com.miribex.fontover.shape.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.fontover.R;
import com.miribex.fontover.resource.res.ShapeRes;
import com.miribex.lib.resource.WBRes;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

public class ShapeMainView extends FrameLayout {
	private ShapeViewTouch shapeViewTouch;
	private ImageView shapeImage;
	private ShapeRes shapeRes;
	private Bitmap shapeBitmap;
	private OnSizeChanged sizeChanged;

	public ShapeMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	/**
	 * Inflates with attach set to true, so the layout's children become children of this view and
	 * are found with this view's findViewById.
	 */
	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_shape_main, this, true);

		shapeViewTouch = findViewById(R.id.shape_view_touch);

		shapeImage = findViewById(R.id.shape_image);

	}

	public void setImageBitmap(Bitmap bitmap) {
		if (shapeViewTouch != null && bitmap != null) {
			// Passes no initial matrix and limits zoom to between 0.1x and 4x, then fits the photo
			// to the view.
			shapeViewTouch.setImageBitmap(bitmap, null, 0.1f, 4);
			shapeViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		}
	}

	public void setShape(WBRes res) {
		if (res == null)
			return;
		// Re-selecting the same resource instance returns here, so the current overlay is neither
		// recycled nor reloaded.
		if (shapeRes == res)
			return;

		// Detaches the bitmap from the image view before it may be recycled below, so the view
		// never holds a recycled bitmap.
		shapeImage.setImageBitmap(null);
		if (shapeRes != null && shapeBitmap != null && !shapeBitmap.isRecycled()) {
			shapeBitmap.recycle();
			shapeBitmap = null;
		}

		shapeRes = (ShapeRes) res;

		// If the resource yields null, the image view stays empty and shapeBitmap stays null, so
		// getResultBitmap draws no overlay.
		shapeBitmap = shapeRes.getLocalImageBitmap();
		if (shapeBitmap != null) {
			shapeImage.setImageBitmap(shapeBitmap);
		}
	}

	public Bitmap getResultBitmap(int squareside) {
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);

		Bitmap newbmp = Bitmap.createBitmap(squareside, squareside, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newbmp);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// White fills any part of the square that the photo does not cover.
		canvas.drawColor(Color.WHITE);

		FastBitmapDrawable drawable = (FastBitmapDrawable) shapeViewTouch.getDrawable();

		if (drawable != null) {
			Bitmap oriBmp = drawable.getBitmap();
			if (oriBmp != null) {
				Matrix touchMatrix = shapeViewTouch.getImageViewMatrix();
				Matrix outMatrix = new Matrix();
				outMatrix.set(touchMatrix);
				int viewwidth = shapeViewTouch.getWidth();
				// Converts view pixels to output pixels: a view 1080 wide and squareside 540 give
				// a scale of 0.5, so a photo shifted 200 px in the view lands 100 px in the
				// output. The matrix is copied first so postScale leaves the touch view's own
				// matrix unchanged.
				float scale = (float) squareside / viewwidth;
				outMatrix.postScale(scale, scale);
				
				canvas.drawBitmap(oriBmp, outMatrix, null);
			}

			// The overlay is drawn only when the photo drawable exists, and it is stretched to
			// fill the full square whatever its aspect ratio.
			if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
				canvas.drawBitmap(shapeBitmap, null, new Rect(0, 0, squareside, squareside), paint);
			}

		}

		return newbmp;
	}

	public interface OnSizeChanged {
		public void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	public OnSizeChanged getSizeChanged() {
		return sizeChanged;
	}

	public void setSizeChanged(OnSizeChanged sizeChanged) {
		this.sizeChanged = sizeChanged;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (sizeChanged != null)
			sizeChanged.onSizeChanged(w, h, oldw, oldh);
	}

}
