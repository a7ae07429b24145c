/*
 * Robolectric tests for the share dialog opened from the editor and from the text-shape screen,
 * and for the share library helpers it uses. Each test opens a screen with a generated photo,
 * registers fake installed packages through the shadow package manager, clicks a dialog button,
 * and inspects the intent that was started or the file that was written. Which target app and
 * caption are used depends on which packages are installed and on the default locale.
 */
package com.miribex.fontover;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;

import com.miribex.fontover.activity.HomeActivity;
import com.miribex.fontover.activity.TemplateFontActivity;
import com.miribex.fontover.share.ShareDialog;
import com.miribex.lib.bitmap.output.share.ShareToInstagram;
import com.miribex.lib.bitmap.output.share.ShareToWeibo;
import com.miribex.lib.packages.OtherAppPackages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import static com.miribex.fontover.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Default caption expected for the instagramPackage share when no custom tag is set.
     */
    static final String TAG = "(made with #fontover )from @sampleapp ";

    @After
    public void english() {
        Locale.setDefault(Locale.US);
    }

    static void install(Activity activity, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registers a minimal package with the shadow package manager so the share code sees the
        // target app as installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    static ShareDialog share(Activity activity) {
        // The editor and the text-shape screen use different share button ids, so the id is chosen
        // by the activity's type.
        activity.findViewById(activity instanceof TemplateFontActivity ? R.id.btn_fl_share : R.id.btn_text_shape_fl_share).performClick();
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    static Intent sent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Saving writes exactly one JPEG, at the photo's width, into the Font Over folder under public
     * Pictures, shows its path, and hands it to the media scanner. Saving again only shows the
     * saved toast, and an editor whose photo cannot load reports the failed-save warning.
     */
    @Test
    public void saveWritesOnceAndFailsWithoutPicture() throws Exception {
        final TemplateFontActivity editor = EditorTest.open(photo(600, 400));
        ShareDialog dialog = share(editor);
        dialog.findViewById(R.id.btn_share_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Font Over");
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        // The saved image keeps the 600 px width of the source photo.
        assertEquals(600, BitmapFactory.decodeFile(files[0].getPath()).getWidth());
        assertEquals(editor.getString(R.string.share_to) + files[0].getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));
        dialog.findViewById(R.id.btn_share_save).performClick();
        idle();
        assertEquals(editor.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // The repeated save adds no file to the folder.
        assertEquals(1, folder.listFiles().length);

        final TemplateFontActivity none = Robolectric.buildActivity(TemplateFontActivity.class,
                new Intent().putExtra("uri", "file:///missing.jpg")).setup().get();
        later(500);
        share(none).findViewById(R.id.btn_share_save).performClick();
        waitFor(() -> none.getString(R.string.warning_failed_save).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Without the instagramPackage app the button opens its store page. Once installed, the photo
     * is padded to a square with TAG as text, and if com.miribex.instasquare is installed as well,
     * that package receives the share with no text.
     */
    @Test
    public void instagramGetsSquareWithTagOrMarket() throws Exception {
        TemplateFontActivity editor = EditorTest.open(photo(600, 400));
        share(editor).findViewById(R.id.btn_share_instagram).performClick();
        assertEquals("market://details?id=" + OtherAppPackages.instagramPackage, sent(editor).getData().toString());

        install(editor, OtherAppPackages.instagramPackage);
        share(editor).findViewById(R.id.btn_share_instagram).performClick();
        Intent intent = sent(editor);
        assertEquals(OtherAppPackages.instagramPackage, intent.getPackage());
        assertEquals(TAG, intent.getStringExtra(Intent.EXTRA_TEXT));
        Bitmap padded = BitmapFactory.decodeFile(((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // A 600×400 photo is padded to 600×600, leaving white bands 100 px high above and below
        // it: y = 50 and y = 550 fall in the bands, and y = 150 falls inside the photo.
        assertEquals(600, padded.getHeight());
        // OR-ing with 0x030303 sets the two low bits of each channel, so JPEG near-white values
        // from 252 to 255 all compare equal to WHITE.
        assertEquals(Color.WHITE, padded.getPixel(300, 50) | 0x030303);
        assertTrue(Color.red(padded.getPixel(100, 150)) > 240 && Color.blue(padded.getPixel(100, 150)) < 20);
        assertEquals(Color.WHITE, padded.getPixel(300, 550) | 0x030303);

        install(editor, "com.miribex.instasquare");
        share(editor).findViewById(R.id.btn_share_instagram).performClick();
        intent = sent(editor);
        assertEquals("com.miribex.instasquare", intent.getPackage());
        assertNull(intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The facebook button targets facebookPackage directly, the more button wraps a send intent
     * with subject and hashtag text in a chooser, and the next button closes the dialog, finishes
     * the editor and starts HomeActivity.
     */
    @Test
    public void facebookMoreAndNext() throws Exception {
        TemplateFontActivity editor = EditorTest.open(photo(400, 400));
        install(editor, OtherAppPackages.facebookPackage);
        ShareDialog dialog = share(editor);
        dialog.findViewById(R.id.btn_share_facebook).performClick();
        assertEquals(OtherAppPackages.facebookPackage, sent(editor).getPackage());
        dialog.findViewById(R.id.btn_share_more).performClick();
        Intent chooser = sent(editor);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Font over", inner.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("#fontover", inner.getStringExtra(Intent.EXTRA_TEXT));
        dialog.findViewById(R.id.btn_share_next).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(editor.isFinishing());
        assertEquals(HomeActivity.class.getName(), sent(editor).getComponent().getClassName());
    }

    /**
     * In the Chinese locale the instagram button is relabelled QQ and sends to qqPackage without
     * text, and the facebook button sends to weiboPackage with the weibo-style caption whose
     * hashtag ends in #.
     */
    @Test
    public void chineseDialogSharesToQqAndWeibo() throws Exception {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        TemplateFontActivity editor = EditorTest.open(photo(400, 400));
        install(editor, OtherAppPackages.qqPackage);
        install(editor, OtherAppPackages.weiboPackage);
        ShareDialog dialog = share(editor);
        assertEquals("QQ", ((Button) dialog.findViewById(R.id.btn_share_instagram)).getText().toString());
        dialog.findViewById(R.id.btn_share_instagram).performClick();
        Intent qq = sent(editor);
        assertEquals(OtherAppPackages.qqPackage, qq.getPackage());
        assertNull(qq.getStringExtra(Intent.EXTRA_TEXT));
        dialog.findViewById(R.id.btn_share_facebook).performClick();
        Intent weibo = sent(editor);
        assertEquals(OtherAppPackages.weiboPackage, weibo.getPackage());
        assertEquals("(made with #fontover# )from @sampleweibo ", weibo.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * shareImageFromUri with false passes the URI through unchanged, while true writes a squared
     * copy (300×200 becomes 300 tall). A null URI shows the no-image warning. setDefaultTag
     * replaces the caption, and null restores the default.
     */
    @Test
    public void shareLibraryFromUriAndTags() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        install(activity, OtherAppPackages.instagramPackage);
        install(activity, OtherAppPackages.weiboPackage);
        Uri wide = photo(300, 200);
        ShareToInstagram.shareImageFromUri(activity, wide, false);
        assertEquals(wide, sent(activity).getParcelableExtra(Intent.EXTRA_STREAM));
        ShareToInstagram.shareImageFromUri(activity, wide, true);
        Uri squared = sent(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotEquals(wide, squared);
        assertEquals(300, BitmapFactory.decodeFile(squared.getPath()).getHeight());
        ShareToInstagram.shareImageFromUri(activity, null, true);
        assertEquals(activity.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        ShareToWeibo.shareImageFromUri(activity, wide);
        assertEquals(OtherAppPackages.weiboPackage, sent(activity).getPackage());

        assertEquals(TAG, ShareToInstagram.getDefaultTag(activity));
        ShareToInstagram.setDefaultTag("#mine");
        assertEquals("#mine", ShareToInstagram.getDefaultTag(activity));
        ShareToInstagram.setDefaultTag(null);
        assertEquals(TAG, ShareToInstagram.getDefaultTag(activity));
    }
}
