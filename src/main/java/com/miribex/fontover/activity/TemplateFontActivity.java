/*
 * Shows a picture and lets the user overlay text, labels and stickers, apply filters and crop it.
 * The picture comes from an ACTION_SEND stream or a "uri" extra, is decoded asynchronously at the
 * SysConfig size, cached as a JPEG under cacheFilterName and shown in MainView. srcBitmap holds
 * the displayed image, while the cache file holds the last loaded or cropped image that filters
 * and resumes read back. Cropping passes bitmaps through the static SwapBitmap fields, and
 * stickers arrive through a static listener on StickerActivity. getResultBitmap merges the image
 * with the text layer for ShareDialog.
 */
package com.miribex.fontover.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.fontover.R;
import com.miribex.fontover.resource.res.StickerImageRes;
import com.miribex.fontover.share.ShareDialog;
import com.miribex.fontover.share.ShareFunctionInterface;
import com.miribex.fontover.sticker.FOShowStickerView;
import com.miribex.fontover.view.FilterBarView;
import com.miribex.fontover.view.MainView;
import com.miribex.fontover.view.part.MenuFilterSelector;
import com.miribex.instafilter.GPUFilter;
import com.miribex.instafilter.resource.GPUFilterRes;
import com.miribex.instatextview.textview.AndroidBug5497Workaround;
import com.miribex.instatextview.textview.ConstRelativeLayout;
import com.miribex.instatextview.textview.InstaTextView;
import com.miribex.instatextview.textview.ShowTextStickerView;
import com.miribex.lib.activity.FragmentActivityTemplate;
import com.miribex.lib.bitmap.AsyncBitmapCropExecute;
import com.miribex.lib.bitmap.BitmapUtil;
import com.miribex.lib.bitmap.OnBitmapCropListener;
import com.miribex.lib.filter.listener.OnPostFilteredListener;
import com.miribex.lib.io.BitmapIoCache;
import com.miribex.lib.resource.WBRes;
import com.miribex.lib.swap.SwapBitmap;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Implements getResultBitmap, getBackButton and getActivity from ShareFunctionInterface at the
 * end, and passes itself twice to ShareDialog.
 */
public class TemplateFontActivity extends FragmentActivityTemplate implements ShareFunctionInterface {

    //crop activity
    public static final int CROP_REQUEST_CODE = 0xFF04;

    //cache file name of the filter source image
    public static final String cacheFilterName = "font_over_filter.jpg";

    /**
     * Frame that hosts the filter bar, added at its bottom while overlay mode is open.
     */
    private FrameLayout toolLayout;
    /**
     * Hidden while a label is edited; its top view bounds the text area in filter mode.
     */
    private ConstRelativeLayout constLayout;
    /**
     * Displays srcBitmap; its drawn rectangle is used to place the text layer.
     */
    private MainView mainView;


    /**
     * Stays null for an ACTION_SEND of a non-image type, which routes onResume to the cache file.
     */
    private Uri imageUri;
    /**
     * Displayed image and base of the shared result; this activity recycles it when it is replaced
     * or on destroy.
     */
    private Bitmap srcBitmap;

    //top image
    private ImageView topNameImage;

    //filter source image
    private Bitmap filterOri;
    /**
     * Non-null exactly while the filter bar is attached.
     */
    private FilterBarView filterBarView;

    private InstaTextView instaTextView;

    /**
     * Set only when the text view's show view is an FOShowStickerView; while null, the sticker
     * limit check and surface toggling are skipped.
     */
    private FOShowStickerView shStickerView;
    private StickerListener stickerListener = new StickerListener();

    //Home
    private View backButton;
    //share
    private View shareButton;

    //bottom button
    private View textButton, labelButton, stickerButton, overlayButton;
    private View bottomBar;

    /**
     * Set once a picture is loaded, so later resumes reuse srcBitmap or the cache instead of
     * decoding the Uri again.
     */
    private boolean isCroppedImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_font);
        getWindow().setBackgroundDrawableResource(R.color.main_view_bg);

        //at first get image
        Intent it = getIntent();
        String action = it.getAction();
        String type = it.getType();

        // Shared images arrive as ACTION_SEND with an image MIME type; any other launch must carry
        // the picture's Uri string in the "uri" extra.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = it.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                }

            }
        } else {
            String uri = it.getStringExtra("uri");
            imageUri = Uri.parse(uri);
        }
        iniView();

    }

    private void iniView() {
        toolLayout = findViewById(R.id.template_main_view);
        instaTextView = findViewById(R.id.insta_text_view);
        // Restores the bottom bar hidden by BtnTextClickListener when text editing ends.
        instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
            @Override
            public void finishEditText() {
                visibleBottomBar();
            }
        });
        // Shows constLayout again, which BtnLabelClickListener hid, when label editing ends.
        instaTextView.setFinishEditLabelCall(new InstaTextView.FinishEditLabelCall() {
            @Override
            public void finishEditLabel() {
                constLayout.setVisibility(View.VISIBLE);
            }
        });
        ShowTextStickerView sv = instaTextView.getShowTextView();
        if (sv != null && (sv instanceof FOShowStickerView)) {
            shStickerView = (FOShowStickerView) sv;
        }
        // The listener is set statically on StickerActivity, so the last activity to run iniView
        // receives selections; it is cleared when this activity is destroyed.
        StickerActivity.setStickerSelectedListener(stickerListener);

        AndroidBug5497Workaround.assistActivity(this);

        constLayout = findViewById(R.id.const_layout);
        mainView = findViewById(R.id.main_view);
        topNameImage = findViewById(R.id.top_name_image);
        //button Home
        backButton = findViewById(R.id.btn_fl_back);
        backButton.setOnClickListener(new BtnBackClickListener());

        //button Share
        shareButton = findViewById(R.id.btn_fl_share);
        shareButton.setOnClickListener(new BtnShareClickListener());

        textButton = findViewById(R.id.btn_fl_text);
        textButton.setOnClickListener(new BtnTextClickListener());
        labelButton = findViewById(R.id.btn_fl_label);
        labelButton.setOnClickListener(new BtnLabelClickListener());
        overlayButton = findViewById(R.id.btn_fl_overlay);
        overlayButton.setOnClickListener(new BtnOverlayClickListener());
        stickerButton = findViewById(R.id.btn_fl_sticker);
        stickerButton.setOnClickListener(new BtnStickerClickListener());
        findViewById(R.id.btn_fl_crop).setOnClickListener(new BtnCropClickListener());

        bottomBar = findViewById(R.id.template_tool_bar);
    }

    @Override
    public Bitmap getResultBitmap() {
        Bitmap shareBitmap = null;
        if (srcBitmap == null) {
            return null;
        }

        shareBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        if (shareBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(shareBitmap);
        // Adds anti-aliasing and bitmap filtering to every draw on this canvas, so the stretched
        // text layer is smoothed.
        PaintFlagsDrawFilter aliasFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(aliasFilter);

        canvas.drawBitmap(srcBitmap, 0, 0, null);
        Bitmap fontBitmap = instaTextView.getResultBitmap();
        if (fontBitmap != null) {
            canvas.drawBitmap(fontBitmap,
                    new Rect(0, 0, fontBitmap.getWidth(), fontBitmap.getHeight()),
                    new RectF(0, 0, shareBitmap.getWidth(), shareBitmap.getHeight())
                    , null);
            if (!fontBitmap.isRecycled()) {
                fontBitmap.recycle();
            }
        }
        return shareBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //cropped data will set to srcBitmap
        if (isCroppedImage || imageUri == null) {
            if (srcBitmap == null || srcBitmap.isRecycled()) {
                srcBitmap = BitmapIoCache.getBitmap(cacheFilterName);
            }
        } else {
            //get the source image
            showProcessDialog();
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, SysConfig.getFaceOffImageQuality(),
                    new OnBitmapCropListener() {

                        @Override
                        public void onBitmapCropFinish(Bitmap bmp) {
                            // onCropFinish sets isCroppedImage, so later resumes take the first
                            // branch.
                            onCropFinish(bmp);
                            dismissProcessDialog();
                        }
                    });

        }
    }

    //set top image at first view
    @Override
    protected void onStart() {
        // Decodes the header image on every start; onStop recycles it.
        super.onStart();
        if (topNameImage != null) {
            Bitmap bitmap = BitmapUtil.getImageFromResourceFile(getResources(), R.drawable.img_font_over);
            if (bitmap != null) {
                topNameImage.setImageBitmap(bitmap);
            }
        }
    }

    //recycle the top image
    @Override
    protected void onStop() {
        super.onStop();

        BitmapDrawable bd = (BitmapDrawable) topNameImage.getDrawable();
        // The view is cleared before the bitmap is recycled so it never draws a recycled bitmap;
        // onStart decodes a fresh one.
        topNameImage.setImageBitmap(null);
        if (bd != null) {
            bd.setCallback(null);

            Bitmap bitmap = bd.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Cleared first so the view does not draw srcBitmap after it is recycled below.
        mainView.setImageBitmap(null);
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        srcBitmap = null;

        if (filterOri != null && !filterOri.isRecycled()) {
            filterOri.recycle();
        }
        filterOri = null;
        if (instaTextView != null)
            instaTextView.dispose();
        // Clears the static listener only if it is still this instance's, so a newer activity's
        // listener is left in place.
        if (StickerActivity.getStickerSelectedListener() == stickerListener) {
            StickerActivity.setStickerSelectedListener(null);
        }
        super.onDestroy();
    }

    //back event
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to instaTextView first; if backKey() does not consume it, it acts like the
        // Home button. Every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (instaTextView != null && instaTextView.backKey()) {
            } else {
                backButton.performClick();
            }
        }
        return false;
    }

    //exit animation
    @Override
    public void finish() {
        // The slide transition applies to every finish, including from the back and Home paths.
        overridePendingTransition(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        super.finish();
    }


    //---------------------------crop activity------------------------------//

    /**
     * Show the image loaded from the Uri
     *
     * @param bmp the origin image
     */
    private void onCropFinish(Bitmap bmp) {
        // Releases the previous source, clearing the view before recycling. The new bitmap is
        // cached as a JPEG so the filter bar and later resumes can reread it, and updateTextSize
        // realigns the text layer with the new image bounds.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            mainView.setImageBitmap(null);
            srcBitmap.recycle();
            srcBitmap = null;
        }

        //put into io cache
        BitmapIoCache.putJPG(cacheFilterName, bmp);

        srcBitmap = bmp;

        //set into main view
        mainView.setImageBitmap(bmp);

        //set crop finish.
        isCroppedImage = true;
        updateTextSize();
    }

    //---------------------private function--------------------------------//

    //remove the filter bar
    private void invisibleToolBar() {
        // Disposes and detaches the filter bar and restores the full text area; the overlay button
        // is deselected even when no bar was open.
        if (filterBarView != null) {
            filterBarView.dispose();
            toolLayout.removeView(filterBarView);
            filterBarView = null;
            resetShowTextSize();
        }
        overlayButton.setSelected(false);
    }

    private void invisibleBottomBar() {
        if (bottomBar.getVisibility() != View.INVISIBLE) {
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    private void visibleBottomBar() {
        if (bottomBar.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the image's drawn rectangle to layout coordinates: mainView's offset plus the draw
     * rect, with a fixed 51dp added vertically. For example, mainView at (0,0), a draw rect of
     * (10,20,710,520) and 51dp as 153px at density 3 give (10,173,710,673).
     */
    public void updateTextSize() {
        if (instaTextView != null) {
            RectF sizeRectF = new RectF();
            Rect drawRect = mainView.getDrawImageRect();
            sizeRectF.left = mainView.getLeft() + drawRect.left;
            sizeRectF.top = ScreenInfoUtil.dip2px(this, 51) + mainView.getTop() + drawRect.top;
            sizeRectF.right = mainView.getLeft() + drawRect.right;
            sizeRectF.bottom = ScreenInfoUtil.dip2px(this, 51) + mainView.getTop() + drawRect.bottom;
            instaTextView.setTextSize(sizeRectF);
        }
    }

    /**
     * Acts only while the filter bar is shown. The text area's bottom is clipped to
     * constLayout.getTopView() minus 146dp when the image would reach past it: with y=173 and a
     * 500px image the bottom is 673, but a limit of 600 makes it 600.
     */
    public void changeShowTextSize() {
        if (filterBarView != null && filterBarView.getVisibility() != View.INVISIBLE) {
            float topH = ScreenInfoUtil.dip2px(this, 51);
            Rect mainRect = mainView.getDrawImageRect();
            float x = mainRect.left;
            float y = mainRect.top;
            y += topH;
            float textHeight = 0.0f;
            float showHeight = constLayout.getTopView() - ScreenInfoUtil.dip2px(this, 146);
            if (showHeight < mainRect.height() + y) {
                textHeight = showHeight;
                RectF rect = new RectF(x, y, mainRect.width() + x, textHeight);
                instaTextView.setShowSize(rect);
            } else {
                textHeight = y + mainRect.height();
                RectF rect = new RectF(x, y, mainRect.width() + x, textHeight);
                instaTextView.setShowSize(rect);
            }

        }
    }

    /**
     * Posts the toast to run after the current click handling returns.
     */
    public void showLimitDialog() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TemplateFontActivity.this, R.string.sticker_limit_message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Unclipped form of changeShowTextSize: the image's draw rect shifted down 51dp, used when the
     * filter bar closes.
     */
    private void resetShowTextSize() {
        float topH = ScreenInfoUtil.dip2px(this, 51);
        Rect mainRect = mainView.getDrawImageRect();
        float x = mainRect.left;
        float y = mainRect.top;
        y += topH;
        float textHeight = y + mainRect.height();
        RectF rect = new RectF(x, y, mainRect.width() + x, textHeight);
        instaTextView.setShowSize(rect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_REQUEST_CODE:
                    if (SwapBitmap.swapOut != null && !SwapBitmap.swapOut.isRecycled()) {
                        if (srcBitmap != null && !srcBitmap.isRecycled()) {
                            srcBitmap.recycle();
                        }
                        srcBitmap = SwapBitmap.swapOut;
                        BitmapIoCache.putJPG(cacheFilterName, SwapBitmap.swapOut);
                        mainView.setImageBitmap(SwapBitmap.swapOut);

                        updateTextSize();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //------------------------------Button area-------------------------------------//

    protected class BtnBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Starts HomeActivity and finishes, instead of only finishing.
            Intent intent = new Intent(TemplateFontActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();

            FlurryAgent.logEvent("ClickBack", new HashMap<String, String>());
        }
    }

    protected class BtnShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Closes any filter bar before the share dialog opens.
            invisibleToolBar();
            ShareDialog dialog = new ShareDialog(TemplateFontActivity.this, TemplateFontActivity.this);
            dialog.show();

            FlurryAgent.logEvent("ClickShare", new HashMap<String, String>());
        }
    }

    protected class BtnCropClickListener implements View.OnClickListener {
        /**
         * Blocks repeat clicks until CropActivity's destroy listener resets it.
         */
        private boolean showFlag = true;

        @Override
        public void onClick(View v) {
            if (!showFlag) {
                return;
            }
            // A crop destroy listener that is still registered means a crop is in progress, so the
            // click is ignored.
            if (CropActivity.getCropDestroyListener() != null) {
                return;
            }
            showFlag = false;
            //crop
            invisibleToolBar();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (srcBitmap == null) {
                        Toast.makeText(TemplateFontActivity.this, R.string.warning_no_image,
                                Toast.LENGTH_LONG).show();
                        return;
                    } else if (srcBitmap.isRecycled()) {
                        Toast.makeText(TemplateFontActivity.this, R.string.warning_no_image,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Hands the image to CropActivity through a static field; the result returns
                    // through SwapBitmap.swapOut.
                    SwapBitmap.swapIn = srcBitmap;

                    if (shStickerView != null) {
                        // The sticker surface is hidden while the crop screen is on top and shown
                        // again in the destroy listener below.
                        shStickerView.setSurfaceVisibility(View.INVISIBLE);
                    }

                    Intent it = new Intent(TemplateFontActivity.this, CropActivity.class);
                    startActivityForResult(it, CROP_REQUEST_CODE);

                    CropActivity.setCropDestroyListener(new CropActivity.CropDestroyListener() {

                        @Override
                        public void onDestroy() {
                            showFlag = true;

                            if (shStickerView != null) {
                                shStickerView.setSurfaceVisibility(View.VISIBLE);
                            }
                        }
                    });

                    overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);

                    FlurryAgent.logEvent("ClickCrop", new HashMap<String, String>());
                }
            });


        }

    }

    protected class BtnTextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The bottom bar stays hidden until finishEditText restores it.
            instaTextView.addText();
            invisibleBottomBar();
            invisibleToolBar();
            FlurryAgent.logEvent("ClickText", new HashMap<String, String>());
        }
    }

    protected class BtnLabelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // constLayout stays hidden until finishEditLabel shows it again.
            instaTextView.addLabel();
            invisibleToolBar();
            constLayout.setVisibility(View.INVISIBLE);
            FlurryAgent.logEvent("ClickLabel", new HashMap<String, String>());
        }
    }

    protected class BtnOverlayClickListener implements View.OnClickListener {

        /**
         * Toggles the filter bar. Each click releases the old filterOri unless it is the displayed
         * bitmap, then rereads the cache, so filters always start from the last loaded or cropped
         * image and not from a filtered result. When closing, the copy just read is released
         * again.
         */
        @Override
        public void onClick(View v) {
            //recycle the old filter source unless it is the shown image
            if (srcBitmap != filterOri) {
                if (filterOri != null && !filterOri.isRecycled()) {
                    filterOri.recycle();
                    filterOri = null;
                }

            }
            //reload the source image
            filterOri = BitmapIoCache.getBitmap(cacheFilterName);

            if (filterBarView == null) {
                MenuFilterSelector.setImageSize(70, 50,
                        TemplateFontActivity.this.getResources().getDimensionPixelSize(R.dimen.filter_height));
                filterBarView = new FilterBarView(TemplateFontActivity.this, filterOri);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.filter_height));
                lp.gravity = Gravity.BOTTOM;
                toolLayout.addView(filterBarView, lp);
                filterBarView.setBackgroundColor(TemplateFontActivity.this.getResources().getColor(R.color.template_tool_bar_bg));

                filterBarView.setmListener(new OnFilterListener());
                overlayButton.setSelected(true);
                // Runs after filterBarView is set, because changeShowTextSize does nothing while
                // it is null.
                changeShowTextSize();
                FlurryAgent.logEvent("ClickFilter", new HashMap<String, String>());
            } else {
                if (srcBitmap != filterOri) {
                    if (filterOri != null && !filterOri.isRecycled()) {
                        filterOri.recycle();
                        filterOri = null;
                    }

                }
                invisibleToolBar();
            }

        }

    }

    protected class BtnStickerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With five or more stickers already placed, a toast is shown instead of the picker.
            if (shStickerView != null && shStickerView.getStickerSum() >= 5) {
                showLimitDialog();
            } else {
                invisibleToolBar();

                Intent in = new Intent(TemplateFontActivity.this, StickerActivity.class);
                startActivity(in);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                FlurryAgent.logEvent("ClickSticker", new HashMap<String, String>());
            }
        }
    }

    //-------------------------------listener area---------------------//

    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void resourceFilterChanged(WBRes res, String category, int pos, int decalPos) {
            // Each selection filters the untouched filterOri with the chosen type, so filters
            // replace one another rather than stacking. The result becomes srcBitmap and is
            // displayed.
            final GPUFilterRes filterRes = (GPUFilterRes) res;
            showProcessDialog();
            GPUFilter.asyncFilterForType(TemplateFontActivity.this, filterOri,
                    filterRes.getFilterType(),
                    new OnPostFilteredListener() {

                        @Override
                        public void postFiltered(Bitmap result) {
                            srcBitmap = result;
                            mainView.setImageBitmap(srcBitmap);
                            dismissProcessDialog();
                        }
                    });
        }

        @Override
        public void onFilterBarDisappear() {

        }
    }

    protected class StickerListener implements StickerActivity.StickerSelectedListener {
        @Override
        public void onSelected(final StickerImageRes res) {
            if (shStickerView != null) {
                if (res != null) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            showProcessDialog();
                        }
                    });
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shStickerView.addSticker(res.getLocalImageBitmap());
                            dismissProcessDialog();
                        }
                    }, 400);

                }
            }
        }
    }

    @Override
    public View getBackButton() {
        // Returned to the share flow through ShareFunctionInterface.
        return backButton;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
