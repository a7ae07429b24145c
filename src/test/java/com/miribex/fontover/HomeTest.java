/*
 * Robolectric tests for the home screen: the flipping background and first-touch hint, the gallery
 * and camera pick flows, the settings popup, the rating agent and dialog, and the recommendation
 * list with its inline ad. The helpers build a fully set-up HomeActivity, pop the next launched
 * intent, and hand back an OK result for a request. Several checks build a fresh HomeActivity
 * after an action to show that the state behind a hint, a new-item marker, a use count or a rating
 * decision is kept beyond one activity instance.
 */
package com.miribex.fontover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miribex.fontover.activity.HomeActivity;
import com.miribex.fontover.activity.TemplateFontActivity;
import com.miribex.fontover.shape.activity.TextShapeActivity;
import com.miribex.lib.feedback.Feedback;
import com.miribex.lib.rate.RateAgent;
import com.miribex.lib.rate.dialog.RateDialog;
import com.miribex.lib.recommend.local.CardRecommendActivity;
import com.miribex.lib.recommend.local.CardRecommendAdapter;
import com.miribex.lib.recommend.local.CardRecommendManager;
import com.miribex.lib.store.StoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.miribex.fontover.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static HomeActivity home() {
        // setup() runs create, start and resume, so the views and click handlers exist when the
        // test uses them.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch
        // and a second call cannot see the same one twice.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void answer(Activity activity, Intent request, Intent data) {
        // Delivers the result as RESULT_OK for the given request intent, which routes it to the
        // activity's result handling for that request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    /**
     * The hint is one extra child of the root layout until the first touch, and a newly built
     * HomeActivity afterwards has one child fewer, so dismissing it outlasts the activity.
     */
    @Test
    public void backgroundsFlipAndHintShowsUntilFirstTouch() throws Exception {
        HomeActivity home = home();
        ViewFlipper flipper = home.findViewById(R.id.bg_flipper);
        ViewGroup root = home.findViewById(R.id.home_root_layout);
        int withHint = root.getChildCount();
        // the flips come from a timer thread every 4 s
        waitFor(() -> flipper.getDisplayedChild() == 1);
        flipper.performClick();
        assertEquals(withHint - 1, home().<ViewGroup>findViewById(R.id.home_root_layout).getChildCount());
    }

    /**
     * An OK result without a URI only shows a toast and keeps the screen open. With a URI, the
     * gallery button opens TemplateFontActivity and a click on the background opens
     * TextShapeActivity, each receiving the URI string as the uri extra.
     */
    @Test
    public void galleryAndShapePicksOpenEditors() {
        HomeActivity home = home();
        home.findViewById(R.id.btn_home_gallery).performClick();
        Intent pick = next(home);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        answer(home, pick, new Intent());
        assertEquals("The image does not exist!", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        answer(home, pick, new Intent().setData(Uri.parse("content://media/1")));
        Intent open = next(home);
        assertEquals(TemplateFontActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("content://media/1", open.getStringExtra("uri"));

        HomeActivity again = home();
        again.findViewById(R.id.bg_flipper).performClick();
        // Clicking the flipper starts the same pick intent, answered straight away with a second
        // content URI.
        answer(again, next(again), new Intent().setData(Uri.parse("content://media/2")));
        assertEquals(TextShapeActivity.class.getName(), next(again).getComponent().getClassName());
    }

    /**
     * The camera intent writes to capture.jpg under a .tmpb folder. The result carries no data
     * because the file path is already known, and opening the editor is asynchronous, hence the
     * wait, after which home finishes.
     */
    @Test
    public void cameraWritesCaptureThenOpensIt() throws Exception {
        // The capture path is only offered when external storage reports as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = home();
        home.findViewById(R.id.btn_home_camera).performClick();
        Intent capture = next(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.getPath().endsWith("/.tmpb/capture.jpg"));
        answer(home, capture, null);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = next(home);
        assertEquals(TemplateFontActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(output.toString(), open.getStringExtra("uri"));
        assertTrue(home.isFinishing());
    }

    /**
     * The settings button toggles the popup. A feedback click starts a SENDTO mail intent and
     * closes the popup, and after that the new-item marker stays gone in a later HomeActivity. The
     * rate entry shows a RateDialog.
     */
    @Test
    public void menuFeedbackAndRate() {
        HomeActivity home = home();
        home.findViewById(R.id.btn_home_setting).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.menu_feedback_new).getVisibility());
        // A second click on the settings button hides the popup, and the third click below shows
        // it again.
        home.findViewById(R.id.btn_home_setting).performClick();
        assertFalse(menu.isShowing());
        home.findViewById(R.id.btn_home_setting).performClick();
        menu.getContentView().findViewById(R.id.menu_feedback).performClick();
        Intent mail = next(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertFalse(menu.isShowing());

        HomeActivity restarted = home();
        restarted.findViewById(R.id.btn_home_setting).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.menu_feedback_new).getVisibility());
        menu.getContentView().findViewById(R.id.menu_rate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Shows the rating dialog through RateAgent and returns it from the shadow's latest dialog.
     */
    static RateDialog rate(Activity activity) {
        RateAgent.showDialog(activity, new Feedback(activity));
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    static String tips(RateDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tips)).getText().toString();
    }

    /**
     * The dialog is a two-page flow driven by its left and right buttons. Right then right opens
     * the store page and records the rating. Right then left records a later choice. Left shows
     * the suggestion page, and right there sends feedback, while a second left closes the dialog.
     */
    @Test
    public void rateDialogPages() {
        HomeActivity home = home();
        RateDialog dialog = rate(home);
        assertEquals(home.getString(R.string.rate_like), tips(dialog));
        dialog.findViewById(R.id.rightbutton).performClick();
        assertEquals(home.getString(R.string.rate_5stars), tips(dialog));
        dialog.findViewById(R.id.rightbutton).performClick();
        assertEquals("market://details?id=com.miribex.fontover", next(home).getDataString());
        assertTrue(RateAgent.rateAlready(home));
        assertFalse(dialog.isShowing());
        dialog = rate(home);
        dialog.findViewById(R.id.rightbutton).performClick();
        dialog.findViewById(R.id.leftbutton).performClick();
        assertTrue(RateAgent.lateredAlready(home));

        dialog = rate(home);
        dialog.findViewById(R.id.leftbutton).performClick();
        assertEquals(home.getString(R.string.rate_suggest), tips(dialog));
        dialog.findViewById(R.id.rightbutton).performClick();
        assertEquals(Intent.ACTION_SENDTO, next(home).getAction());
        assertTrue(RateAgent.feedbackAlready(home));
        dialog = rate(home);
        dialog.findViewById(R.id.leftbutton).performClick();
        dialog.findViewById(R.id.leftbutton).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Each active() call increments the keyusecount stored in the rate store, and only the fifth
     * call returns true. Once liked, or once not-liked after liked is cleared, it returns false
     * while still counting (5 → 7 after two more calls). A non-numeric count restarts at 1.
     */
    @Test
    public void activeCountsAndAsksOnlyTheUndecided() {
        HomeActivity home = home();
        Feedback feedback = new Feedback(home);
        for (int i = 1; i < 5; i++) {
            assertFalse(RateAgent.active(home, feedback));
        }
        assertTrue(RateAgent.active(home, feedback));
        assertEquals("5", StoreUtil.get(home, "rate", "keyusecount"));
        RateAgent.like(home);
        assertFalse(RateAgent.active(home, feedback));
        // Clearing liked first shows that notLike alone is enough to stop the prompt.
        StoreUtil.save(home, "rate", "liked", "false");
        RateAgent.notLike(home);
        assertFalse(RateAgent.active(home, feedback));
        assertEquals("7", StoreUtil.get(home, "rate", "keyusecount"));
        StoreUtil.save(home, "rate", "keyusecount", "bad");
        RateAgent.active(home, feedback);
        assertEquals("1", StoreUtil.get(home, "rate", "keyusecount"));
    }

    /**
     * The heart button opens CardRecommendActivity. With a nativeAdId extra, the ad becomes row 2
     * of five, and a card's button opens the store page until its package is installed, then
     * launches the app. Without the extra the header text is white.
     */
    @Test
    public void heartOpensRecommendationsWithAd() {
        HomeActivity home = home();
        home.findViewById(R.id.btn_home_heart).performClick();
        Intent intent = next(home);
        assertEquals(CardRecommendActivity.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("nativeAdId", "placement");
        CardRecommendActivity recommend = Robolectric.buildActivity(CardRecommendActivity.class, intent).setup().get();
        assertEquals(Color.parseColor("#3ddec4"), ((ColorDrawable) recommend.findViewById(R.id.top_relative_temp).getBackground()).getColor());
        ListView list = recommend.findViewById(R.id.recommendListView);
        assertEquals(5, list.getAdapter().getCount());
        // A ListView creates its child rows only during layout, so it is measured and laid out
        // before getChildAt is used.
        list.measure(360, 2000);
        list.layout(0, 0, 360, 2000);
        View ad = list.getChildAt(2);
        assertEquals("Learn more", ((TextView) ad.findViewById(R.id.nativeAdCallToAction)).getText().toString());
        assertTrue(((TextView) ad.findViewById(R.id.nativeAdTitle)).getText().length() > 0);
        assertTrue(ad.findViewById(R.id.nativeAdImage).getHeight() > 0);
        // The ad occupies row 2, so row 3 shows a data card.
        assertEquals("Lidow", ((TextView) list.getChildAt(3).findViewById(R.id.card_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.card_button).performClick();
        assertEquals("market://details?id=com.miribex.blendpic", next(recommend).getDataString());
        ShareTest.install(recommend, "com.miribex.blendpic");
        list.getChildAt(0).findViewById(R.id.card_button).performClick();
        assertEquals("com.miribex.blendpic", next(recommend).getComponent().getPackageName());
        recommend.findViewById(R.id.top_home).performClick();
        assertTrue(recommend.isFinishing());
        // left before the ad arrives
        Robolectric.buildActivity(CardRecommendActivity.class, intent).create().destroy();
        idle();

        CardRecommendActivity plain = Robolectric.buildActivity(CardRecommendActivity.class).setup().get();
        assertEquals(Color.WHITE, ((TextView) plain.findViewById(R.id.top_title_id)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) plain.findViewById(R.id.txtBack_id)).getCurrentTextColor());
    }

    /**
     * setNativeAdView places the ad view at position 1. Rows before it map straight to data
     * indices, and rows after it map to the data index one lower, e.g. position 4 → data.get(3).
     */
    @Test
    public void adapterShiftsRowsAfterAd() {
        List<Map<String, String>> data = new CardRecommendManager(RuntimeEnvironment.getApplication()).getData();
        CardRecommendAdapter adapter = new CardRecommendAdapter(RuntimeEnvironment.getApplication(), data);
        assertSame(data.get(1), adapter.getItem(1));
        View ad = new View(RuntimeEnvironment.getApplication());
        adapter.setNativeAdView(null, 1, ad);
        data.add(new java.util.HashMap<String, String>());
        assertEquals(5, adapter.getCount());
        assertSame(data.get(0), adapter.getItem(0));
        assertSame(ad, adapter.getView(1, null, null));
        assertSame(data.get(1), adapter.getItem(2));
        assertSame(data.get(3), adapter.getItem(4));
    }
}
