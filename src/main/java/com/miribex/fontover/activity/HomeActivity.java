/*
 * Home screen that cycles three full-screen backgrounds and starts the app's flows. A Timer thread
 * posts showNext to a main-thread Handler every 4 s, and the background bitmaps are decoded in
 * onStart and recycled in onStop. The camera and gallery buttons, and a tap on the background,
 * start other activities for a result. onActivityResult routes the returned image URI by request
 * code to TemplateFontActivity or TextShapeActivity, then finishes this screen. A one-time
 * animated hint over the background stays until the background has been tapped while the hint is
 * shown.
 */
package com.miribex.fontover.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.miribex.fontover.R;
import com.miribex.fontover.application.FontOverApplication;
import com.miribex.fontover.menu.MenuPopWindow;
import com.miribex.fontover.shape.activity.TextShapeActivity;
import com.miribex.fontover.utils.FOBitmapUtil;
import com.miribex.lib.activity.FragmentActivityTemplate;
import com.miribex.lib.feedback.Feedback;
import com.miribex.lib.recommend.CardRecommendApps;
import com.miribex.lib.sysutillib.PreferencesUtil;
import com.miribex.lib.sysutillib.ScreenInfoUtil;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.download.Sdk;

public class HomeActivity extends FragmentActivityTemplate {
	private View heartButton;
	private View settingButton;
	private View cameraButton;
	private View galleryButton;
	private MenuPopWindow popMenu;
	private Feedback feedback;
	/**
	 * Set by the camera click; imageForCamera builds the same path again instead of reading this
	 * field.
	 */
	private File mCurrentPhotoFile;
	private boolean hasOpenFeedbackAlready;

	private ViewFlipper bgFlipper;
	private ImageView bg1, bg2, bg3;
	private Timer timer;
	/**
	 * Created on the main thread with the activity, so runnables posted from the timer and worker
	 * threads run where views may be touched.
	 */
	private Handler handler=new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		iniView();
		Sdk.initDelayed(this);
	}

	private void iniView() {
		bgFlipper = findViewById(R.id.bg_flipper);

		heartButton = findViewById(R.id.btn_home_heart);
		heartButton.setOnClickListener(new BtnHeartClickListener());

		settingButton = findViewById(R.id.btn_home_setting);
		settingButton.setOnClickListener(new BtnSettingClickListener());
		
		cameraButton=findViewById(R.id.btn_home_camera);
		cameraButton.setOnClickListener(new BtnCameraClickListener());
		
		galleryButton=findViewById(R.id.btn_home_gallery);
		galleryButton.setOnClickListener(new BtnGalleryClickListener());
		
		bgFlipper.setOnClickListener(new BtnShapeClickListener());
		
		String strvalue = PreferencesUtil.get(FontOverApplication.getContext(), "feedback_time", "saveValue");
		// Only an exact stored value of "Opend" counts as already opened; a missing or different
		// value gives false.
		if (strvalue != null && strvalue.compareTo("Opend") == 0) {
			hasOpenFeedbackAlready = true;
		} else {
			hasOpenFeedbackAlready = false;
		}
		feedback = new Feedback(this);
		popMenu = new MenuPopWindow(this, feedback, hasOpenFeedbackAlready );
		
		iniViewFlipper();
		// The hint is added only while the key home_shape_touch_click has never been saved.
		String value = PreferencesUtil.get(this, "temp", "home_shape_touch_click");
		if (value == null) {
			RelativeLayout fLayout = findViewById(R.id.home_root_layout);
			touchShapeButton = new ImageView(this);
			touchShapeButton.setBackgroundResource(R.drawable.img_try_a_touch);
			// The hint is 150x54 dp; its left margin is half the screen width minus 75 dp, which
			// centres it. For example, a 1080 px wide screen at density 3 gives 540 - 225 = 315
			// px, spanning 315 to 765.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenInfoUtil.dip2px(this,150), ScreenInfoUtil.dip2px(this,54));
			lp.topMargin = (int) (ScreenInfoUtil.screenHeight(this) * 0.58f);
			lp.leftMargin = ScreenInfoUtil.screenWidth(this) / 2 - ScreenInfoUtil.dip2px(this,75);
			fLayout.addView(touchShapeButton, lp);
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.btn_sticker_to_pic);
			touchShapeButton.startAnimation(animation);
		}
	}
	/**
	 * Non-null only when the hint was added in iniView.
	 */
	private View touchShapeButton;

	private void iniViewFlipper() {
		bg1 = new ImageView(this);
		bg1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bg2 = new ImageView(this);
		bg2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bg3 = new ImageView(this);
		bg3.setScaleType(ImageView.ScaleType.CENTER_CROP);

		bgFlipper.addView(bg1);
		bgFlipper.addView(bg2);
		bgFlipper.addView(bg3);

		bgFlipper.setInAnimation(AnimationUtils.loadAnimation(this,android.R.anim.fade_in));
		bgFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,android.R.anim.fade_out));

		timer = new Timer();
		// The first flip comes after 4000 ms and then every 4000 ms. The flip is posted to the
		// handler because the TimerTask runs on the timer's own thread, and showNext wraps from
		// the last child back to the first.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {			
					@Override
					public void run() {
						bgFlipper.showNext();
					}
				});
				
			}
		}, 4000, 4000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Decoded on each onStart and recycled in each onStop, so the three bitmaps are held only
		// while the screen is visible.
		bg1.setImageBitmap(FOBitmapUtil.getImageFromResource(getResources(), R.drawable.img_home_bg1));
		bg2.setImageBitmap(FOBitmapUtil.getImageFromResource(getResources(), R.drawable.img_home_bg2));
		bg3.setImageBitmap(FOBitmapUtil.getImageFromResource(getResources(), R.drawable.img_home_bg3));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FOBitmapUtil.recycleImageView(bg1);
		FOBitmapUtil.recycleImageView(bg2);
		FOBitmapUtil.recycleImageView(bg3);
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so no further flips are scheduled once the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped before data is used, so data is only read for
		// RESULT_OK.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			Uri dataUri = data.getData();
			if (dataUri == null) {
				Toast.makeText(HomeActivity.this, "The image does not exist!", Toast.LENGTH_LONG).show();
				
			} else {
				Intent intent = new Intent(HomeActivity.this, TemplateFontActivity.class);
				// The URI travels as the string extra "uri", and this screen finishes once the
				// next one starts.
				intent.putExtra("uri", dataUri.toString());
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
			break;

		case REQUEST_CAMERA_IMAGE:
			// The camera result carries no usable data here; the image is read from the file the
			// camera was told to write.
			imageForCamera();
			break;
			
		case REQUEST_PICK_SHAPE_IMAGE:
			Uri dataUri_Shape = data.getData();
			if (dataUri_Shape == null) {
				Toast.makeText(HomeActivity.this, "The image does not exist!", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(HomeActivity.this, TextShapeActivity.class);
				intent.putExtra("uri", dataUri_Shape.toString());
				startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
			break;
			
		}
	}

	private void imageForCamera() {
		// The progress dialog stays up while a worker thread waits 1200 ms. Then the main thread
		// opens TemplateFontActivity with the capture file's URI and dismisses the dialog.
		final Dialog dialog = ProgressDialog.show(this, "", this.getResources().getString(R.string.processing));

		Thread thread = new Thread() {
			public void run() {
				// The path must match the one BtnCameraClickListener passes as EXTRA_OUTPUT, which
				// is external storage plus /.tmpb/capture.jpg.
				File captureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/capture.jpg");
				final Uri newImageUri = Uri.fromFile(captureFile);
				try {
					sleep(1200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(HomeActivity.this, TemplateFontActivity.class);
						intent.putExtra("uri", newImageUri.toString());
						startActivity(intent);
						overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
						finish();
						try {
							// Any exception from dismiss is ignored, so it cannot interrupt the
							// handler runnable after the next screen has started.
							dialog.dismiss();
						} catch (Exception e) {

						}
					}
				});
			}
		};
		thread.start();
	}

	protected class BtnHeartClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			CardRecommendApps.recommend(HomeActivity.this,  Color.parseColor("#3ddec4"), -1);
			// Records under "temp" that the recommendation card was opened, and logs a Flurry
			// event with an empty parameter map.
			PreferencesUtil.save(HomeActivity.this, "temp", "has_install_app", "yes");
			overridePendingTransition(R.anim.activity_recommend_enter, R.anim.activity_recommend_exit);

			FlurryAgent.logEvent("ClickHeart", new HashMap<String, String>());
		}
	}

	protected class BtnSettingClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The same button toggles the menu, which drops down 200 px to the right of the
			// button.
			if (popMenu.isShowing()) {
				popMenu.dismiss();
			} else {
				popMenu.showAsDropDown(v, 200, 0);
			}
		}
	}

	protected class BtnInsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}
	
	protected class BtnCameraClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			String status = Environment.getExternalStorageState();
			// If external storage is not mounted, the click does nothing.
			if (Environment.MEDIA_MOUNTED.equals(status)) {
				File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
				dir.mkdirs();
				mCurrentPhotoFile = new File(dir, "capture.jpg");
				Uri photoUri = Uri.fromFile(mCurrentPhotoFile);
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera app writes the full image to this fixed file, replacing any earlier
				// capture; onActivityResult then reads it by path.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(takePictureIntent, REQUEST_CAMERA_IMAGE);
				
				FlurryAgent.logEvent("ClickCamera", new HashMap<String, String>());
			}
		}
	}
	
	protected class BtnGalleryClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
			
			FlurryAgent.logEvent("ClickGallery", new HashMap<String, String>());
		}	
	}
	
	protected class BtnShapeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The hint preference is saved only if the hint was shown, so it is not shown again on
			// the next creation.
			if (touchShapeButton != null) {
				PreferencesUtil.save(HomeActivity.this, "temp", "home_shape_touch_click", "yes");
			}
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, REQUEST_PICK_SHAPE_IMAGE);
			
			FlurryAgent.logEvent("ClickTextShape", new HashMap<String, String>());
		}
	}

	/**
	 * These codes tell the three startActivityForResult calls apart in onActivityResult, so they
	 * must stay distinct.
	 */
	static final int REQUEST_PICK_IMAGE = 1;
	static final int REQUEST_CAMERA_IMAGE = 2;
	static final int REQUEST_PICK_SHAPE_IMAGE = 3;

}
