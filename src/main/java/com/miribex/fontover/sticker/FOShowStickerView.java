/*
 * Adds bitmap stickers to the inherited sticker surface and tracks them. A sticker is either
 * centered and shrunk to fit, or placed at a resource's layout rectangle. Each sticker is wrapped
 * in an FOSticker, which recycles the bitmap it receives and adds padding. stickerSum counts the
 * stickers added here and drops when clearTextShapeSticker or editButtonClicked removes them. Both
 * add methods return early when surfaceView is null, and both finish by making the surface and
 * this view visible.
 */
package com.miribex.fontover.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.miribex.fontover.resource.res.StickerImageRes;
import com.miribex.instatextview.textview.ShowTextStickerView;
import com.miribex.lib.sticker.core.Sticker;
import com.miribex.lib.sticker.core.StickerRenderable;
import com.miribex.lib.sysutillib.ScreenInfoUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 显示贴纸图片界面
 */
public class FOShowStickerView extends ShowTextStickerView {


	public int getStickerSum() {
		return stickerSum;
	}

	/**
	 * Incremented by each successful add and decremented by each removal made in this class.
	 */
	private int stickerSum = 0;

	/**
	 * Stickers added from a StickerImageRes; addSticker(StickerImageRes) refuses a new one while
	 * this list is non-empty.
	 */
	private List<FOSticker> textShapeStickers = new ArrayList<FOSticker>();

	public FOShowStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 添加贴纸图片
	 * 
	 * @param stickerbitmap
	 */
	public void addSticker(Bitmap stickerbitmap) {
		if (surfaceView == null) {
			return;
		}

		int width = surfaceView.getWidth();
		int height = surfaceView.getHeight();

		// The wrapper recycles stickerbitmap and adds padding, so bmWidth and bmHeight below
		// include the padding on both sides.
		FOSticker paster = new FOSticker(getContext(), width, stickerbitmap);

		float bmWidth = paster.getWidth();
		float bmHeight = paster.getHeight();

		Matrix rotateTrans = new Matrix();
		Matrix panTrans = new Matrix();
		Matrix scaleTrans = new Matrix();

		float newBmWidth = bmWidth;
		float newBmHeight = bmHeight;

		if (bmWidth != 0 && bmHeight != 0) {

			float bmWH = bmWidth / bmHeight;

			// Shrinks the width in 6 px steps until it is at most three quarters of the surface
			// width. Height then follows from the aspect ratio and is shrunk the same way, and
			// width is recomputed so the ratio holds. Example: a 1000x500 sticker on a 1080x1920
			// surface stops at width 808 (limit 810) and height 404, giving dx 136, dy 758 and
			// scale 0.808.
			while (newBmWidth > width - width / 4.f) {
				newBmWidth -= 6;
			}

			newBmHeight = newBmWidth / bmWH;

			while (newBmHeight > height - height / 4.f) {
				newBmHeight -= 6;
			}

			newBmWidth = bmWH * newBmHeight;

		}

		float dx = (width - newBmWidth) / 2;
		// Fallback offsets keep the position non-negative if the scaled image is still wider or
		// taller than the surface.
		if (dx < 0) {
			dx = ScreenInfoUtil.dip2px(getContext(), 5);
		}

		float dy = (height - newBmHeight) / 2;
		if (dy < 0) {
			dy = height / 2;
		}

		// panTrans carries a uniform scale and then a translation; the rotate and scale matrices
		// stay at identity.
		float s = newBmWidth / bmWidth;

		panTrans.setScale(s, s);
		panTrans.postTranslate(dx, dy);
		surfaceView.addSticker(paster, rotateTrans, panTrans, scaleTrans);

		// for stickerSelected
		selectedSticker = paster;

		stickerSum++;

		surfaceView.setFocusable(true);
		surfaceView.setTouchResult(true);

		// 设置当前贴纸大小
		surfaceView.replaceCurrentStickerSize((int) bmWidth, (int) bmHeight);

		if (surfaceView.getVisibility() != View.VISIBLE) {
			surfaceView.setVisibility(View.VISIBLE);
		}
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
		surfaceView.onShow();

	}

	/**
	 * 添加字符形贴纸
	 */
	public void addSticker(StickerImageRes sImageRes) {
		// Returns without adding while a text-shape sticker exists; clearTextShapeSticker must run
		// first to replace it.
		if (textShapeStickers.size() > 0)// 字符形态贴纸只允许最多1个
			return;

		if (surfaceView == null) {
			return;
		}

		int width = surfaceView.getWidth();

		Bitmap textsticker = sImageRes.getLocalImageBitmap();

		if (textsticker == null)
			return;

		StickerImageRes.StickerLocation sLocation = sImageRes.getStickerLocation();
		if (sLocation == null) {
			return;
		}

		FOSticker paster = new FOSticker(getContext(), width, textsticker);

		float bmWidth = paster.getWidth();
		float bmHeight = paster.getHeight();
		if (bmWidth == 0 || bmHeight == 0)
			return;

		Matrix rotateTrans = new Matrix();
		Matrix panTrans = new Matrix();
		Matrix scaleTrans = new Matrix();

		// Rectangle coordinates are in the resource's base space and are mapped to surface pixels.
		// For example, on a surface twice baseWidth wide, a rectangle 100 wide becomes 200 px,
		// which becomes the sticker's drawn width.
		float newBmWidth = getStickerScreenX(sLocation.locationRect.width());

		// Subtracts the padding, scaled as it is drawn, so the image content, not the padded
		// frame, lands on the rectangle's corner.
		float dx = getStickerScreenX(sLocation.locationRect.left)
				- paster.getPadding() * newBmWidth / bmWidth;

		float dy = getStickerScreenY(sLocation.locationRect.top)
				- paster.getPadding() * newBmWidth / bmWidth;

		// The same scale applies to both axes, so the drawn height follows the image's aspect
		// ratio rather than the rectangle's height.
		float s = newBmWidth / bmWidth;



		panTrans.setScale(s, s);
		panTrans.postTranslate(dx, dy);
		surfaceView.addSticker(paster, rotateTrans, panTrans, scaleTrans);

		// The surface drops its selection right after adding, while selectedSticker below still
		// refers to the new sticker.
		surfaceView.cancelSelected();

		textShapeStickers.add(paster);

		// for stickerSelected
		selectedSticker = paster;

		stickerSum++;

		surfaceView.setFocusable(true);
		surfaceView.setTouchResult(true);

		// 设置当前贴纸大小
		surfaceView.replaceCurrentStickerSize((int) bmWidth, (int) bmHeight);

		if (surfaceView.getVisibility() != View.VISIBLE) {
			surfaceView.setVisibility(View.VISIBLE);
		}
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
		surfaceView.onShow();
	}

	/**
	 * 清除或替换字符形贴纸
	 */
	public void clearTextShapeSticker() {
		Iterator<StickerRenderable> iterator;
		StickerRenderable sr;
		for (FOSticker sticker : textShapeStickers) {
			List<StickerRenderable> srs = surfaceView.getStickers();
			// A null list ends the loop, but the tracking list is still cleared below, so those
			// stickers are no longer tracked.
			if (srs == null)
				break;
			iterator = srs.iterator();
			while (iterator.hasNext()) {
				sr = iterator.next();
				// Matches by reference and removes the renderable through the iterator, which
				// avoids a ConcurrentModificationException; it also releases the bitmap and lowers
				// the count.
				if (sr.getSticker() == sticker) {
					sticker.releaseImage();
					iterator.remove();
					stickerSum--;

				}
			}
		}
		textShapeStickers.clear();

	}

	/**
	 * Maps a base-space x to surface pixels, clamps negatives to 0, and returns 0 when there is no
	 * surface; getStickerScreenY does the same with the height and baseHeight.
	 */
	private float getStickerScreenX(float oriX) {
		float x = 0;
		if (surfaceView != null) {
			x = surfaceView.getWidth() * oriX / StickerImageRes.baseWidth;
			if (x > 0) {

			} else {
				x = 0;
			}
		}
		return x;
	}

	private float getStickerScreenY(float oriY) {
		float y = 0;
		if (surfaceView != null) {

			y = surfaceView.getHeight() * oriY / StickerImageRes.baseHeight;

			if (y > 0) {

			} else {
				y = 0;
			}
		}
		return y;
	}

	/**
	 * 对贴纸进行一些操作
	 */
	@Override
	public void stickerSelected(Sticker selectedItem) {
		super.stickerSelected(selectedItem);
	}

	@Override
	public void editButtonClicked() {
		super.editButtonClicked();
		// Both add methods create FOSticker objects, so for those the edit button deletes the
		// sticker. It lowers the count, frees the bitmap, drops the sticker from text-shape
		// tracking (a no-op for plain stickers) and removes it from the surface.
		if (selectedSticker instanceof FOSticker) {

			stickerSum--;
			((FOSticker) selectedSticker).releaseImage();
			textShapeStickers.remove(selectedSticker);

			surfaceView.removeCurSelectedSticker();

			selectedSticker = null;
		}
	}

	/**
	 * 没有选中贴纸时的事件，一般是隐藏编辑界面
	 */
	@Override
	public void noStickerSelected() {
		super.noStickerSelected();
	}

	/**
	 * 选中贴纸后的双击事件
	 */
	@Override
	public void onDoubleClicked() {
		super.onDoubleClicked();
	}

}
