package com.miribex.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.miribex.lib.sticker.core.Sticker;
import com.miribex.lib.sticker.view.StickerStateCallback;
import com.miribex.lib.sticker.view.StickerSurfaceView;

/**
 * Holds the sticker surface and answers its callbacks; text stickers are removed with their
 * delete mark.
 */
public class ShowTextStickerView extends FrameLayout implements StickerStateCallback {
    protected StickerSurfaceView surfaceView;
    protected Sticker selectedSticker;

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new StickerSurfaceView(context);
        surfaceView.setCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Adds a text sticker centred on the surface. */
    public void addTextSticker(TextSticker sticker) {
        // Centres the sticker. For example, a 960 x 960 surface and a 400 x 100 sticker give a
        // translation of 280, 430.
        Matrix pan = new Matrix();
        pan.setTranslate((surfaceView.getWidth() - sticker.getWidth()) / 2f,
                (surfaceView.getHeight() - sticker.getHeight()) / 2f);
        // Only the second matrix carries the centring; the other two are identities.
        surfaceView.addSticker(sticker, new Matrix(), pan, new Matrix());
        // The new sticker becomes the selection.
        selectedSticker = sticker;
        surfaceView.setTouchResult(true);
        surfaceView.onShow();
    }

    @Override
    public void stickerSelected(Sticker sticker) {
        selectedSticker = sticker;
    }

    @Override
    public void editButtonClicked() {
        // Only a text sticker is removed; any other selected sticker stays.
        if (selectedSticker instanceof TextSticker) {
            surfaceView.removeCurSelectedSticker();
            selectedSticker = null;
        }
    }

    @Override
    public void noStickerSelected() {
        selectedSticker = null;
    }

    @Override
    public void onDoubleClicked() {
    }

    public int getStickerCount() {
        return surfaceView.getStickers().size();
    }

    public void setSurfaceVisibility(int visibility) {
        surfaceView.setVisibility(visibility);
    }

    /** All stickers, without the selection frame, in a new bitmap of the surface's size. */
    public Bitmap getResultBitmap() {
        // Before layout the size is zero, and createBitmap rejects a zero size, so this returns
        // null instead.
        if (surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        surfaceView.drawStickers(new Canvas(result), false);
        return result;
    }

    /** Places the view and its surface: the surface gets w x h, the view shows showHeight of it. */
    void place(float left, float top, int w, int h, int showHeight) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, showHeight);
        lp.leftMargin = (int) left;
        lp.topMargin = (int) top;
        setLayoutParams(lp);
        // A negative h keeps the surface's current layout params.
        if (h >= 0) {
            surfaceView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        }
        // measured and laid out now, so a layout pass already under way keeps these sizes
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(showHeight, MeasureSpec.EXACTLY));
        layout(lp.leftMargin, lp.topMargin, lp.leftMargin + w, lp.topMargin + showHeight);
    }

    public void dispose() {
        // Empties the surface's own sticker list and drops the selection.
        surfaceView.getStickers().clear();
        selectedSticker = null;
    }
}
