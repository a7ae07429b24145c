/*
 * Serves a two-page pager from two list views made up front. loadImage gives page 0 the text
 * sticker manager and page 1 the picture sticker manager. Pages are reused: instantiateItem adds
 * the stored view and destroyItem only removes it from the pager.
 */
package com.miribex.fontover.view.part;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.fontover.activity.StickerActivity;
import com.miribex.fontover.resource.manager.StickerPictureManager;
import com.miribex.fontover.resource.manager.StickerTextManager;
import com.miribex.fontover.view.StickerTextListView;

/**
 * Two pages of stickers: text, then pictures.
 */
public class StickerPagerAdapter extends PagerAdapter {
    private StickerActivity activity;
    /**
     * Holds exactly two pages, and getCount reads this length, so the only positions are 0 and 1.
     */
    private StickerTextListView[] pages = new StickerTextListView[2];

    public StickerPagerAdapter(StickerActivity activity) {
        this.activity = activity;
        pages[0] = new StickerTextListView(activity);
        pages[1] = new StickerTextListView(activity);
    }

    /** Gives each page its manager, which loads the icons. */
    public void loadImage() {
        pages[0].setStickerManager(new StickerTextManager(activity));
        pages[1].setStickerManager(new StickerPictureManager(activity));
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so the test is by identity.
        return view == object;
    }
}
