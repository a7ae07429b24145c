/*
 * Robolectric tests for the photo filter bars in the editor and the text-shape screen, the effect
 * selector tabs, and the static bitmap helpers they rely on. Each screen test opens its screen
 * with a generated photo, taps a filter button, and clicks a row in the horizontal list. The row
 * index equals the GPUFilterType ordinal. It then waits for the displayed bitmap object to change
 * before sampling a pixel. Pixel checks allow a small tolerance per channel, because filtering
 * rounds.
 */
package com.miribex.fontover;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.fontover.activity.TemplateFontActivity;
import com.miribex.fontover.shape.activity.TextShapeActivity;
import com.miribex.fontover.view.FilterBarView;
import com.miribex.fontover.view.MainView;
import com.miribex.fontover.view.part.MenuFilterSelector;
import com.miribex.instafilter.GPUFilter;
import com.miribex.instafilter.GPUFilterType;
import com.miribex.instafilter.activity.part.ViewSelectorEffect;
import com.miribex.instatextview.textview.InstaTextView;
import com.miribex.lib.resource.WBRes;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.miribex.fontover.Support.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /** The rows of the horizontal list inside a view. */
    static ViewGroup rows(View parent) {
        // The horizontal list holds one container as child 0, and that container holds one child
        // view per row, so row i of a filter bar is reachable as getChildAt(i).
        return (ViewGroup) ((ViewGroup) parent.findViewById(R.id.horizontalListView2)).getChildAt(0);
    }

    /**
     * Filtering finishes off the test thread, so this polls until the drawable holds a different
     * Bitmap instance than before; passing null just waits for any bitmap, then it samples pixel
     * (10, 10).
     */
    static int shownPixel(final MainView main, final Bitmap before) throws Exception {
        waitFor(() -> ((BitmapDrawable) main.getDrawable()).getBitmap() != before);
        return ((BitmapDrawable) main.getDrawable()).getBitmap().getPixel(10, 10);
    }

    /**
     * Each filter is applied to the unfiltered photo rather than to the previous result. Opening
     * the bar shrinks the text view, and closing it removes the bar and restores the full height.
     */
    @Test
    public void editorFilterBarFiltersWithoutStacking() throws Exception {
        TemplateFontActivity activity = EditorTest.open(photo(800, 600));
        MainView main = activity.findViewById(R.id.main_view);
        View showView = ((InstaTextView) activity.findViewById(R.id.insta_text_view)).getShowTextView();
        int fullHeight = main.getDrawImageRect().height();
        activity.findViewById(R.id.btn_fl_overlay).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.btn_fl_overlay).isSelected());
        ViewGroup rows = rows(activity.findViewById(R.id.menu_filter_selector));
        // One row per filter type, in ordinal order, which is what lets the clicks below index
        // rows by ordinal.
        assertEquals(GPUFilterType.values().length, rows.getChildCount());
        assertTrue(showView.getHeight() < fullHeight);

        rows.getChildAt(GPUFilterType.GRAY.ordinal()).performClick();
        int gray = shownPixel(main, null);
        assertEquals(Color.red(gray), Color.green(gray), 2);
        assertEquals(76, Color.red(gray), 3);
        // If INVERT were applied on top of the gray result, red and green would stay equal. Red
        // near 0 with green near 255 therefore shows the unfiltered photo was the input.
        rows.getChildAt(GPUFilterType.INVERT.ordinal()).performClick();
        // The current bitmap is captured before waiting, so the wait ends only when the INVERT
        // result replaces the GRAY one.
        int inverted = shownPixel(main, ((BitmapDrawable) main.getDrawable()).getBitmap());
        assertEquals(0, Color.red(inverted), 3);
        assertEquals(255, Color.green(inverted), 3);
        rows.getChildAt(GPUFilterType.NOFILTER.ordinal()).performClick();
        assertEquals(254, Color.red(shownPixel(main, ((BitmapDrawable) main.getDrawable()).getBitmap())), 3);

        activity.findViewById(R.id.btn_fl_overlay).performClick();
        idle();
        assertNull(activity.findViewById(R.id.menu_filter_selector));
        assertEquals(fullHeight, showView.getHeight());
    }

    /**
     * The text-shape screen runs the same filter bar against its touch view's bitmap, and the
     * filtered bitmap must survive a full pause-to-resume cycle.
     */
    @Test
    public void textShapeFilterBarFiltersItsPhoto() throws Exception {
        ActivityController<TextShapeActivity> controller = TextShapeTest.controller(photo(800, 600));
        final TextShapeActivity activity = controller.get();
        activity.findViewById(R.id.btn_text_shape_filter).performClick();
        assertTrue(activity.findViewById(R.id.btn_text_shape_filter).isSelected());
        View bar = activity.findViewById(R.id.menu_filter_selector);
        // The bar's container sits at the top of its parent.
        assertEquals(0, ((View) bar.getParent()).getTop());
        final Bitmap before = ((FastBitmapDrawable) TextShapeTest.touchView(activity).getDrawable()).getBitmap();
        rows(bar).getChildAt(GPUFilterType.INVERT.ordinal()).performClick();
        waitFor(() -> ((FastBitmapDrawable) TextShapeTest.touchView(activity).getDrawable()).getBitmap() != before);
        int inverted = ((FastBitmapDrawable) TextShapeTest.touchView(activity).getDrawable()).getBitmap().getPixel(10, 10);
        assertEquals(0, Color.red(inverted), 3);
        assertEquals(255, Color.blue(inverted), 3);
        // back from the sticker picker, the filtered photo stays
        controller.pause().stop().restart().start().resume();
        // After the restart the screen shows a dialog while it reloads; sampling waits until that
        // dialog closes so the pixel is read from the reloaded state.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        inverted = ((FastBitmapDrawable) TextShapeTest.touchView(activity).getDrawable()).getBitmap().getPixel(10, 10);
        assertEquals(0, Color.red(inverted), 3);
    }

    /**
     * dispose() followed by iniView() must rebuild working rows: one click on row 1 reaches the
     * listener exactly once.
     */
    @Test
    public void filterBarWorksAgainAfterDispose() {
        FilterBarView bar = new FilterBarView(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        final List<WBRes> picks = new ArrayList<>();
        bar.setmListener(new FilterBarView.OnFilterBarViewListener() {
            public void resourceFilterChanged(WBRes res, String category, int count, int pos) {
                picks.add(res);
            }

            public void onFilterBarDisappear() {
            }
        });
        bar.dispose();
        bar.iniView();
        rows(bar).getChildAt(1).performClick();
        assertEquals(1, picks.size());
    }

    /**
     * The selector starts on the LENS tab with three rows. Each pick reports
     * name/category/position. Re-selecting the current tab keeps the same row views, and after
     * dispose() a row click only shows the icon error toast.
     */
    @Test
    public void effectSelectorTabsPicksAndDispose() {
        ViewSelectorEffect effect = new ViewSelectorEffect(RuntimeEnvironment.getApplication(), null);
        Bitmap src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        effect.setSrcBitmap(src);
        effect.initData();
        final List<String> picks = new ArrayList<>();
        effect.setWBOnResourceChangedListener((WBRes res, String category, int count, int pos) ->
                picks.add(res.getName() + "/" + category + "/" + pos));
        assertEquals(ViewSelectorEffect.LENS, effect.mode);
        assertEquals(View.VISIBLE, effect.findViewById(R.id.vSel_Lens).getVisibility());
        assertEquals(View.INVISIBLE, effect.findViewById(R.id.vSel_Art).getVisibility());
        assertEquals(3, rows(effect).getChildCount());
        rows(effect).getChildAt(1).performClick();

        effect.findViewById(R.id.vArt).performClick();
        assertEquals(View.VISIBLE, effect.findViewById(R.id.vSel_Art).getVisibility());
        assertEquals(View.INVISIBLE, effect.findViewById(R.id.vSel_Lens).getVisibility());
        View artRow = rows(effect).getChildAt(2);
        effect.findViewById(R.id.vArt).performClick();
        // Clicking the already selected tab must not rebuild the list; assertSame proves the row
        // view is the same instance.
        assertSame(artRow, rows(effect).getChildAt(2));
        artRow.performClick();
        effect.findViewById(R.id.vBokeh).performClick();
        rows(effect).getChildAt(0).performClick();
        // The LENS and BOKEH tabs both report the category Mask, and only the ART tab reports Art.
        assertEquals(List.of("Warm/Mask/1", "Vivid/Art/2", "Fade/Mask/0"), picks);

        effect.dispose();
        rows(effect).getChildAt(0).performClick();
        // After dispose() a row click posts the error toast instead of calling the listener, so
        // picks keeps its three entries.
        assertEquals(effect.getResources().getString(R.string.effect_icon_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The expected sepia values match the common sepia weights, e.g. red = 0.393·200 + 0.769·100 +
     * 0.189·50 ≈ 165, with green ≈ 147 and blue ≈ 114 by the same rule. NOFILTER keeps the pixel,
     * and a null source gives null.
     */
    @Test
    public void filterPixelsFollowTheirMatrix() {
        Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.rgb(200, 100, 50));
        Bitmap sepia = GPUFilter.filterForType(null, src, GPUFilterType.SEPIA);
        // The filter returns a new bitmap, leaving the source untouched.
        assertNotSame(src, sepia);
        int p = sepia.getPixel(0, 0);
        assertEquals(165, Color.red(p), 1);
        assertEquals(147, Color.green(p), 1);
        assertEquals(114, Color.blue(p), 1);
        assertEquals(Color.rgb(200, 100, 50), GPUFilter.filterForType(null, src, GPUFilterType.NOFILTER).getPixel(0, 0));
        assertNull(GPUFilter.filterForType(null, null, GPUFilterType.GRAY));
    }

    /**
     * centerSquareScaleBitmap crops the central square and scales it to the requested size. A
     * 400×300 source keeps x = 50..349, so the red column at x = 0 is cut away and pixel (0, 65)
     * is blue.
     */
    @Test
    public void thumbnailIsCentreSquare() {
        Bitmap wide = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        for (int y = 0; y < 300; y++) {
            wide.setPixel(0, y, Color.RED);
        }
        Bitmap square = MenuFilterSelector.centerSquareScaleBitmap(wide, 130);
        assertEquals(130, square.getWidth());
        assertEquals(130, square.getHeight());
        assertEquals(Color.BLUE, square.getPixel(0, 65));
        Bitmap small = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        // A source narrower than the requested size (100 < 130) comes back as the same instance,
        // not a copy.
        assertSame(small, MenuFilterSelector.centerSquareScaleBitmap(small, 130));
        // A requested size of 0 yields null.
        assertNull(MenuFilterSelector.centerSquareScaleBitmap(wide, 0));
    }
}
