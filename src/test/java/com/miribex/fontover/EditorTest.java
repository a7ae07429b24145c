/*
 * Robolectric tests of the editor activity: opening a picture from a uri extra or a shared stream,
 * adding text and label stickers, dragging and deleting them on the sticker surface, building the
 * result bitmap and the order in which the back key closes things. The helpers open the activity
 * and wait until the main view has a drawable, reach the StickerSurfaceView as the first child of
 * the text view's show view, and type words into the edit panel before pressing done. Stickers are
 * found by mapping points in their own pixels through StickerRenderable.getMatrix, so each touch
 * lands on them whatever transform the editor gave them.
 */
package com.miribex.fontover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miribex.fontover.activity.HomeActivity;
import com.miribex.fontover.activity.TemplateFontActivity;
import com.miribex.fontover.sticker.FOShowStickerView;
import com.miribex.fontover.view.MainView;
import com.miribex.instatextview.textview.InstaTextView;
import com.miribex.lib.io.BitmapIoCache;
import com.miribex.lib.sticker.core.StickerRenderable;
import com.miribex.lib.sticker.view.StickerSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.miribex.fontover.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The uri goes in as a string extra named "uri"; the picture arrives after setup returns, so
     * the helper waits for the drawable.
     */
    static TemplateFontActivity open(Uri uri) throws Exception {
        Intent intent = new Intent().putExtra("uri", uri.toString());
        final TemplateFontActivity activity = Robolectric.buildActivity(TemplateFontActivity.class, intent).setup().get();
        waitFor(() -> ((MainView) activity.findViewById(R.id.main_view)).getDrawable() != null);
        return activity;
    }

    static StickerSurfaceView surface(TemplateFontActivity activity) {
        InstaTextView text = activity.findViewById(R.id.insta_text_view);
        // Assumes the sticker surface is the first child of the show view; another layout throws
        // ClassCastException.
        return (StickerSurfaceView) ((ViewGroup) text.getShowTextView()).getChildAt(0);
    }

    /**
     * Opens the panel with the given button, sets the words and presses done.
     */
    static void type(TemplateFontActivity activity, int button, String words) {
        activity.findViewById(button).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText(words);
        activity.findViewById(R.id.edit_done).performClick();
    }

    @Test
    public void opensPhotoFittedAndCached() throws Exception {
        TemplateFontActivity activity = open(photo(1600, 1200));
        MainView main = activity.findViewById(R.id.main_view);
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) main.getDrawable()).getBitmap();
        // A 1600 x 1200 photo is shown as 800 x 600, half on each side.
        assertEquals(800, shown.getWidth());
        assertEquals(600, shown.getHeight());
        // The drawn image rectangle must span the main view's full width.
        assertEquals(main.getWidth(), main.getDrawImageRect().width());
        // The cached copy must have the same 800 px width as the shown bitmap.
        assertEquals(800, BitmapIoCache.getBitmap(TemplateFontActivity.cacheFilterName).getWidth());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.top_name_image)).getDrawable());
    }

    @Test
    public void textGoesOnPhotoAndIntoResult() throws Exception {
        TemplateFontActivity activity = open(photo(800, 600));
        activity.findViewById(R.id.btn_fl_text).performClick();
        // The tool bar hides while the text panel is open and comes back after done.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.template_tool_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_panel).getVisibility());
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Hello");
        activity.findViewById(R.id.edit_done).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.template_tool_bar).getVisibility());
        StickerSurfaceView surface = surface(activity);
        assertEquals(1, surface.getStickers().size());
        // The result has the picture's size, not the screen's.
        Bitmap result = activity.getResultBitmap();
        assertEquals(800, result.getWidth());
        assertEquals(600, result.getHeight());
        // Text of only spaces must add no sticker, so the count stays at 1.
        type(activity, R.id.btn_fl_text, "  ");
        assertEquals(1, surface.getStickers().size());
    }

    @Test
    public void labelMapsFromScreenToPicture() throws Exception {
        TemplateFontActivity activity = open(photo(800, 600));
        type(activity, R.id.btn_fl_label, "Hi");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.const_layout).getVisibility());
        StickerSurfaceView surface = surface(activity);
        StickerRenderable label = surface.getStickers().get(0);
        // A point 4 px in from the label's left edge at half its height, mapped to surface pixels.
        float[] p = {4, label.getHeight() / 2f};
        label.getMatrix().mapPoints(p);
        float centreY = p[1];
        // drag the label by its left edge to the left part of the picture
        touch(surface, p[0], p[1], p[0] - 20, p[1], 10, 30);
        label.getMatrix().mapPoints(p = new float[]{4, label.getHeight() / 2f});
        // After the drag that point must sit at surface x 10 within 1 px.
        assertEquals(10, p[0], 1f);
        // Surface to picture factor; e.g. a 400 px wide surface gives 800 / 400 = 2.
        float scale = 800f / surface.getWidth();
        Bitmap result = activity.getResultBitmap();
        int at = result.getPixel((int) (p[0] * scale), (int) (p[1] * scale));
        // The label's pixel in the result must be mostly green.
        assertTrue(Color.green(at) > 180 && Color.red(at) < 120);
        // The pixel at picture x 400 on the row where the label first sat must differ from the
        // label's pixel.
        int before = result.getPixel(400, (int) (centreY * scale));
        assertNotEquals(at, before);
    }

    @Test
    public void stickerDraggedAndDeleted() throws Exception {
        TemplateFontActivity activity = open(photo(800, 600));
        type(activity, R.id.btn_fl_text, "Move me");
        StickerSurfaceView surface = surface(activity);
        StickerRenderable text = surface.getStickers().get(0);
        // The sticker's centre in its own pixels, mapped to the surface, gives where to press.
        float[] c = {text.getWidth() / 2f, text.getHeight() / 2f};
        text.getMatrix().mapPoints(c);
        touch(surface, c[0], c[1], c[0] + 15, c[1] + 25);
        float[] moved = {text.getWidth() / 2f, text.getHeight() / 2f};
        text.getMatrix().mapPoints(moved);
        // The centre must move by exactly the finger's travel, within half a pixel, since moves
        // post-translate the pan matrix.
        assertEquals(c[0] + 15, moved[0], 0.5f);
        assertEquals(c[1] + 25, moved[1], 0.5f);
        // The sticker's top right corner is where the delete mark is drawn; a tap there must leave
        // no stickers.
        float[] mark = {text.getWidth(), 0};
        text.getMatrix().mapPoints(mark);
        touch(surface, mark[0], mark[1]);
        assertEquals(0, surface.getStickers().size());
    }

    @Test
    public void backKeyClosesPanelThenGoesHome() throws Exception {
        TemplateFontActivity activity = open(photo(400, 300));
        activity.findViewById(R.id.btn_fl_text).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("unsent");
        // The first back closes the open text panel without adding the unsent text.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, activity.findViewById(R.id.edit_panel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.template_tool_bar).getVisibility());
        activity.findViewById(R.id.btn_fl_label).performClick();
        // With the label panel open, back returns to const_layout, adds no sticker and keeps the
        // activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.const_layout).getVisibility());
        assertEquals(0, surface(activity).getStickers().size());
        assertFalse(activity.isFinishing());
        // The third back finishes the editor and starts HomeActivity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharedInImageOpensAndMissingStreamCloses() throws Exception {
        // The picture arrives as EXTRA_STREAM of an ACTION_SEND intent, as when another app shares
        // an image.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo(400, 300));
        final TemplateFontActivity activity = Robolectric.buildActivity(TemplateFontActivity.class, send).setup().get();
        waitFor(() -> ((MainView) activity.findViewById(R.id.main_view)).getDrawable() != null);
        // A share with no stream must close the editor and show the no image warning.
        TemplateFontActivity empty = Robolectric.buildActivity(TemplateFontActivity.class,
                new Intent(Intent.ACTION_SEND).setType("image/png")).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
    }
}
