package com.miribex.fontover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests. */
public class Support {

    /** Runs the main looper until the condition holds (worker threads post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10 ms, about ten seconds. Idling first runs what workers have
        // posted.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        // Checks once more, so a late result still passes and a failure reads "timed out".
        assertTrue("timed out", condition.call());
    }

    /** A w x h JPEG file, left half red, right half blue, with mounted storage. */
    public static Uri photo(int w, int h) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        Canvas c = new Canvas(bmp);
        // The clip starts at w / 2, so for an odd w the blue half is the wider one.
        c.clipRect(w / 2, 0, w, h);
        c.drawColor(Color.BLUE);
        File f = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        // JPEG is lossy even at quality 100, so colours blend near the border; the tests compare
        // against thresholds.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return Uri.fromFile(f);
    }

    /** A touch gesture: down at the first point, moves through the rest, up at the last. */
    public static void touch(View v, float... xy) {
        // xy must hold at least one x, y pair. Event times rise with the index, so moves keep
        // their order and the up comes last.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** Runs the main looper through the next ms milliseconds. */
    public static void later(long ms) {
        // Advances the paused looper's clock so tasks delayed by up to ms run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
