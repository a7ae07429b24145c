/*
 * Keeps stickers in a list drawn in order, so later ones draw over earlier ones, and hit tests
 * them from the last one back so the topmost wins. A down touch first checks the selected
 * sticker's delete mark, then the stickers; a hit selects the sticker and reports a single or
 * double tap, while a miss clears the selection and returns false. A press on the mark only calls
 * editButtonClicked; this view does not remove the sticker itself then. Moves shift the selected
 * sticker's pan matrix by the finger's travel, and corners, hit tests and drawing all go through
 * StickerRenderable.getMatrix.
 */
package com.miribex.lib.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.lib.sticker.core.Sticker;
import com.miribex.lib.sticker.core.StickerRenderable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers and lets the user select, drag and delete them; the selected one gets a frame
 * with a delete mark at its top right corner. It takes touches once setTouchResult(true) is set,
 * and then only those on a sticker or the delete mark.
 */
public class StickerSurfaceView extends View {
    /**
     * Largest gap in event time between two downs on the same sticker that still counts as a
     * double tap.
     */
    private static final long DOUBLE_TAP_MS = 300;

    private List<StickerRenderable> stickers = new ArrayList<StickerRenderable>();
    private StickerRenderable selected;
    private StickerStateCallback callback;
    private boolean touchResult;
    /**
     * Last finger position, set on down and on each applied move, so each move adds only the
     * travel since the previous one.
     */
    private float lastX, lastY;
    private long lastTapTime;
    /**
     * Sticker of the last down that hit one; a down that hits none clears it, so a miss in between
     * breaks a double tap.
     */
    private Sticker lastTapSticker;
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Delete mark radius of 12 dp, so 24 px on a density-2 screen.
     */
    private float markRadius;

    public StickerSurfaceView(Context context) {
        super(context);
        markRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCallback(StickerStateCallback callback) {
        this.callback = callback;
    }

    /**
     * The new sticker becomes the selected one; the matrices are stored as given, so later moves
     * change the caller's pan matrix.
     */
    public void addSticker(Sticker sticker, Matrix rotate, Matrix pan, Matrix scale) {
        selected = new StickerRenderable(sticker, rotate, pan, scale);
        stickers.add(selected);
        invalidate();
    }

    /**
     * Returns the list itself, so changes made through it affect what is drawn and hit.
     */
    public List<StickerRenderable> getStickers() {
        return stickers;
    }

    public void cancelSelected() {
        selected = null;
        invalidate();
    }

    public void removeCurSelectedSticker() {
        if (selected != null) {
            stickers.remove(selected);
            selected = null;
            invalidate();
        }
    }

    /**
     * Changes only the stored size used for hit tests and the frame, not the sticker's own width
     * and height.
     */
    public void replaceCurrentStickerSize(int w, int h) {
        if (selected != null) {
            selected.setSize(w, h);
        }
    }

    /**
     * While false, every down returns false, so no gesture reaches this view.
     */
    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    public void onShow() {
        invalidate();
    }

    /** The sticker corners on the surface: left top, right top, right bottom, left bottom. */
    private float[] corners(StickerRenderable r) {
        float[] pts = {0, 0, r.getWidth(), 0, r.getWidth(), r.getHeight(), 0, r.getHeight()};
        r.getMatrix().mapPoints(pts);
        return pts;
    }

    /**
     * Maps the touch back into sticker pixels, so a rotated or scaled sticker is hit only inside
     * its own rectangle; a matrix with no inverse, such as a zero scale, hits nothing.
     */
    private boolean contains(StickerRenderable r, float x, float y) {
        Matrix inverse = new Matrix();
        if (!r.getMatrix().invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= r.getWidth() && p[1] <= r.getHeight();
    }

    private boolean onDeleteMark(float x, float y) {
        if (selected == null) {
            return false;
        }
        float[] c = corners(selected);
        // The hit area around the top right corner is 1.5 times the drawn radius, e.g. 36 px when
        // the radius is 24 px.
        return Math.hypot(x - c[2], y - c[3]) <= markRadius * 1.5f;
    }

    /** Draws every sticker at its place; the frame too when withFrame. */
    public void drawStickers(Canvas canvas, boolean withFrame) {
        for (StickerRenderable r : stickers) {
            r.draw(canvas);
        }
        if (withFrame && selected != null) {
            float[] c = corners(selected);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            // Joins each corner to the next, wrapping with % 8 so the last edge closes back to the
            // first corner.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(Color.RED);
            canvas.drawCircle(c[2], c[3], markRadius, framePaint);
            framePaint.setColor(Color.WHITE);
            // Two diagonals reaching half the radius each way draw the cross inside the mark.
            float d = markRadius / 2;
            canvas.drawLine(c[2] - d, c[3] - d, c[2] + d, c[3] + d, framePaint);
            canvas.drawLine(c[2] + d, c[3] - d, c[2] - d, c[3] + d, framePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!touchResult) {
                    return false;
                }
                lastX = x;
                lastY = y;
                // The mark is checked before the stickers, so a press on it is never taken as a
                // tap on a sticker beneath.
                if (onDeleteMark(x, y)) {
                    if (callback != null) callback.editButtonClicked();
                    invalidate();
                    return true;
                }
                StickerRenderable hit = null;
                // Searches from the end of the list, the sticker drawn last, and stops at the
                // first hit.
                for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                    if (contains(stickers.get(i), x, y)) hit = stickers.get(i);
                }
                if (hit == null) {
                    selected = null;
                    lastTapSticker = null;
                    invalidate();
                    if (callback != null) callback.noStickerSelected();
                    // a touch on no sticker goes on to the views below
                    return false;
                }
                selected = hit;
                invalidate();
                // A double tap is the same sticker as the last hit less than 300 ms later in event
                // time; it reports onDoubleClicked instead of stickerSelected.
                if (hit.getSticker() == lastTapSticker && event.getEventTime() - lastTapTime < DOUBLE_TAP_MS) {
                    if (callback != null) callback.onDoubleClicked();
                } else if (callback != null) {
                    callback.stickerSelected(hit.getSticker());
                }
                // Recorded after a double tap too, so a third quick tap counts as another double
                // tap.
                lastTapSticker = hit.getSticker();
                lastTapTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves with no selection are still consumed.
                if (selected != null) {
                    // Post-translating the pan matrix moves the sticker in screen pixels whatever
                    // its rotation and scale, since pan is applied last.
                    selected.getPan().postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            // Up and every other action are consumed with no effect.
            default:
                return true;
        }
    }
}
