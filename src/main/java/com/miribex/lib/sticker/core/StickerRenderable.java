package com.miribex.lib.sticker.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A sticker on the surface with the matrices it was added with; the pan matrix takes the moves.
 */
public class StickerRenderable {
    private Sticker sticker;
    private Matrix rotate, pan, scale;
    int width, height;

    public StickerRenderable(Sticker sticker, Matrix rotate, Matrix pan, Matrix scale) {
        this.sticker = sticker;
        // The matrices are kept by reference, so changes the caller makes to them move the sticker
        // too.
        this.rotate = rotate;
        this.pan = pan;
        this.scale = scale;
        // The size is read once; setSize changes it without touching the sticker.
        width = sticker.getWidth();
        height = sticker.getHeight();
    }

    public Sticker getSticker() {
        return sticker;
    }

    public Matrix getPan() {
        return pan;
    }

    /** Sticker pixels to surface pixels: scale, then rotate, then pan. */
    public Matrix getMatrix() {
        Matrix m = new Matrix(scale);
        m.postConcat(rotate);
        m.postConcat(pan);
        return m;
    }

    public void draw(Canvas canvas) {
        // Overwrites the sticker's transform with the combined matrix on every draw.
        sticker.transform.set(getMatrix());
        sticker.drawInCanvas(canvas);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
