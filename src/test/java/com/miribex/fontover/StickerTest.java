/*
 * Checks the sticker picker on its own, the trip from the photo editor to the picker and back, and
 * how the sticker layer places and counts stickers. The editor only records the picker's launch,
 * so each test builds the picker with openPicker and picks through the grid helper. The choice
 * then reaches the editor through main-looper work that later and idle run. The text-shape tests
 * also use openPicker and grid.
 */
package com.miribex.fontover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.miribex.fontover.activity.StickerActivity;
import com.miribex.fontover.activity.TemplateFontActivity;
import com.miribex.fontover.sticker.FOShowStickerView;
import com.miribex.instatextview.textview.InstaTextView;
import com.miribex.lib.sticker.core.StickerRenderable;
import com.miribex.lib.sticker.view.StickerSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.miribex.fontover.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Runs the full lifecycle, then half a second of looper time so that the pages and grids have
     * content before they are read.
     */
    static StickerActivity openPicker() {
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class).setup().get();
        later(500);
        return picker;
    }

    /**
     * Finds a page's grid by position. A pager child counts only if its grid's adapter has a first
     * item and the grid's parent starts at page times the pager width, so with a 480-wide pager,
     * page 1 must start at 480. Returns null if no child fits.
     */
    static GridView grid(StickerActivity picker, int page) {
        ViewGroup pager = picker.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.sticker_grid);
            if (grid.getAdapter() != null && grid.getAdapter().getItem(0) != null
                    && ((View) grid.getParent()).getLeft() == page * pager.getWidth()) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void pickerPagesTabsAndHint() {
        StickerActivity picker = openPicker();
        View textTab = picker.findViewById(R.id.btn_text_sticker), picTab = picker.findViewById(R.id.btn_picture_sticker);
        View hint = picker.findViewById(R.id.btn_to_picture);
        assertTrue(textTab.isSelected());
        assertEquals(View.VISIBLE, hint.getVisibility());
        GridView texts = grid(picker, 0);
        // The text page shows three stickers; the loop checks that the hint overlaps none of them
        // and that each cell has an image.
        assertEquals(3, texts.getChildCount());
        Rect hintRect = new Rect();
        hint.getGlobalVisibleRect(hintRect);
        for (int i = 0; i < texts.getChildCount(); i++) {
            Rect cell = new Rect();
            texts.getChildAt(i).getGlobalVisibleRect(cell);
            assertFalse("hint covers sticker " + i, Rect.intersects(hintRect, cell));
            assertNotNull(((ImageView) texts.getChildAt(i).findViewById(R.id.sticker_item_image)).getDrawable());
        }
        picTab.performClick();
        assertTrue(picTab.isSelected());
        assertFalse(textTab.isSelected());
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // A second picker starts with the hint already hidden, so the picture-tab choice outlives
        // the first activity.
        StickerActivity again = openPicker();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.btn_to_picture).getVisibility());
        // A volume key leaves the picker open, while the exit button closes it.
        again.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(again.isFinishing());
        again.findViewById(R.id.btn_sticker_exit).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void pickedStickerLandsOnPhotoUpToFive() throws Exception {
        TemplateFontActivity editor = EditorTest.open(photo(800, 600));
        editor.findViewById(R.id.btn_fl_sticker).performClick();
        assertEquals(StickerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        StickerActivity picker = openPicker();
        GridView pictures = grid(picker, 1);
        // The click only recorded the launch. Picking the first picture on page 1 closes this
        // picker, and once the looper runs, one sticker appears on the editor's surface.
        pictures.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        later(500);
        StickerSurfaceView surface = EditorTest.surface(editor);
        assertEquals(1, surface.getStickers().size());
        // The sticker's own centre, mapped through its matrix, must land on the surface centre
        // within a pixel.
        float[] c = {surface.getStickers().get(0).getWidth() / 2f, surface.getStickers().get(0).getHeight() / 2f};
        surface.getStickers().get(0).getMatrix().mapPoints(c);
        assertEquals(surface.getWidth() / 2f, c[0], 1);
        assertEquals(surface.getHeight() / 2f, c[1], 1);
        // (400, 300) is the centre of the 800 by 600 photo; the mask keeps the colour bits and
        // forces full alpha before the comparison.
        int centre = editor.getResultBitmap().getPixel(400, 300);
        assertEquals(Color.rgb(0xab, 0x47, 0xbc), centre & 0xffffff | 0xff000000, 0x0c0c0c);

        // Four more picks through the static listener, cycling resources 0, 1, 2, 0, bring the
        // count to five.
        for (int i = 0; i < 4; i++) {
            StickerActivity.getStickerSelectedListener().onSelected(
                    new com.miribex.fontover.resource.manager.StickerPictureManager(editor).getRes(i % 3));
            later(500);
        }
        assertEquals(5, surface.getStickers().size());
        // Clears the earlier recorded launch so that the null check below sees only what the next
        // click starts.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.btn_fl_sticker).performClick();
        idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.getString(R.string.sticker_limit_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void largeStickerFitsAndCountFollowsDelete() {
        // A bare text view gets a 400 by 300 area. The 1000 by 200 bitmap is scaled to 300 wide
        // (0.3), leaving 50 on each side, and is centred at 150 on the area's height.
        InstaTextView text = new InstaTextView(RuntimeEnvironment.getApplication(), null);
        text.setTextSize(new RectF(0, 0, 400, 300));
        FOShowStickerView show = (FOShowStickerView) text.getShowTextView();
        show.addSticker(Bitmap.createBitmap(1000, 200, Bitmap.Config.ARGB_8888));
        StickerSurfaceView surface = (StickerSurfaceView) show.getChildAt(0);
        StickerRenderable r = surface.getStickers().get(0);
        float[] box = {0, 0, r.getWidth(), r.getHeight()};
        r.getMatrix().mapPoints(box);
        assertEquals(300, box[2] - box[0], 1);
        assertEquals(50, box[0], 1);
        assertEquals(150, (box[1] + box[3]) / 2, 1);
        show.addSticker(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        assertEquals(2, show.getStickerSum());
        // Maps the second sticker's top-right corner to surface coordinates; a tap there removes
        // it, and both the sum and the count drop back to one.
        float[] mark = {surface.getStickers().get(1).getWidth(), 0};
        surface.getStickers().get(1).getMatrix().mapPoints(mark);
        touch(surface, mark[0], mark[1]);
        assertEquals(1, show.getStickerSum());
        assertEquals(1, show.getStickerCount());
    }
}
