/*
 * Robolectric tests of the crop screen: opening it from the editor, choosing a fixed ratio,
 * dragging and resizing the crop box, and the picture the editor shows after OK or Back. The crop
 * helper starts CropActivity from the intent the editor fired, and close presses a button, then
 * hands the crop's result code back to the editor through receiveResult before tearing the crop
 * activity down. The last test drives a bare CropImageView at a known size, so the box positions
 * and source pixels can be checked as exact numbers.
 */
package com.miribex.fontover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miribex.fontover.activity.CropActivity;
import com.miribex.fontover.activity.TemplateFontActivity;
import com.miribex.fontover.view.MainView;
import com.miribex.fontover.view.crop.CropImageView;
import com.miribex.lib.io.BitmapIoCache;
import com.miribex.lib.swap.SwapBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.miribex.fontover.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /**
     * Bitmap the editor's main view currently shows; the cast throws when its drawable is not a
     * BitmapDrawable.
     */
    static Bitmap shown(TemplateFontActivity editor) {
        return ((BitmapDrawable) ((MainView) editor.findViewById(R.id.main_view)).getDrawable()).getBitmap();
    }

    /** Opens the crop screen from the editor; the caller presses OK or Back. */
    static ActivityController<CropActivity> crop(TemplateFontActivity editor) {
        // The crop button must start CropActivity; its intent is reused to build that activity, so
        // the editor's extras reach it.
        editor.findViewById(R.id.btn_fl_crop).performClick();
        idle();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CropActivity.class, intent).setup();
    }

    /**
     * Presses OK or Back, checks the crop screen finishes, and delivers its result code to the
     * editor with no data intent.
     */
    static void close(TemplateFontActivity editor, ActivityController<CropActivity> controller, View button) {
        button.performClick();
        assertTrue(controller.get().isFinishing());
        shadowOf(editor).receiveResult(new Intent(editor, CropActivity.class),
                shadowOf(controller.get()).getResultCode(), null);
        controller.pause().stop().destroy();
    }

    @Test
    public void okShowsSourcePixelsUnderBox() throws Exception {
        TemplateFontActivity editor = EditorTest.open(photo(800, 400));
        View surface = EditorTest.surface(editor);
        // Copied so the comparison uses the pixels shown before OK replaced them.
        Bitmap source = shown(editor).copy(Bitmap.Config.ARGB_8888, false);
        ActivityController<CropActivity> controller = crop(editor);
        // The sticker surface must be hidden while the crop screen is open.
        assertEquals(View.INVISIBLE, surface.getVisibility());
        CropActivity cropActivity = controller.get();
        CropImageView view = cropActivity.findViewById(R.id.img_display);
        // With no ratio chosen the crop box starts as the whole image rectangle.
        assertEquals(view.getImageRect(), view.getCropRect());
        ViewGroup items = (ViewGroup) ((ViewGroup) cropActivity.findViewById(R.id.crop_bottom_bar)).getChildAt(0);
        // The bottom bar holds eight ratio items, and item 3 is 1:1.
        assertEquals(8, items.getChildCount());
        items.getChildAt(3).performClick(); // 1:1
        RectF box = view.getCropRect();
        // Square within 1 px.
        assertEquals(box.width(), box.height(), 1);
        ImageView icon = (ImageView) ((ViewGroup) items.getChildAt(3)).getChildAt(0);
        // The chosen item's icon must change, checked by the colour of its pixel at (20, 20).
        assertEquals(Color.rgb(0x3d, 0xde, 0xc4), ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(20, 20));
        // drag the box to the left edge: it stays inside the picture
        touch(view, box.centerX(), box.centerY(), box.centerX() - 1000, box.centerY());
        // The box's left edge must meet the image's left edge within half a pixel.
        assertEquals(view.getImageRect().left, view.getCropRect().left, 0.5f);

        close(editor, controller, cropActivity.findViewById(R.id.overlayAccept));
        Bitmap cropped = shown(editor);
        // An 800 x 400 photo cropped 1:1 at its left edge leaves 400 x 400, within 2 px.
        assertEquals(400, cropped.getWidth(), 2);
        assertEquals(400, cropped.getHeight(), 2);
        // Samples every 7th column along a line of slope 1/2; since the crop starts at the
        // source's left and top edges, the same coordinates must hold the same pixels.
        for (int x = 0; x < cropped.getWidth(); x += 7) {
            assertEquals(source.getPixel(x, x / 2), cropped.getPixel(x, x / 2));
        }
        // The cache named by cacheFilterName must hold the cropped picture's width too.
        assertEquals(cropped.getWidth(), BitmapIoCache.getBitmap(TemplateFontActivity.cacheFilterName).getWidth());
        // The sticker surface must be shown again after the crop screen closes.
        assertEquals(View.VISIBLE, surface.getVisibility());
    }

    @Test
    public void backKeepsPhotoAndNoPictureCloses() throws Exception {
        TemplateFontActivity editor = EditorTest.open(photo(800, 400));
        Bitmap before = shown(editor);
        ActivityController<CropActivity> controller = crop(editor);
        close(editor, controller, controller.get().findViewById(R.id.overlayBack));
        // Back must leave the very same bitmap object on screen, not a copy.
        assertSame(before, shown(editor));

        // With nothing in SwapBitmap.swapIn the crop screen has no picture, so it must close at
        // once and show the no image warning.
        SwapBitmap.swapIn = null;
        CropActivity empty = Robolectric.buildActivity(CropActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratiosKeepBoxInsidePictureAndMapToSource() {
        // Built with no activity, so its size comes only from the layout call below.
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
        Bitmap src = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.BLUE);
        // Columns 0 to 99 are red and the rest blue, so the crop's first source column can be read
        // from the colours.
        for (int x = 0; x < 100; x++) for (int y = 0; y < 200; y++) src.setPixel(x, y, Color.RED);
        view.setDrawable(new BitmapDrawable(view.getResources(), src), 0, 0);
        view.layout(0, 0, 200, 200);
        // A 400 x 200 image fitted into 200 x 200 is scaled by 0.5 to 200 x 100 and centred at top
        // 50, and the box starts as that rectangle.
        assertEquals(new RectF(0, 50, 200, 150), view.getCropRect());
        view.setFloatRatioWH(0.5f);
        // Width over height of 0.5: the tallest box that fits is 100 high and 50 wide, centred at
        // x 75 to 125.
        assertEquals(new RectF(75, 50, 125, 150), view.getCropRect());
        // resize from the bottom right corner: the ratio stays and the box stays inside
        touch(view, 125, 150, 300, 300);
        RectF box = view.getCropRect();
        // Width over height stays 0.5 within 0.01, and the box stays inside the fitted image.
        assertEquals(0.5f, box.width() / box.height(), 0.01f);
        assertTrue(new RectF(0, 50, 200, 150).contains(box));
        view.setFloatRatioWH(1);
        // At ratio 1 the box is dragged 150 px left from its centre and stops at the image's left
        // edge, giving x 0 to 100.
        touch(view, 100, 100, -50, 100);
        assertEquals(new RectF(0, 50, 100, 150), view.getCropRect());
        Bitmap crop = view.getCropImage();
        // The 100 px box maps back at scale 2 to 200 source pixels.
        assertEquals(200, crop.getWidth());
        // Source column 99 is the last red one and 100 the first blue, so the crop starts at
        // source x 0.
        assertEquals(Color.RED, crop.getPixel(99, 10));
        assertEquals(Color.BLUE, crop.getPixel(100, 10));
    }
}
