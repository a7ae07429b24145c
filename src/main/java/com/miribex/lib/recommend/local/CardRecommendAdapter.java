/*
 * Fills a list with one card per recommended-app map, showing its icon, name, description and an
 * Install or Open button. An optional ad view can take the row at adIndex. Rows after it read the
 * data list one slot earlier, and the ad has its own view type, so it is never handed back as a
 * card's convertView. Icons decoded from assets are kept so recycleAllBitmap can free them later.
 * Button clicks go to the install listener with type 1 when the app is installed and 0 otherwise.
 */
package com.miribex.lib.recommend.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.miribex.lib.bitmap.BitmapUtil;
import com.miribex.lib.otherapp.OtherApp;
import com.miribex.lib.sysoperation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One card a recommended app; an ad view, once set, takes its row and the rows after it shift by one.
 */
public class CardRecommendAdapter extends BaseAdapter {

    /**
     * type is 1 for an installed app and 0 for one still to install; the activity name comes from
     * the item's ACTIVITY key.
     */
    public interface OnInstallClickListener {
        void operatorEvent(int type, String packageName, String startActivityName);
    }

    private Context context;
    private List<Map<String, String>> list;
    private OnInstallClickListener installClickListener;
    private View adView;
    /**
     * -1 means no ad slot; isAd also needs adView to be set.
     */
    private int adIndex = -1;
    /**
     * Every icon decoded in getView is added here, so each bind of a row adds another bitmap until
     * recycleAllBitmap.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public CardRecommendAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    public void setInstallClickListener(OnInstallClickListener listener) {
        installClickListener = listener;
    }

    public void setNativeAdView(NativeAd ad, int index, View view) {
        adView = view;
        // From the next getView on, the row at index shows this view.
        adIndex = index;
    }

    private boolean isAd(int position) {
        return adView != null && position == adIndex;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        if (isAd(position)) {
            return null;
        }
        // With the ad at 2, positions 0 and 1 read data 0 and 1, position 3 reads data 2, and
        // position 4 reads data 3.
        return list.get(adView != null && position > adIndex ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep ad and card views in separate recycle pools, so a card's convertView
        // always has the card layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isAd(position)) {
            return adView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_recommend_item, parent, false);
        }
        // Any position that is not the ad returns a map from getItem, which this cast relies on.
        @SuppressWarnings("unchecked")
        final Map<String, String> item = (Map<String, String>) getItem(position);
        final String pkg = item.get(CardRecommendManager.PACKAGE);
        // Decoded anew on each bind. A missing asset gives null, which clears the image.
        Bitmap icon = BitmapUtil.getImageFromAssetsFile(context.getResources(), item.get(CardRecommendManager.ICON));
        if (icon != null) {
            bitmaps.add(icon);
        }
        ((ImageView) convertView.findViewById(R.id.card_icon)).setImageBitmap(icon);
        ((TextView) convertView.findViewById(R.id.card_name)).setText(item.get(CardRecommendManager.NAME));
        ((TextView) convertView.findViewById(R.id.card_description)).setText(item.get(CardRecommendManager.DESCRIPTION));
        // The install state is read on each bind, so the button follows installs once the list
        // refreshes. The click uses the value captured here.
        final boolean installed = OtherApp.isInstalled(context, pkg);
        Button button = convertView.findViewById(R.id.card_button);
        button.setText(installed ? R.string.recommend_open : R.string.recommend_install);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (installClickListener != null) {
                    installClickListener.operatorEvent(installed ? 1 : 0, pkg, item.get(CardRecommendManager.ACTIVITY));
                }
            }
        });
        return convertView;
    }

    /**
     * Call only when these rows are no longer shown, since a recycled bitmap can't be drawn.
     */
    public void recycleAllBitmap() {
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }
}
