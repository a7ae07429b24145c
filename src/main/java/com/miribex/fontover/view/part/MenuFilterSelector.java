/*
 * Horizontal picker for filters. The constructor inflates the layout, finds the scroll list and
 * fills it from a FilterArtManager. setDataAdapter casts each manager entry to GPUFilterRes,
 * attaches the current source bitmap to it and wraps all of them in a WBScrollBarArrayAdapter.
 * Because the source is attached only when the adapter is built, a new image from setSrcBitmap
 * shows only after initData rebuilds the adapter. Item sizes are static and shared by every
 * instance, and a click forwards the chosen resource to mResListener.
 */
package com.miribex.fontover.view.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.fontover.R;
import com.miribex.fontover.resource.manager.FilterArtManager;
import com.miribex.instafilter.activity.part.FilterViewScrollSelectorBase;
import com.miribex.instafilter.resource.GPUFilterRes;
import com.miribex.lib.resource.WBRes;
import com.miribex.lib.resource.manager.WBManager;
import com.miribex.lib.resource.widget.WBScrollBarArrayAdapter;
import com.flurry.android.FlurryAgent;

public class MenuFilterSelector extends FilterViewScrollSelectorBase {

    /**
     * Item height, image width and image height passed to setImageBorderViewLayout. They are
     * static, so a setImageSize call changes every selector built afterwards.
     */
    private static int cHeight = 70;
    private static int imageWidth = 50;
    private static int imageHeight;

    /**
     * Square thumbnail source handed to every filter resource. It is null until setSrcBitmap is
     * called, and also when the bitmap given there is null.
     */
    private Bitmap mSrc;
    private FilterArtManager mArtManager;

    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attributes
     */
    public MenuFilterSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArtManager = new FilterArtManager(context);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.sel_filter, this, true);
        // scrollView must be assigned before setDataAdapter runs, because that method sets the
        // adapter and the click listener on it.
        scrollView = findViewById(R.id.horizontalListView2);
        setDataAdapter(mArtManager);
        imageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.filter_height);
    }

    public void initData() {
        setDataAdapter(mArtManager);
    }

    /**
     * Set source bitmap
     *
     * @param src source bitmap
     */
    public void setSrcBitmap(Bitmap src) {
        // Keeps a square crop whose edge is 130 pixels when src is larger than that on both sides.
        // A null src gives a null mSrc.
        mSrc = centerSquareScaleBitmap(src, 130);
    }

    // zoom bitmap to a square bitmap, cropped from the center.
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        // A null bitmap or an edge of zero or less returns null.
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // Only a bitmap larger than edgeLength on both sides is scaled and cropped. Any other
        // bitmap is returned as it is, and it is not made square.
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            // The short side is scaled to edgeLength and the long side keeps the aspect ratio.
            // Multiplying before dividing keeps precision, and the integer division truncates. For
            // example, a 400x300 bitmap with edge 130 gives 130*400/300 = 173, so it is scaled to
            // 173x130.
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                // A failure while scaling or while cropping returns null rather than a partial
                // result.
                return null;
            }
            // Crops from the centre. In the 173x130 example, x = (173-130)/2 = 21 and y = 0, so
            // the result spans columns 21 to 150.
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }

    /**
     * Set image size
     *
     * @param h item height
     * @param w image width
     * @param f image height
     */
    public static void setImageSize(int h, int w, int f) {
        // The new sizes apply only when setDataAdapter next builds an adapter.
        cHeight = h;
        imageWidth = w;
        imageHeight = f;
    }

    @Override
    public void setDataAdapter(WBManager manager) {
        int count = manager.getCount();
        // Every entry must be a GPUFilterRes, or the cast throws ClassCastException. Each entry
        // receives the current mSrc, which may still be null.
        GPUFilterRes[] res = new GPUFilterRes[count];
        for (int i = 0; i < count; i++) {
            res[i] = (GPUFilterRes) manager.getRes(i);
            res[i].setSRC(mSrc);
        }
        // The previous adapter is disposed before being replaced, because the constructor and each
        // initData call build a new one.
        if (scrollDataAdapter != null) {
            scrollDataAdapter.dispose();
        }
        scrollDataAdapter = new WBScrollBarArrayAdapter(getContext(),
                res);
        scrollDataAdapter.setTextViewColor(getResources().getColor(R.color.template_tool_bar_bg));
        scrollDataAdapter.setImageBorderViewLayout(cHeight, imageWidth,
                imageHeight);
        scrollDataAdapter.setTextViewColor(getContext().getResources().getColor(R.color.text_color));
        scrollView.setAdapter(scrollDataAdapter);
        scrollView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        WBRes mWBRes =null;
        // The adapter is null after dispose. A click at that point is only logged as a Flurry
        // event and never reaches the listener.
        if (scrollDataAdapter != null) {
            mWBRes = scrollDataAdapter.getItem(pos);


            // Passes the resource, an empty string, the item count and the clicked position.
            mResListener.resourceChanged(mWBRes, "", scrollDataAdapter.getCount(), pos);
        }
        else {
            FlurryAgent.logEvent("FontOver_Adapter_IsNull");
        }
    }

    /**
     * Method to dispose
     */
    public void dispose() {
        // After dispose, mArtManager and scrollView are null, so initData must not be called
        // again.
        if (mArtManager != null) {
            mArtManager = null;
        }

        if (scrollView != null) {
            scrollView.setAdapter(null);
            scrollView = null;
        }

        if (scrollDataAdapter != null) {
            scrollDataAdapter.dispose();
        }
        scrollDataAdapter = null;
    }
}
