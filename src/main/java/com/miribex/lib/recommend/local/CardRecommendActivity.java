/*
 * Shows a list of recommended apps from CardRecommendManager through CardRecommendAdapter, with
 * the top bar and text colored from intent extras. onCreate reads the extras, starts an optional
 * native ad load in loadNativeCard, then builds the list in initView. When the ad loads,
 * addNativeAd fills an ad layout, appends a placeholder entry with handleList and gives the view
 * to the adapter at AD_INDEX. nativeAdFacebook doubles as the mark that a load is still wanted.
 * Clicks on list items come back through operatorEvent and are passed to OtherApp.
 */
package com.miribex.lib.recommend.local;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miribex.lib.activity.FragmentActivityTemplate;
import com.miribex.lib.otherapp.OtherApp;
import com.miribex.lib.sysoperation.R;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardRecommendActivity extends FragmentActivityTemplate implements CardRecommendAdapter.OnInstallClickListener {
    final static String TAG = "GiftRecommendActivity";
    ListView recommendListView;
    CardRecommendManager mg;
    CardRecommendAdapter adapter;
    View install_blendpic;
    View install_instabox;
    View install_lidow;
    View install_photomirror;
    TextView txt_blendpic;
    TextView txt_instabox;
    TextView txt_photomirror;
    //facebook native reference
    private String facebookNativeAdCardId;
    private NativeAd nativeAdFacebook;

    private View facebookNativeView;
    private LayoutInflater inflater;
    /**
     * The list position for the ad row; handleList lowers it to the list size when the list is too
     * short to reach it.
     */
    private int AD_INDEX = 2;
    private List<Map<String, String>> list;
    private int topBarColor = Color.BLACK;
    private int textBarColor = Color.WHITE;
    private  boolean changeTextColor = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_recommend);

        // Colors arrive as decimal strings passed to Integer.parseInt. A missing or unparsable
        // topcolor throws before textcolor and nativeAdId are read, so in that case no ad is
        // loaded and the default colors stay.
        try {
            Intent it = this.getIntent();
            String topColor = it.getStringExtra("topcolor");
            topBarColor = Integer.parseInt(topColor);
            String textColor = it.getStringExtra("textcolor");
            if(textColor!=null&&textColor.length()>0){
                try{
                    textBarColor = Integer.parseInt( textColor );
                    changeTextColor = true;
                }catch (Exception e){

                }
            }
            facebookNativeAdCardId = it.getStringExtra("nativeAdId");
        } catch (Exception e) {
        }

        loadNativeCard();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An ad that arrives after this finds no request pending.
        nativeAdFacebook = null;
        if (adapter != null) {
            adapter.recycleAllBitmap();
            adapter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The same list object goes to the adapter, so entries that handleList appends later show up
     * after notifyDataSetChanged.
     */
    public void initView() {
        FrameLayout top_back = findViewById(R.id.top_home);
        top_back.setOnClickListener(new BtnBackOnClickListener());
        FrameLayout top_relative_temp = findViewById(R.id.top_relative_temp);
        top_relative_temp.setBackgroundColor(topBarColor);
        TextView top_title_id = findViewById(R.id.top_title_id);
        TextView txtBack_id = findViewById(R.id.txtBack_id);
        if(changeTextColor){
            top_title_id.setTextColor(textBarColor);
            txtBack_id.setTextColor(textBarColor);
        }
        recommendListView = findViewById(R.id.recommendListView);

        mg = new CardRecommendManager(this);
        list = mg.getData();

        adapter = new CardRecommendAdapter(this, list);
        adapter.setInstallClickListener(this);
        recommendListView.setAdapter(adapter);
    }

    class BtnBackOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }

    }

    /**
     * Launches the named component of another package in a new task; startActivity throws
     * ActivityNotFoundException when that component is absent.
     */
    public void openOtherApp(String packageName, String startActivityName) {
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ComponentName comp = new ComponentName(packageName, startActivityName);
        mIntent.setComponent(comp);
        mIntent.setAction("android.intent.action.VIEW");
        startActivity(mIntent);
    }

    public void downloadOtherApp(String packageName) {
        String uri = "market://details?id=" + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public void operatorEvent(int type, String packageName, String startActivityName) {
        OtherApp.openIntentOrInMarket(this,packageName,startActivityName);

    }

    /**
     * A load starts only for a non-empty ad id. Load errors and exceptions are ignored, so the
     * list then stays without an ad row.
     */
    private void loadNativeCard(){
        if (facebookNativeAdCardId != null && facebookNativeAdCardId.length() > 0) {
            nativeAdFacebook = new NativeAd(this,facebookNativeAdCardId);
            nativeAdFacebook.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    addNativeAd((NativeAd) ad);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }
            });
            try {
                nativeAdFacebook.loadAd();
            } catch (Exception e) {
            }
        }
    }
    /**
     * Works only while nativeAdFacebook is non-null, so an ad that arrives after onDestroy is
     * dropped. The old ad's view is unregistered first and the list refreshed, then the new ad
     * becomes the current one. Its layout is filled, a placeholder entry is appended, and the view
     * is handed to the adapter at AD_INDEX before the list refreshes again.
     */
    public synchronized void addNativeAd(final NativeAd ad) {
        if(nativeAdFacebook!=null) {
            nativeAdFacebook.unregisterView();
            nativeAdFacebook = null;
            adapter.notifyDataSetChanged();

            nativeAdFacebook = ad;
            inflater = (LayoutInflater) this.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            facebookNativeView = inflater.inflate(R.layout.ad_unit_card, null);
            inflateAd(ad, facebookNativeView);
            handleList();
            adapter.setNativeAdView(ad, AD_INDEX, facebookNativeView);

            adapter.notifyDataSetChanged();

        }
    }
    public void inflateAd(final NativeAd nativeAd, final View adView) {
            ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);
            TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
            TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
            ImageView nativeAdImage = adView.findViewById(R.id.nativeAdImage);
            TextView nativeAdSocialContext = adView.findViewById(R.id.nativeAdSocialContext);
            Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);
        RatingBar nativeAdStarRating = adView.findViewById(R.id.nativeAdStarRating);

            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdCallToAction.setVisibility(View.VISIBLE);
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdBody.setText(nativeAd.getAdBody());
            NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            int bannerWidth = adCoverImage.getWidth();
            int bannerHeight = adCoverImage.getHeight();
        // The cover image spans the screen width minus 60dp, with its height scaled to the cover's
        // aspect ratio. For example, at 1080px and density 3 that gives 1080 - 180 = 900px, and a
        // 1200x628 cover becomes 900 / 1200 * 628 = 471px tall.
        int screenWidth = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this,60 );
        nativeAdImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (((double) screenWidth / bannerWidth) * bannerHeight)));
        NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);

        NativeAd.Rating rating = nativeAd.getAdStarRating();
        if (rating != null) {
            nativeAdStarRating.setVisibility(View.VISIBLE);
            nativeAdStarRating.setNumStars((int) rating.getScale());
            nativeAdStarRating.setRating((float) rating.getValue());
        } else {
            nativeAdStarRating.setVisibility(View.GONE);
        }

        // Registering the whole ad view makes it the clickable area of the ad.
        nativeAd.registerViewForInteraction(adView);

    }
    /**
     * Rebuilds the list if it is missing, then appends one empty map for the ad row. With one
     * item, size - 1 = 0 < 2, so AD_INDEX becomes 1 and the ad goes last. With five items,
     * AD_INDEX stays 2 and only the placeholder is added.
     */
    public void handleList(){
        if(list == null) {
            if(mg==null)
                mg = new CardRecommendManager(this);
            list = mg.getData();
        }
        Map<String, String> tempMap = new HashMap<String, String>();
        // AD_INDEX is set here before setNativeAdView reads it.
        if((list.size() - 1) < AD_INDEX){
            AD_INDEX = list.size();
            list.add(tempMap);
        }else{
            list.add(tempMap);
        }
    }
}
