package com.miribex.lib.sticker.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something drawn on the sticker surface through its transform.
 */
public abstract class Sticker {
    /**
     * StickerRenderable.draw sets this before each drawInCanvas.
     */
    protected Matrix transform = new Matrix();
    /**
     * 0 to 255; 255 is fully opaque.
     */
    protected int alpha = 255;
    public Sticker(int screenWidth) {
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void drawInCanvas(Canvas canvas);
}
