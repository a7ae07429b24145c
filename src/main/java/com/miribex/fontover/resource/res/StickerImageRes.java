/*
 * A sticker image resource that decodes its icon and full bitmap from assets unless it is an
 * online resource. It can also carry a placement made of a rectangle and a rotation.
 */
package com.miribex.fontover.resource.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.miribex.lib.bitmap.BitmapUtil;
import com.miribex.lib.resource.WBImageRes;
import com.miribex.lib.resource.WBRes;

public class StickerImageRes extends WBImageRes {
	/*透明图片的坐标 以横竖960的透明图为基准*/
	public static final int baseWidth = 960;
	public static final int baseHeight = 960;
	private StickerLocation stickerLocation;

	/**
	 * Every non-ONLINE type, including a null type, is read from assets by file name. Only ONLINE
	 * falls back to the parent's icon loading.
	 */
	public Bitmap getIconBitmap() {

		Bitmap bitmap;

		if (getImageType() != WBRes.LocationType.ONLINE) {

			bitmap = BitmapUtil.getImageFromAssetsFile(
					getResources(), getImageFileName(),
					2);

		} else {

			bitmap = super.getIconBitmap();
		}
		return bitmap;
	}

	/**
	 * Unlike ShapeRes, any type other than ASSERT, including RES and ONLINE, is passed to the
	 * parent loader. Only a null type returns null directly.
	 */
	public Bitmap getLocalImageBitmap() {
		Bitmap bitmap = null;
		if (imageType == null) {
			bitmap = null;
		} else if (imageType == WBRes.LocationType.ASSERT) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			bitmap = BitmapUtil.getImageFromAssetsFile(
					getResources(), imageFileName,
					options);
		} else {
			bitmap = super.getLocalImageBitmap();
		}
		return bitmap;
	}

	/**
	 * Holds where one sticker sits, as a rectangle plus a rotation. The base size constants above
	 * give the frame these coordinates are measured in.
	 */
	public static class StickerLocation {
		public RectF locationRect;
		public float rotate;

	}

	public StickerLocation getStickerLocation() {
		return stickerLocation;
	}

	public void setStickerLocation(StickerLocation stickerLocation) {
		this.stickerLocation = stickerLocation;
	}

}
