/*
 * Tests the text-shape screen, which lays a photo under a shape carrying a text sticker and lets
 * stickers be added on top. controller starts the activity with the photo's uri as a string extra.
 * It then polls the main looper until the photo is shown and exactly one sticker, the shape's
 * text, exists, because loading finishes through posts from worker threads. The tests compare the
 * layout, the selection marks in the bars, the five-sticker limit and the square result bitmap
 * before and after gestures.
 */
package com.miribex.fontover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miribex.fontover.activity.HomeActivity;
import com.miribex.fontover.activity.StickerActivity;
import com.miribex.fontover.shape.activity.TextShapeActivity;
import com.miribex.fontover.shape.view.ShapeViewTouch;
import com.miribex.fontover.sticker.FOShowStickerView;
import com.miribex.instatextview.textview.InstaTextView;
import com.miribex.lib.sticker.core.StickerRenderable;
import com.miribex.lib.sticker.view.StickerSurfaceView;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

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
public class TextShapeTest {

    static TextShapeActivity open() throws Exception {
        // The default photo is 800 by 600, with the left half red and the right half blue.
        return open(photo(800, 600));
    }

    static TextShapeActivity open(Uri uri) throws Exception {
        return controller(uri).get();
    }

    static ActivityController<TextShapeActivity> controller(Uri uri) throws Exception {
        Intent intent = new Intent().putExtra("uri", uri.toString());
        ActivityController<TextShapeActivity> controller = Robolectric.buildActivity(TextShapeActivity.class, intent).setup();
        final TextShapeActivity activity = controller.get();
        waitFor(() -> show(activity).getStickerCount() == 1 && touchView(activity).getDrawable() != null);
        // The extra half second lets work delayed after loading run before the tests read the
        // views.
        later(500);
        return controller;
    }

    static FOShowStickerView show(TextShapeActivity activity) {
        return (FOShowStickerView) ((InstaTextView) activity.findViewById(R.id.shape_insta_text_view)).getShowTextView();
    }

    static ShapeViewTouch touchView(TextShapeActivity activity) {
        return activity.findViewById(R.id.shape_view_touch);
    }

    /**
     * The list view's first child is the row that holds one view per item.
     */
    static ViewGroup items(TextShapeActivity activity, int list) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(list)).getChildAt(0);
    }

    /**
     * An item counts as marked when the first view inside it has a colour background, and no
     * background reads as 0. The cast expects every background set here to be a plain colour.
     */
    static int mark(ViewGroup items, int i) {
        View image = ((ViewGroup) items.getChildAt(i)).getChildAt(0);
        return image.getBackground() == null ? 0 : ((ColorDrawable) image.getBackground()).getColor();
    }

    @Test
    public void opensUnderFirstShapeWithItsText() throws Exception {
        TextShapeActivity activity = open();
        Bitmap photo = ((FastBitmapDrawable) touchView(activity).getDrawable()).getBitmap();
        // The 800-wide photo is shown at 640 wide, a factor of 0.8.
        assertEquals(640, photo.getWidth());
        ViewGroup templates = items(activity, R.id.shape_template_list_view);
        assertEquals(Color.rgb(61, 220, 196), mark(templates, 0));
        assertEquals(0, mark(templates, 1));
        StickerSurfaceView surface = (StickerSurfaceView) show(activity).getChildAt(0);
        StickerRenderable text = surface.getStickers().get(0);
        float[] box = {0, 0, text.getWidth(), text.getHeight()};
        text.getMatrix().mapPoints(box);
        float w = surface.getWidth();
        // The text's place is measured in a 960-unit frame scaled to the surface width. It spans
        // 600 units and starts at 180 units, less a 10 dp padding scaled by the sticker's drawn
        // size over its bitmap size. On a 960-wide surface that gives 600 pixels wide, starting at
        // 180 minus the padding.
        assertEquals(w * 600 / 960, box[2] - box[0], 1);
        float padding = activity.getResources().getDisplayMetrics().density * 10 * (box[2] - box[0]) / text.getWidth();
        assertEquals(w * 180 / 960 - padding, box[0], 1);

        // Picking the second template moves the mark to it and keeps the single text sticker.
        templates.getChildAt(1).performClick();
        idle();
        assertEquals(Color.rgb(61, 220, 196), mark(templates, 1));
        assertEquals(0, mark(templates, 0));
        assertEquals(1, show(activity).getStickerCount());
        Bitmap shape = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.shape_image)).getDrawable()).getBitmap();
        assertEquals(Color.rgb(0xff, 0xf5, 0x9d), shape.getPixel(1, 1));
    }

    @Test
    public void screenIsWhiteWhereWidePhotoLeavesHoleAsResultIs() throws Exception {
        // An 800 by 200 photo fitted to the square leaves bands above and below it. A point a
        // quarter of the way down the middle falls in such a band, so the result and the drawn
        // screen must both be white there.
        TextShapeActivity activity = open(photo(800, 200));
        View main = activity.findViewById(R.id.text_shape_main_wiew);
        Bitmap screen = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        main.draw(new Canvas(screen));
        Bitmap result = activity.getResultBitmap();
        // above the photo's band, inside the shape's hole
        assertEquals(Color.WHITE, result.getPixel(result.getWidth() / 2, result.getHeight() / 4));
        assertEquals(Color.WHITE, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 4));
    }

    @Test
    public void stickersFromBarAndPickerUpToFive() throws Exception {
        TextShapeActivity activity = open();
        // The shape's text sticker already counts as one, so the first item in the sticker bar
        // makes two.
        activity.findViewById(R.id.btn_text_shape_sticker).performClick();
        assertTrue(activity.findViewById(R.id.btn_text_shape_sticker).isSelected());
        ViewGroup stickers = items(activity, R.id.shape_sticker_list_view);
        stickers.getChildAt(0).performClick();
        later(500);
        assertEquals(2, show(activity).getStickerCount());
        // The more button only records the picker's launch; the picker is built here, and item 1
        // of its text page becomes the third sticker.
        activity.findViewById(R.id.shape_sticker_more).performClick();
        assertEquals(StickerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StickerActivity picker = StickerTest.openPicker();
        StickerTest.grid(picker, 0).performItemClick(null, 1, 1);
        later(500);
        assertEquals(3, show(activity).getStickerCount());
        stickers.getChildAt(1).performClick();
        later(500);
        stickers.getChildAt(2).performClick();
        later(500);
        assertEquals(5, show(activity).getStickerCount());
        // A sixth pick leaves the count at five and shows the limit toast.
        stickers.getChildAt(0).performClick();
        later(500);
        assertEquals(5, show(activity).getStickerCount());
        assertEquals(activity.getString(R.string.sticker_limit_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoMovesAndZoomsAndResultIsSquare() throws Exception {
        TextShapeActivity activity = open();
        ShapeViewTouch view = touchView(activity);
        // The result is a 640-pixel square, matching the photo's display width.
        int side = 640;
        Bitmap before = activity.getResultBitmap();
        assertEquals(side, before.getWidth());
        assertEquals(side, before.getHeight());
        assertEquals(Color.WHITE, before.getPixel(2, 2));
        // The point (320, 480), a quarter of the way up from the bottom middle, falls on the red
        // text.
        int text = before.getPixel(side / 2, side * 3 / 4); // the shape's text sticker
        assertTrue(Color.red(text) > 200 && Color.green(text) < 60);
        // the photo's red/blue border sits in the middle of the square
        assertTrue(Color.red(before.getPixel(side / 2 - 20, side / 2)) > 200);
        assertTrue(Color.blue(before.getPixel(side / 2 + 20, side / 2)) > 200);
        // touched through the window, as a user does, over the text layer
        View window = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        float scale = view.getScale();
        // Two taps 100 ms apart act as a double tap that zooms in; the longer wait gives the zoom
        // time to finish.
        touch(window, x, y);
        later(100);
        touch(window, x, y);
        later(1000);
        assertTrue(view.getScale() > scale);
        // a drag of a tenth of the view moves the border a tenth of the square
        touch(window, x, y, x + 20, y, x + view.getWidth() / 10f, y);
        later(300);
        Bitmap after = activity.getResultBitmap();
        // With a 640-pixel side, the border moves 64 pixels from 320 to 384, so red is checked at
        // 364 and blue at 404.
        assertTrue(Color.red(after.getPixel(side / 2 + side / 10 - 20, side / 2)) > 200);
        assertTrue(Color.blue(after.getPixel(side / 2 + side / 10 + 20, side / 2)) > 200);

        // The back button closes the screen and starts the home activity.
        activity.findViewById(R.id.btn_text_shape_fl_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
