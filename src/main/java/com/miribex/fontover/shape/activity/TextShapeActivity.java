/*
 * Editing screen that lays a chosen shape template and stickers over the user's photo, then
 * exports the composite for sharing. onCreate takes the image Uri from a share intent or a "uri"
 * extra and builds the views. The first onResume crops the image asynchronously, caches it as a
 * JPG and shows it. The first size change of shapeMainView sizes the text layer and posts the
 * one-time template setup, which applies shape 0 and closes the progress dialog. Tool buttons swap
 * a single bar into toolLayout, and stickers chosen in StickerActivity come back through a static
 * listener.
 */
package com.miribex.fontover.shape.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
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
import com.miribex.fontover.activity.HomeActivity;
import com.miribex.fontover.activity.StickerActivity;
import com.miribex.fontover.activity.SysConfig;
import com.miribex.fontover.activity.TemplateFontActivity;
import com.miribex.fontover.resource.manager.ShapeManager;
import com.miribex.fontover.resource.manager.ShapeStickerManager;
import com.miribex.fontover.resource.res.ShapeRes;
import com.miribex.fontover.resource.res.StickerImageRes;
import com.miribex.fontover.shape.view.ShapeMainView;
import com.miribex.fontover.shape.view.ShapeStickerBarView;
import com.miribex.fontover.shape.view.ShapeTemplateBarView;
import com.miribex.fontover.share.ShareDialog;
import com.miribex.fontover.share.ShareFunctionInterface;
import com.miribex.fontover.sticker.FOShowStickerView;
import com.miribex.fontover.utils.FOBitmapUtil;
import com.miribex.fontover.view.FilterBarView;
import com.miribex.fontover.view.part.MenuFilterSelector;
import com.miribex.instafilter.GPUFilter;
import com.miribex.instafilter.resource.GPUFilterRes;
import com.miribex.instatextview.textview.InstaTextView;
import com.miribex.lib.activity.FragmentActivityTemplate;
import com.miribex.lib.bitmap.AsyncBitmapCropExecute;
import com.miribex.lib.bitmap.BitmapUtil;
import com.miribex.lib.bitmap.OnBitmapCropListener;
import com.miribex.lib.filter.listener.OnPostFilteredListener;
import com.miribex.lib.io.BitmapIoCache;
import com.miribex.lib.resource.WBRes;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class TextShapeActivity extends FragmentActivityTemplate implements
        ShareFunctionInterface, StickerActivity.StickerSelectedListener {
    /**
     * Container for the tool bars. Each button handler removes the other two bars before adding
     * its own, so normally only one bar is attached.
     */
    private FrameLayout toolLayout;
    private View filterButton;
    private View templateButton;
    private View stickerButton;
    private View backButton;
    private Uri imageUri;
    /**
     * Photo shown in shapeMainView. It is replaced by each crop result and each filter result, and
     * is recycled on a new crop and in onDestroy.
     */
    private Bitmap srcBitmap;
    /**
     * Unfiltered copy reread from the cache when the filter bar opens. Every filter is applied to
     * this bitmap, so choosing filters one after another never stacks them.
     */
    private Bitmap filterOri;

    private ShapeTemplateBarView shapeTemplateBarView;
    private ShapeStickerBarView shapeStickerBarView;
    private FilterBarView filterBarView;

    private ShapeMainView shapeMainView;

    private ShapeManager shapeManager;
    private ShapeStickerManager shapeStickerManager;
    /**
     * Stays true until the first size change of shapeMainView. It gates the one-time template
     * setup and tells the crop callback whether it must close the progress dialog itself.
     */
    private boolean iniShowViewFlag = true;
    private InstaTextView instaTextView;
    private FOShowStickerView showStickerView;
    private ImageView topNameImage;
    private int containerWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_shape);
        getWindow().setBackgroundDrawableResource(R.color.main_view_bg);

        Intent it = getIntent();
        String action = it.getAction();
        String type = it.getType();
        // A share intent with an image MIME type supplies its Uri in EXTRA_STREAM, and a missing
        // stream shows a warning and finishes. A share intent of any other type leaves imageUri
        // null, so onResume reads the cached image instead of cropping.
        if (Intent.ACTION_SEND.equals(action)
                && type != null) {
            if (type.startsWith("image/")) {
                imageUri = it.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image,
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else {
            // Any non-share launch is expected to pass the image location as a "uri" string extra.
            String uri = it.getStringExtra("uri");
            imageUri = Uri.parse(uri);
        }

        iniView();

    }

    private void iniView() {
        shapeMainView = findViewById(R.id.text_shape_main_wiew);
        // The square's side is the smaller of two budgets. One is the screen height less 231 dp of
        // other UI, converted with dip2px. The other is the screen width less 15 raw pixels per
        // side. For example, at 640 dp height and density 2 the first gives 818 px, while a 720 px
        // width gives 690 px, so the side is 690.
        int containerHeight = ScreenInfoUtil.dip2px(this,
                ScreenInfoUtil.screenHeightDp(this) - (80 + 150 + 1));
        int marginSide = 15;
        int screenWidth = ScreenInfoUtil.screenWidth(this) - marginSide * 2;
        if (containerHeight > screenWidth) {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) shapeMainView
                    .getLayoutParams();
            ly.width = screenWidth;
            ly.height = screenWidth;
            containerWidth = screenWidth;
        } else {
            FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) shapeMainView
                    .getLayoutParams();
            ly.width = containerHeight;
            ly.height = containerHeight;
            containerWidth = containerHeight;
        }

        shapeMainView.setSizeChanged(new OnSizeChangedListener());
        instaTextView = findViewById(R.id.shape_insta_text_view);
        // The text view's inner show view must be a FOShowStickerView, or this cast throws. Shape
        // stickers and picked stickers are both added to it.
        showStickerView = (FOShowStickerView) instaTextView.getShowTextView();
        topNameImage = findViewById(R.id.text_shape_top_name_image);
        backButton = findViewById(R.id.btn_text_shape_fl_back);
        backButton.setOnClickListener(new BtnBackClickListener());
        findViewById(R.id.btn_text_shape_fl_share).setOnClickListener(
                new BtnShareClickListener());
        toolLayout = findViewById(R.id.text_shape_tool_bar);
        filterButton = findViewById(R.id.btn_text_shape_filter);
        filterButton.setOnClickListener(new BtnFilterClickListener());
        templateButton = findViewById(R.id.btn_text_shape_templete);
        templateButton.setOnClickListener(new BtnTemplateClickListener());
        stickerButton = findViewById(R.id.btn_text_shape_sticker);
        stickerButton.setOnClickListener(new BtnStickerClickListener());
        // 初始化
        shapeManager = new ShapeManager(this);
        shapeStickerManager = new ShapeStickerManager(this);
        // Registers this instance as the static receiver of sticker picks. onDestroy clears the
        // registration only while it still points here.
        StickerActivity.setStickerSelectedListener(this);

    }

    /**
     * 应用view创建后对view进行的初始化
     */
    private void iniShapeTemplate() {
        // Posted to the handler so it runs after the current size-change callback returns. It
        // builds the template bar, marks the template button, applies shape 0 and closes the
        // dialog that onResume opened.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                shapeTemplateBarView = new ShapeTemplateBarView(
                        TextShapeActivity.this);
                shapeTemplateBarView.setShapeManager(shapeManager);
                toolLayout.addView(shapeTemplateBarView);
                shapeTemplateBarView.iniSelectedPos();
                templateButton.setSelected(true);
                setTextShape(shapeManager.getRes(0));
                dismissProcessDialog();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The image is cropped on the first resume only, so a filtered source is kept on later
        // ones; the dialog is closed here only after initial setup has run, since otherwise
        // iniShapeTemplate closes it.
        if (imageUri != null && srcBitmap == null) {
            showProcessDialog();

            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri,
                    SysConfig.getShapeFaceOffImageQuality(), new OnBitmapCropListener() {

                        @Override
                        public void onBitmapCropFinish(Bitmap bmp) {
                            onCropFinish(bmp);
                            if (!iniShowViewFlag) {
                                dismissProcessDialog();
                            }
                        }
                    });
        } else {
            // Reached on later resumes, or when there was no Uri to crop. The image is reloaded
            // from the cache when it is missing or was recycled, for example after onDestroy.
            if (srcBitmap == null || srcBitmap.isRecycled()) {
                srcBitmap = BitmapIoCache.getBitmap(TemplateFontActivity.cacheFilterName);
                shapeMainView.setImageBitmap(srcBitmap);
            }
        }

    }

    /**
     * Posted to the main handler. It removes the previous shape's stickers before adding the new
     * shape's first sticker, so only one shape sticker is shown at a time.
     */
    public void setTextShape(final ShapeRes shapeRes) {
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                shapeMainView.setShape(shapeRes);
                showStickerView.clearTextShapeSticker();
                showStickerView.addSticker(shapeRes.getStickerRess().get(0));

            }
        });

    }

    /**
     * The crop result is written to the cache under cacheFilterName before being shown. The filter
     * bar and later resumes read that cache, so it always holds the unfiltered crop.
     */
    private void onCropFinish(Bitmap bmp) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        BitmapIoCache.putJPG(TemplateFontActivity.cacheFilterName, bmp);
        srcBitmap = bmp;
        shapeMainView.setImageBitmap(srcBitmap);
    }


    /**
     * The title image is decoded on each start and recycled in onStop, so it is held in memory
     * only while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (topNameImage != null) {
            Bitmap bitmap = BitmapUtil.getImageFromResourceFile(
                    getResources(), R.drawable.img_font_over);
            if (bitmap != null) {
                topNameImage.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        FOBitmapUtil.recycleImageView(topNameImage);

    }

    /**
     * The view is cleared before the bitmaps are recycled, so it never draws a recycled bitmap.
     */
    @Override
    protected void onDestroy() {
        shapeMainView.setImageBitmap(null);
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        srcBitmap = null;
        if (filterOri != null && !filterOri.isRecycled()) {
            filterOri.recycle();
        }
        filterOri = null;

        if (instaTextView != null) {
            instaTextView.dispose();
        }
        // The listener is cleared only if it is still this instance, so a newer screen's
        // registration is left in place.
        if (StickerActivity.getStickerSelectedListener() == this) {
            StickerActivity.setStickerSelectedListener(null);
        }
        super.onDestroy();
    }

    /**
     * Back is routed through the back button's handler, which opens HomeActivity. This method
     * returns false for every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
        }
        return false;
    }

    /**
     * Each finish, including those from the back handler and the missing-image case, uses the
     * slide transition.
     */
    @Override
    public void finish() {
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        super.finish();
    }

    /**
     * Back goes to HomeActivity as a new start and finishes this screen, instead of simply
     * returning to the previous one. The event is logged after that.
     */
    protected class BtnBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TextShapeActivity.this,
                    HomeActivity.class);
            startActivity(intent);
            finish();
            FlurryAgent.logEvent("ShapeClickBack", new HashMap<String, String>());
        }
    }

    /**
     * The dialog gets this activity as its ShareFunctionInterface, which it calls for the
     * composite bitmap, the activity and the back button.
     */
    protected class BtnShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ShareDialog dialog = new ShareDialog(TextShapeActivity.this,
                    TextShapeActivity.this);
            dialog.show();
            FlurryAgent.logEvent("ClickShare", new HashMap<String, String>());
        }
    }

    /**
     * The filter bar is built only when absent, so a repeat click while it is showing just
     * reselects the button. The bar's thumbnails and filters both use filterOri.
     */
    protected class BtnFilterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            invisibleShapeTemplatesBar();
            invisibleShapeStickerBar();
            invisibleButton();
            filterButton.setSelected(true);
            if (filterBarView == null) {
                // The recycle is skipped when filterOri is the very object shown as srcBitmap, so
                // the main view is never left holding a recycled image.
                if (srcBitmap != filterOri && filterOri != null && !filterOri.isRecycled()) {
                    filterOri.recycle();
                    filterOri = null;
                }
                MenuFilterSelector.setImageSize(90, 70, 90);
                filterOri = BitmapIoCache.getBitmap(TemplateFontActivity.cacheFilterName);
                filterBarView = new FilterBarView(TextShapeActivity.this,
                        filterOri);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        ScreenInfoUtil.dip2px(TextShapeActivity.this, 90));
                lp.gravity = Gravity.TOP;
                toolLayout.addView(filterBarView, lp);
                filterBarView
                        .setmListener(new OnFilterListener());
                FlurryAgent.logEvent("ShapeClickFilter", new HashMap<String, String>());

            }

        }
    }

    /**
     * Unlike the startup setup, this rebuild does not call iniSelectedPos and does not reapply a
     * shape. The shape already shown stays in place.
     */
    protected class BtnTemplateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            invisibleShapeStickerBar();
            invisibleFilterBar();
            invisibleButton();
            templateButton.setSelected(true);
            if (shapeTemplateBarView == null) {
                shapeTemplateBarView = new ShapeTemplateBarView(
                        TextShapeActivity.this);
                shapeTemplateBarView.setShapeManager(shapeManager);
                toolLayout.addView(shapeTemplateBarView);
            }

        }
    }

    protected class BtnStickerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            invisibleShapeTemplatesBar();
            invisibleFilterBar();
            invisibleButton();
            stickerButton.setSelected(true);
            if (shapeStickerBarView == null) {
                shapeStickerBarView = new ShapeStickerBarView(
                        TextShapeActivity.this);
                shapeStickerBarView
                        .setShapeStickerManager(shapeStickerManager);
                toolLayout.addView(shapeStickerBarView);
            }

        }
    }

    /**
     * Releases filterOri unless it is the bitmap on screen, then disposes and detaches the filter
     * bar. It is called whenever another tool is chosen.
     */
    private void invisibleFilterBar() {
        if (srcBitmap != filterOri && filterOri != null && !filterOri.isRecycled()) {
            filterOri.recycle();
            filterOri = null;
        }
        if (filterBarView != null) {
            filterBarView.dispose();
            toolLayout.removeView(filterBarView);
            filterBarView = null;
        }
    }

    private void invisibleShapeTemplatesBar() {
        if (shapeTemplateBarView != null) {
            shapeTemplateBarView.dispose();
            toolLayout.removeView(shapeTemplateBarView);
            shapeTemplateBarView = null;
        }
    }

    private void invisibleShapeStickerBar() {
        if (shapeStickerBarView != null) {
            shapeStickerBarView.dispose();
            toolLayout.removeView(shapeStickerBarView);
            shapeStickerBarView = null;
        }
    }

    /**
     * Clears all three selections so that the clicked handler can mark only its own button.
     */
    private void invisibleButton() {
        filterButton.setSelected(false);
        templateButton.setSelected(false);
        stickerButton.setSelected(false);
    }

    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void onFilterBarDisappear() {

        }

        /**
         * The resource must be a GPUFilterRes, or the cast throws. The progress dialog stays up
         * until the asynchronous result replaces srcBitmap and is shown.
         */
        @Override
        public void resourceFilterChanged(WBRes res, String type, int count, int pos) {
            final GPUFilterRes filterRes = (GPUFilterRes) res;
            showProcessDialog();
            GPUFilter.asyncFilterForType(TextShapeActivity.this, filterOri,
                    filterRes.getFilterType(), new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap result) {
                            srcBitmap = result;
                            shapeMainView.setImageBitmap(srcBitmap);
                            dismissProcessDialog();
                        }
                    });

        }
    }

    /**
     * Returns null when the main view gives no usable bitmap. Otherwise the text and sticker layer
     * is drawn over the result and recycled after use. The result has a configured quality side,
     * for example 1080.
     */
    @Override
    public Bitmap getResultBitmap() {
        int squareside = SysConfig.getShapeFaceOffImageQuality();
        Bitmap shareBitmap = shapeMainView.getResultBitmap(squareside);
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            return null;
        }
        Canvas canvas = new Canvas(shareBitmap);
        // Drawing AntiAlias Ect
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Bitmap fontBitmap = instaTextView.getResultBitmap();
        if (fontBitmap != null) {
            // The layer is stretched over the whole share bitmap whatever its own size. For
            // example, a 690 by 690 layer is scaled to fill a 1080 by 1080 result.
            canvas.drawBitmap(fontBitmap, new Rect(0, 0, fontBitmap.getWidth(),
                    fontBitmap.getHeight()), new RectF(0, 0,
                    shareBitmap.getWidth(), shareBitmap.getHeight()), null);
            if (!fontBitmap.isRecycled()) {
                fontBitmap.recycle();
            }
        }

        return shareBitmap;
    }

    /**
     * The text layer's frame is the main view's bounds moved down by 51 dp. The template setup
     * waits for the first call here, because only then does the view have its laid-out size.
     */
    protected class OnSizeChangedListener implements
            ShapeMainView.OnSizeChanged {

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {

            float left = shapeMainView.getLeft();
            float top = shapeMainView.getTop()
                    + ScreenInfoUtil.dip2px(TextShapeActivity.this, 51);
            float right = left + w;
            float bottom = top + h;
            instaTextView.setTextSize(new RectF(left, top, right, bottom));

            if (iniShowViewFlag) {
                iniShowViewFlag = false;
                iniShapeTemplate();
            }

        }

    }

    /**
     * Opens the sticker picker. A pick comes back through onSelected by way of the listener
     * registered in iniView.
     */
    public void clickStickerButton() {
        Intent in = new Intent(this, StickerActivity.class);
        startActivity(in);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Stickers are accepted only while the view shows fewer than 5, and the count is checked when
     * the pick arrives. The dialog is posted at once and the sticker is decoded and added 400 ms
     * later, so the dialog is queued ahead of the decode.
     */
    @Override
    public void onSelected(final StickerImageRes res) {
        if (showStickerView != null && res != null) {
            if (showStickerView.getStickerCount() < 5) {
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showProcessDialog();
                    }
                });
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showStickerView.addSticker(res.getLocalImageBitmap());
                        dismissProcessDialog();
                    }
                }, 400);


            } else {
                showLimitDialog();
            }
        }
    }

    /**
     * 贴纸达到上限，显示警告Toast.
     */
    public void showLimitDialog() {
        // Despite its name, this shows a short Toast with the limit message. It is posted to a
        // handler on the calling thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(TextShapeActivity.this,
                        R.string.sticker_limit_message, Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }

    /**
     * Gives the share dialog the host activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public View getBackButton() {
        // Gives the share dialog the back button view, looked up again by id on each call.
        return findViewById(R.id.btn_text_shape_fl_back);
    }
}
