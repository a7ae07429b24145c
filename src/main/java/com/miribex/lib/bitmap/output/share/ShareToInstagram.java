/*
 * Builds a caption for images shared to Instagram and hands the image, as a bitmap or a Uri, to
 * ShareToApp with the Instagram package and the "shareig" key. The caption is either a custom tag
 * set through setDefaultTag or a tag picked by matching the running app's package name against
 * AppPackages. The static tag fields are shared state that initTag fills on first use, and a null
 * caesarApp is the sign that it has not run yet. With checkSquare set, a non-square image goes to
 * the instasquare package when OtherApp reports it installed; otherwise it is padded onto a white
 * square, saved as a JPG through BitmapIoCache and shared by its file Uri.
 */
package com.miribex.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Toast;

import com.miribex.lib.bitmap.BitmapUtil;
import com.miribex.lib.io.BitmapIoCache;
import com.miribex.lib.otherapp.OtherApp;
import com.miribex.lib.packages.AppPackages;
import com.miribex.lib.packages.OtherAppPackages;
import com.miribex.lib.sysutillib.R;

import java.io.File;

public class ShareToInstagram {
    /**
     * Suffix added after every matched tag; each public entry point checks it for null to decide
     * whether initTag must run first.
     */
    public static String caesarApp;
    /**
     * Each tag field below has the form "(" + the made-with resource string + a hashtag + " )" and
     * stays null until initTag runs.
     */
    public static String instasquareTag;
    public static String instashapeTag;
    public static String instaboxTag;
	public static String instapopartTag;
	public static String instabokenTag;
    public static String instagridTag;
    public static String instamirrorTag;
    public static String instacollageTag;
    public static String instatouchTag;
    public static String photomirrorTag;
    public static String instaframeTag;
    public static String instafaceTag;
    public static String instasplitTag;
    public static String blendpicTag;
    public static String instafaceoffTag;
    public static String lidowTag;
    public static String piceditorTag;
    public static String faceproTag;
    public static String squarepicTag;
    public static String xcollageTag;
    public static String fontoverTag;

    /**
     * When non-null, getDefaultTag returns this value as is, skipping both initTag and the package
     * matching.
     */
    private static String defaultTag = null;
	/**
	 * Reads two string resources, so the Context must carry this library's resources; calling it
	 * again rebuilds and overwrites every tag field.
	 */
	private static void initTag(Context activity){
		caesarApp=activity.getResources().getString(R.string.tag_app_from)+ "@sampleapp ";
		String tag_made_with = activity.getResources().getString(R.string.tag_made_with);
 		instasquareTag   = "(" + tag_made_with + "#instasquare )";
		instashapeTag   = "(" + tag_made_with + "#instashape )";
		instaboxTag   = "(" + tag_made_with + "#instabox )";
		instapopartTag   = "(" + tag_made_with + "#instapopart )";
		instabokenTag   = "(" + tag_made_with + "#instaboken )";
		instagridTag   = "(" + tag_made_with + "#instagrid )";
		instamirrorTag   = "(" + tag_made_with + "#mirrorpics )";
		instacollageTag = "(" + tag_made_with + "#collagepro )";
		instatouchTag = "(" + tag_made_with + "#instatouch )";
		photomirrorTag = "(" + tag_made_with + "#photomirror )";
		instaframeTag = "(" + tag_made_with + "#instaframe )";
		instafaceTag = "(" + tag_made_with + "#instaface )";
		instasplitTag = "(" + tag_made_with + "#instasplit )";
		blendpicTag = "(" + tag_made_with + "#blendpic )";
		instafaceoffTag = "(" + tag_made_with + "#instafaceoff )";
		lidowTag = "(" + tag_made_with + "#lidow )";
		piceditorTag = "(" + tag_made_with + "#piceditor )";
		faceproTag = "(" + tag_made_with + "#facepro )";
		squarepicTag = "(" + tag_made_with + "#squarepic )";
		xcollageTag = "(" + tag_made_with + "#xcollage )";
		fontoverTag = "(" + tag_made_with + "#fontover )";
	}
	
	/**
	 * Customize the default tag text
	 */
	public static void setDefaultTag(String tag){
		// Passing null turns the package-based lookup back on.
		defaultTag = tag;
	}
	
	/**
	 * Get default tag
	 */
	public static String getDefaultTag(Activity activity){
		if(defaultTag != null){
			return defaultTag;
		}
		
        String localPackage = activity.getPackageName();
		// Lazy setup, so the tag fields below are filled before the chain reads them.
		if(caesarApp == null){
			initTag(activity);	
		}
		AppPackages mAppPackages = new AppPackages();
        // Packages are compared in order and the first match wins; an app that matches none gets
        // "" rather than null. For example, an app whose package equals getInstagridPackage() gets
        // instagridTag followed by caesarApp: "(", the made-with text, "#instagrid )", then the
        // from text and "@sampleapp ".
        return localPackage.equals(mAppPackages.getInstasquarePackage()) ? instasquareTag + caesarApp :
                localPackage.equals(mAppPackages.getInstashapePackage()) ? instashapeTag + caesarApp :
                localPackage.equals(mAppPackages.getInstaboxPackage()) ? instaboxTag + caesarApp :
				localPackage.equals(mAppPackages.getInstapopartPackage()) ? instapopartTag + caesarApp :
				localPackage.equals(mAppPackages.getInstabokenPackage()) ? instabokenTag + caesarApp :
				localPackage.equals(mAppPackages.getInstagridPackage()) ? instagridTag + caesarApp :
				localPackage.equals(mAppPackages.getInstamirrorPackage()) ? instamirrorTag + caesarApp :
				localPackage.equals(mAppPackages.getInstacollagePackage()) ? instacollageTag + caesarApp :
				localPackage.equals(mAppPackages.getInstatouchPackage()) ? instatouchTag + caesarApp :
				localPackage.equals(mAppPackages.getPhotomirrorPackage()) ? photomirrorTag + caesarApp :
				localPackage.equals(mAppPackages.getInstaframePackage()) ? instaframeTag + caesarApp :
				localPackage.equals(mAppPackages.getInstafacePackage()) ? instafaceTag + caesarApp :
				localPackage.equals(mAppPackages.getInstasplitPackage()) ? instasplitTag + caesarApp :
				localPackage.equals(mAppPackages.getBlendpicPackage()) ? blendpicTag + caesarApp :
				localPackage.equals(mAppPackages.getInstafaceoffPackage()) ? instafaceoffTag + caesarApp :
				localPackage.equals(mAppPackages.getLidowPackage()) ? lidowTag + caesarApp :
				localPackage.equals(mAppPackages.getPiceditorPackage()) ? piceditorTag + caesarApp :
				localPackage.equals(mAppPackages.getFaceproPackage()) ? faceproTag + caesarApp :
				localPackage.equals(mAppPackages.getSquarepicPackage()) ? squarepicTag + caesarApp :
				localPackage.equals(mAppPackages.getXcollagePackage()) ? xcollageTag
						+ caesarApp :
				localPackage.equals(mAppPackages.getFontoverPackage()) ? fontoverTag
						+ caesarApp :
                        "";
	}
	
	/**
	 * Share image to instagram
	 */
	private static void shareImage(Activity activity, Bitmap bmp)
	{
		// Has no null check of its own; both callers reach it only after rejecting a null or
		// recycled bitmap.
		ShareToApp.shareImage(activity, OtherAppPackages.instagramPackage, "shareig", getDefaultTag(activity), bmp);
	}
	
	/**
	 * Share image to instagram from Uri,
	 * the image won't be checked or changed
	 */
	private static void shareImageFromUri(Activity activity, Uri uri)
	{
		ShareToApp.shareImageFromUri(activity, OtherAppPackages.instagramPackage, "shareig", getDefaultTag(activity), uri);
	}

    /**
	 * Share Image to Instagram from Uri, the image file will be changed to square
	 * when checkSquare is set
	 */
	public static void shareImageFromUri(Activity activity, Uri uri, boolean checkSquare)
        {
            // A null Uri shows the no-image warning as a long toast and shares nothing.
            if(uri == null){
                Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
                return;
            }
            // Runs the lazy tag setup before either branch below reads the tags.
            if(caesarApp == null){
                initTag(activity);
            }
            
            if(!checkSquare){
            	 shareImageFromUri(activity,uri);
            }else{
            	// check the bitmap whether is square mode or not
            	BitmapFactory.Options options = BitmapUtil.bitmapOptionFromUri(activity, uri);
            	// Only a readable size with unequal sides leads to decoding; a null options result
            	// and a square image are both shared through the unchanged Uri.
            	if(options != null && options.outWidth != options.outHeight){
            		// Decodes from uri.getPath(), so this branch needs a Uri whose path is a
            		// readable file path; a null result is caught by shareImage, which then shows
            		// the warning toast.
            		final Bitmap shareBitmap = BitmapUtil.getImageFromSDFile(activity, uri.getPath());
            		shareImage(activity, shareBitmap, true);
            		// This method decoded the bitmap itself, so it recycles it once shareImage
            		// returns; the caller's image file is not touched.
            		if(shareBitmap != null && !shareBitmap.isRecycled() ){
        				shareBitmap.recycle();
        			}
            	}else{
            		shareImageFromUri(activity,uri);
            	}
            	 
            }
        }
	/**
	 * Share image to instagram
	 * @param act 	the Activity that request the share action 
	 * @param savedImage  the current image to be shared
	 * @param checkSquare  make the shared image 1:1 first
	 */
	public static void shareImage(Activity act,Bitmap savedImage, boolean checkSquare)
	{
		// A missing or already recycled bitmap gets the same warning toast and an early return.
		if(savedImage == null || savedImage.isRecycled()){
			Toast.makeText(act, act.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
			return;
		}
		
		if(caesarApp == null){
			initTag(act);
		}
		
		if(!checkSquare){
			shareImage(act, savedImage);
		}else{
			AppPackages mAppPackages = new AppPackages();
			final int savedWidth = savedImage.getWidth();
			final int savedHeight = savedImage.getHeight();
			
			// Square images skip all padding and go straight to Instagram with the default
			// caption.
			if(savedWidth != savedHeight){
				// This branch sends an empty caption and targets the instasquare package instead
				// of Instagram.
				if(OtherApp.isInstalled(act, mAppPackages.getInstasquarePackage())){
					// if instasquare is installed, let it make the 1:1 image
					ShareToApp.shareImage(act, mAppPackages.getInstasquarePackage(), "shareig", "", savedImage);
				}else{
					Bitmap squareImage = null;
					try{
						// pad the image to a white square and save it as a cache file
						int width = savedWidth>savedHeight ? savedWidth : savedHeight;
						squareImage = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(squareImage);
						canvas.drawColor(Color.WHITE);
						if(savedWidth > savedHeight){
							canvas.drawBitmap(savedImage, 0, (savedWidth-savedHeight)/2, new Paint());
						}else{
							canvas.drawBitmap(savedImage, (savedHeight-savedWidth)/2, 0, new Paint());
						}
	
						String fileCache = null;
						// The cache file is named after the running app, as AppPackages.getAppName
						// gives it for this package.
						String fileName = AppPackages.getAppName(act.getPackageName());
						fileCache = BitmapIoCache.putJPG(fileName, squareImage);
	
						squareImage = null;
	
						// When no usable path comes back, nothing is shared and no message is
						// shown.
						if(fileCache != null && !fileCache.equals("") ){
							File f = new File(fileCache);
							Uri fUri = Uri.fromFile(f);
							if(fUri != null){
								ShareToApp.shareImageFromUri(act, OtherAppPackages.instagramPackage, "shareig", getDefaultTag(act), fUri);
							}
						}
					}catch(Exception e){
						if(squareImage != null){
							squareImage.recycle();
							squareImage = null;
						}
					}
				}
			}else{
				ShareToApp.shareImage(act, OtherAppPackages.instagramPackage, "shareig", getDefaultTag(act), savedImage);
			}
		}
	}
}
