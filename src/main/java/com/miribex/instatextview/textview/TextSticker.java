/*
 * Builds a one-line text sticker and measures its size once, in the constructor. getWidth,
 * getHeight and drawInCanvas all reuse that size. The text size follows the screen width, and the
 * padding is a third of the text size. The label form draws a filled rounded box behind the text,
 * and the plain form gives the text a black drop shadow instead.
 */
package com.miribex.instatextview.textview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.miribex.lib.sticker.core.Sticker;

/**
 * A line of text; as a label, drawn on a filled rounded box.
 */
public class TextSticker extends Sticker {
    private String text;
    private boolean label;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int padding;
    private int width, height;

    public TextSticker(String text, boolean label, int screenWidth) {
        super(screenWidth);
        this.text = text;
        this.label = label;
        // The text size is a tenth of the screen width, with a floor of 12. For example, 1080
        // gives 108, which makes the padding 36.
        textPaint.setTextSize(Math.max(screenWidth / 10f, 12));
        textPaint.setColor(Color.WHITE);
        if (!label) {
            textPaint.setShadowLayer(2, 1, 1, Color.BLACK);
        }
        boxPaint.setColor(Color.rgb(61, 220, 196));
        padding = (int) (textPaint.getTextSize() / 3);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The box is the text extent plus padding on each side. The height spans ascent to
        // descent, so the text fits between the top and bottom padding.
        width = (int) Math.ceil(textPaint.measureText(text)) + padding * 2;
        height = (int) Math.ceil(fm.descent - fm.ascent) + padding * 2;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void drawInCanvas(Canvas canvas) {
        canvas.save();
        canvas.concat(transform);
        // Only the text paint takes the sticker's alpha; the box keeps boxPaint's own colour.
        textPaint.setAlpha(alpha);
        if (label) {
            canvas.drawRoundRect(new RectF(0, 0, width, height), padding, padding, boxPaint);
        }
        // Ascent is negative, so a baseline at padding minus ascent puts the top of the glyphs at
        // the padding line.
        canvas.drawText(text, padding, padding - textPaint.getFontMetrics().ascent, textPaint);
        canvas.restore();
    }
}
