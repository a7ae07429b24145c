/*
 * Sticker picker with a text page and a picture page in a ViewPager. Two top buttons switch pages
 * and show the current page through setSelected. A one-time animated hint jumps to the picture
 * page and disappears on any page change. Page images load 400 ms after each resume. A chosen
 * sticker is passed to a static listener through callSelectedListener, which then closes the
 * screen.
 */
package com.miribex.fontover.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.miribex.fontover.R;
import com.miribex.fontover.resource.res.StickerImageRes;
import com.miribex.fontover.utils.FOBitmapUtil;
import com.miribex.fontover.view.StickerTextListView;
import com.miribex.fontover.view.part.StickerPagerAdapter;
import com.miribex.lib.activity.FragmentActivityTemplate;
import com.miribex.lib.sysutillib.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends FragmentActivityTemplate {
	private StickerPagerAdapter pAdapter;
	private StickerTextListView sListView;
	private ImageView topImage;
	private View backButton;
	private View toPicButton;
	private ViewPager viewPager;
	/**
	 * Index matches page number, 0 for text and 1 for picture, which selectedMenu relies on, so
	 * the add order in iniView matters.
	 */
	private List<View> topFlags;
	private Handler handler = new Handler();

	public static interface StickerSelectedListener {
		public void onSelected(StickerImageRes imgRes);
	}

	/**
	 * Static, so it stays set across instances until replaced through the setter.
	 */
	private static StickerSelectedListener stickerSelectedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker);
		getWindow().setBackgroundDrawableResource(R.color.sticker_main_bg);
		iniView();
	}

	private void iniView() {
		topFlags = new ArrayList<View>();

		topImage = findViewById(R.id.sticker_shop_logo);

		backButton = findViewById(R.id.btn_sticker_exit);
		backButton.setOnClickListener(new BtnExitClickListener());

		View textButton = findViewById(R.id.btn_text_sticker);
		textButton.setOnClickListener(new BtnTextStickerClickListener());
		topFlags.add(textButton);

		View picButton = findViewById(R.id.btn_picture_sticker);
		picButton.setOnClickListener(new BtnPictureStickerClickListener());
		topFlags.add(picButton);

		viewPager = findViewById(R.id.view_pager);
		pAdapter = new StickerPagerAdapter(this);
		viewPager.setAdapter(pAdapter);
		viewPager.setOnPageChangeListener(new ViewPagerChangeListener());

		// The hint shows until the key sticker_to_pic_clik is saved, either by tapping the hint or
		// by any page change.
		if (PreferencesUtil.get(this, "temp", "sticker_to_pic_clik") == null) {
			toPicButton = findViewById(R.id.btn_to_picture);
			toPicButton.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.btn_sticker_to_pic);
			toPicButton.startAnimation(animation);
			toPicButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PreferencesUtil.save(StickerActivity.this, "temp", "sticker_to_pic_clik", "yes");
					if (viewPager != null) {
						viewPager.setCurrentItem(1);
						// The null check covers the case where onPageSelected has already hidden
						// and cleared the hint.
						if (toPicButton != null) {
							toPicButton.clearAnimation();
							toPicButton.setVisibility(View.INVISIBLE);
							toPicButton = null;
						}
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProcessDialog();

		// Page images load 400 ms after resume, behind a progress dialog; a pause cancels both and
		// the next resume starts them again.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (pAdapter != null) {
					pAdapter.loadImage();
				}
				dismissProcessDialog();
			}
		}, 400);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes the pending image-load runnable and anything else on this handler, so no load
		// runs while paused.
		handler.removeCallbacksAndMessages(null);
		dismissProcessDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The logo is decoded on each onStart and recycled in onStop. The top buttons are
		// re-synced to the current page.
		topImage.setImageBitmap(FOBitmapUtil.getImageFromResource(getResources(), R.drawable.img_sticker_shop_logo));
		selectedMenu(viewPager.getCurrentItem());
	}

	@Override
	protected void onStop() {
		super.onStop();
		FOBitmapUtil.recycleImageView(topImage);
	}

	protected class BtnExitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	protected class BtnMoreStickerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}

	protected class BtnTextStickerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(0);
		}
	}

	protected class BtnPictureStickerClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(1);
		}
	}

	protected class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			selectedMenu(position);

			// Any page change, by swipe or by button, hides the hint for good and saves the key if
			// it is still absent.
			if (toPicButton != null) {
				if (PreferencesUtil.get(StickerActivity.this, "temp", "sticker_to_pic_clik") == null) {
					PreferencesUtil.save(StickerActivity.this, "temp", "sticker_to_pic_clik", "yes");
				}

				toPicButton.clearAnimation();
				toPicButton.setVisibility(View.INVISIBLE);
				toPicButton = null;
			}
		}
	}

	/**
	 * Marks only the button at index pos as selected; a pos outside 0..1 leaves both unselected.
	 */
	private void selectedMenu(int pos) {
		for (int i = 0; i < topFlags.size(); i++) {
			if (i == pos) {
				topFlags.get(i).setSelected(true);
			} else {
				topFlags.get(i).setSelected(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the exit button, which finishes with the slide transition; every key,
		// back included, returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButton.performClick();
		}
		return false;
	}

	/**
	 * The listener gets the resource before the activity finishes; the screen closes even when no
	 * listener is set.
	 */
	public void callSelectedListener(StickerImageRes imgRes) {
		if (stickerSelectedListener != null) {
			stickerSelectedListener.onSelected(imgRes);
		}
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public static StickerSelectedListener getStickerSelectedListener() {
		return stickerSelectedListener;
	}

	public static void setStickerSelectedListener(StickerSelectedListener stickerSelectedListener) {
		StickerActivity.stickerSelectedListener = stickerSelectedListener;
	}
}
