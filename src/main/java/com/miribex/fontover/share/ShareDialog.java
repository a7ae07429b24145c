/*
 * Builds a share dialog anchored to the bottom of the screen. It picks a Chinese or default layout
 * from the device locale, sizes its window from the screen width and wires five buttons. The save,
 * Instagram, Facebook and more listeners fetch the result bitmap from the ShareFunctionInterface
 * only when none is held, and keep it in shareBitmap. cancel() recycles that bitmap, so a bitmap
 * returned by getResultBitmap belongs to this dialog afterwards. Under a zh-CN locale the
 * Instagram and Facebook buttons send to other targets, and the next button closes the dialog
 * before clicking the host's back button.
 */
package com.miribex.fontover.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.miribex.fontover.R;
import com.miribex.lib.bitmap.output.save.SaveDIR;
import com.miribex.lib.bitmap.output.save.SaveDoneListener;
import com.miribex.lib.bitmap.output.save.SaveToSD;
import com.miribex.lib.bitmap.output.share.ShareToFacebook;
import com.miribex.lib.bitmap.output.share.ShareToInstagram;
import com.miribex.lib.bitmap.output.share.ShareToNoTagApp;
import com.miribex.lib.bitmap.output.share.ShareToWeibo;
import com.miribex.lib.packages.OtherAppPackages;
import com.miribex.lib.share.ShareOtherApp;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Locale;

/**
 * 分享窗口界面
 */
public class ShareDialog extends Dialog {

	/**
	 * Reference size of the share panel; only their 2:1 ratio is used, to derive the panel height
	 * from the usable width.
	 */
	private int width = 668;
	private int height = 334;

	private int screenWidth;
	private int actualHeight;
	private Bitmap shareBitmap;

	/**
	 * Created on the constructing thread, so it posts to that thread's Looper; the save callbacks
	 * show their toasts through it.
	 */
	private Handler handler = new Handler();

	/**
	 * Set only by a successful save; once set, and while shareBitmap is still held, further save
	 * clicks only report that the image is saved.
	 */
	private String saveFilePath = null;
	/**
	 * True only when getLanguageEnv returns exactly zh-CN; it chooses the layout and the targets
	 * of the Instagram and Facebook buttons.
	 */
	private boolean cnFlag;
	private ShareFunctionInterface fInterface;

	public ShareDialog(Context context, ShareFunctionInterface fInterface) {
		super(context, R.style.share_dialog);
		this.fInterface = fInterface;

		String language = getLanguageEnv();
		if (language != null && language.trim().equals("zh-CN")) {
			cnFlag = true;
		}

		if (cnFlag) {
			setContentView(R.layout.view_cn_share);
		} else
			setContentView(R.layout.view_share);

		Window win = getWindow();
		screenWidth = ScreenInfoUtil.screenWidth(context)
				- ScreenInfoUtil.dip2px(context, 32);

		// Panel height is 334 scaled by screenWidth/668, which is half the usable width. Example:
		// a 1080 px screen at density 3 gives screenWidth 984, rate about 0.679 and 492 px, then
		// 140 dp (420 px) is added for the buttons, giving 912.
		float rate = (float) width / (float) screenWidth;
		actualHeight = (int) ((float) height / rate);

		actualHeight += ScreenInfoUtil.dip2px(context, 140);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.x = 0;
		// Places the window so its bottom meets the screen bottom; a 912 px panel on a 1920 px
		// screen gets y 1008.
		lp.y = ScreenInfoUtil.screenHeight(context) - actualHeight;

		lp.width = ScreenInfoUtil.screenWidth(context);
		lp.height = actualHeight;

		win.setAttributes(lp);
		getWindow().setBackgroundDrawableResource(R.color.template_tool_bar_bg);
		getWindow().setWindowAnimations(R.style.share_animation);

		findViewById(R.id.btn_share_save).setOnClickListener(
				new BtnSaveClickListener());
		findViewById(R.id.btn_share_instagram).setOnClickListener(
				new BtnInstagramListener());
		findViewById(R.id.btn_share_facebook).setOnClickListener(
				new BtnFacebookListener());
		findViewById(R.id.btn_share_more).setOnClickListener(
				new BtnMoreListener());
		findViewById(R.id.btn_share_next).setOnClickListener(
				new BtnNextClickListener());

	}

	/**
	 * Returns the bare language code, extended with a region only for Chinese (CN, TW) and
	 * Portuguese (BR, PT). The country is lowercased before comparing, so zh_CN yields zh-CN while
	 * zh_HK stays zh.
	 */
	private String getLanguageEnv() {
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		String country = l.getCountry().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				language = "zh-CN";
			} else if ("tw".equals(country)) {
				language = "zh-TW";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				language = "pt-BR";
			} else if ("pt".equals(country)) {
				language = "pt-PT";
			}
		}
		return language;
	}

	@Override
	public void cancel() {

		// Recycles the held bitmap before closing; the next share action then fetches a fresh one
		// from the interface.
		if (shareBitmap == null) {

		} else {
			if (!shareBitmap.isRecycled()) {
				shareBitmap.recycle();
			}
		}
		shareBitmap = null;
		super.cancel();
	}

	/**
	 * 保存
	 *
	 */
	protected class BtnSaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Saves when no bitmap is held or no earlier save has succeeded; a recycled bitmap is
			// replaced before saving.
			if (shareBitmap == null || saveFilePath == null) {

				if (shareBitmap == null || shareBitmap.isRecycled()) {
					shareBitmap = fInterface.getResultBitmap();
				}

				FlurryAgent.logEvent("ClickSaveToSD", new HashMap<String, String>());
				SaveToSD.saveImage(fInterface.getActivity(), shareBitmap,
						SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
						new SaveDoneListener() {

							@Override
							public void onSavingException(Exception e) {
								// Posting through the handler shows the toast on the dialog's
								// thread, whichever thread delivers the callback.
								handler.post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(
												fInterface.getActivity(),
												R.string.warning_failed_save,
												Toast.LENGTH_SHORT).show();
									}
								});
							}

							@Override
							public void onSaveDone(final String filePath,
									Uri fileUri) {
								// Recording the path sends later clicks to the already-saved
								// branch.
								saveFilePath = filePath;
								handler.post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(
												fInterface.getActivity(),
												fInterface.getActivity()
														.getResources()
														.getString(
																R.string.share_to)
														+ filePath,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						});
			} else {
				if (fInterface != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(
									fInterface.getActivity(),
									fInterface.getActivity().getResources()
											.getString(R.string.saved),
									Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
		}
	}

	/**
	 * instagram
	 *
	 */
	protected class BtnInstagramListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (shareBitmap == null) {
				shareBitmap = fInterface.getResultBitmap();
			}
			if (shareBitmap != null && !shareBitmap.isRecycled()) {

				// Under the Chinese locale the image goes to the package in
				// OtherAppPackages.qqPackage through the untagged-app helper instead of Instagram.
				if (cnFlag) {
					ShareToNoTagApp.shareImage(fInterface.getActivity(),
							OtherAppPackages.qqPackage, shareBitmap);
				} else {

					ShareToInstagram.shareImage(fInterface.getActivity(),
							shareBitmap, true);
				}

			}

			// Logged on every click, even when no usable bitmap was obtained.
			FlurryAgent.logEvent("ClickSaveInstagram", new HashMap<String, String>());

		}
	};

	/**
	 * BtnFacebookListener
	 *
	 */
	protected class BtnFacebookListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (shareBitmap == null) {
				shareBitmap = fInterface.getResultBitmap();
			}

			if (shareBitmap != null && !shareBitmap.isRecycled()) {

				// Under the Chinese locale the image is posted to Weibo instead of Facebook.
				if (cnFlag) {
					ShareToWeibo.shareImage(fInterface.getActivity(),
							shareBitmap);
				} else
					ShareToFacebook.shareImage(fInterface.getActivity(),
							shareBitmap);

			}

			FlurryAgent.logEvent("ClickSaveFacebook", new HashMap<String, String>());

		}
	};

	/**
	 * BtnMoreListener
	 *
	 */
	protected class BtnMoreListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (shareBitmap == null) {
				shareBitmap = fInterface.getResultBitmap();
			}
			if (shareBitmap != null && !shareBitmap.isRecycled()) {

				// Passes the bitmap with fixed title and tag text to ShareOtherApp; unlike the
				// other buttons, this one logs its event only when a bitmap was shared.
				ShareOtherApp.toOtherApp(fInterface.getActivity(), null,
						"Font over", "#fontover", shareBitmap);

				FlurryAgent.logEvent("ClickSaveMore", new HashMap<String, String>());
			}

		}
	};

	/**
	 * BtnNextClickListener
	 *
	 */
	protected class BtnNextClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Cancels first, so the bitmap is recycled and the dialog is closed before the back
			// button's click handler runs.
			ShareDialog.this.cancel();
			if (fInterface != null) {
				View backButton = fInterface.getBackButton();
				if (backButton != null) {
					backButton.performClick();
				}
			}
		}
	};
}
