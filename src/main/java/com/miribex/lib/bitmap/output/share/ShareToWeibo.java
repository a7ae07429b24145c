/*
 * Builds a caption for images shared to Weibo and passes the bitmap or Uri to ShareToApp with the
 * Weibo package and the "sharewb" key. The caption is picked by matching the running app's package
 * name against AppPackages, using static tag fields that initTag fills on first use, with a null
 * caesarApp as the sign that it has not run. It differs from the Instagram helper: there is no
 * custom-tag override and no square handling, and the hashtags are closed with a trailing '#'.
 */
package com.miribex.lib.bitmap.output.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.miribex.lib.packages.AppPackages;
import com.miribex.lib.packages.OtherAppPackages;
import com.miribex.lib.sysutillib.R;

public class ShareToWeibo {
    /**
     * Suffix added after every matched tag; getDefaultTag uses its null value to trigger initTag.
     */
    public static String caesarApp;
    /**
     * Each tag field below has the form "(" + the made-with resource string + "#name# )" and stays
     * null until initTag runs.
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

	private static void initTag(Context activity){
		caesarApp=activity.getResources().getString(R.string.tag_app_from)+ "@sampleweibo ";
		String tag_made_with = activity.getResources().getString(R.string.tag_made_with);
 		instasquareTag   = "(" + tag_made_with + "#instasquare# )";
		instashapeTag   = "(" + tag_made_with + "#instashape# )";
		instaboxTag   = "(" + tag_made_with + "#instabox# )";
		instapopartTag   = "(" + tag_made_with + "#instapopart# )";
		instabokenTag   = "(" + tag_made_with + "#instaboken# )";
		instagridTag   = "(" + tag_made_with + "#instagrid# )";
		instamirrorTag   = "(" + tag_made_with + "#instamirror# )";
		instacollageTag = "(" + tag_made_with + "#collagepro# )";
		instatouchTag = "(" + tag_made_with + "#instatouch# )";
		photomirrorTag = "(" + tag_made_with + "#photomirror# )";
		instaframeTag = "(" + tag_made_with + "#instaframe# )";
		instafaceTag = "(" + tag_made_with + "#instaface# )";
		instasplitTag = "(" + tag_made_with + "#instasplit# )";
		blendpicTag = "(" + tag_made_with + "#blendpic# )";
		instafaceoffTag = "(" + tag_made_with + "#instafaceoff# )";
		lidowTag = "(" + tag_made_with + "#lidow# )";
		piceditorTag = "(" + tag_made_with + "#piceditor# )";
		faceproTag = "(" + tag_made_with + "#facepro# )";
		squarepicTag = "(" + tag_made_with + "#squarepic# )";
		xcollageTag = "(" + tag_made_with + "#xcollage# )";
		fontoverTag = "(" + tag_made_with + "#fontover# )";
	}
	
	/**
	 * Get default tag
	 */
	public static String getDefaultTag(Activity activity){
		
        // The running app's package name is the key that picks the tag in the chain below.
        String localPackage = activity.getPackageName();
		// Lazy setup, so the tag fields are filled before the chain reads them.
		if(caesarApp == null){
			initTag(activity);	
		}
		AppPackages mAppPackages = new AppPackages();
        // Packages are compared in order and the first match wins; an app that matches none gets
        // "" rather than null. For example, an app whose package equals getInstasplitPackage()
        // gets "(", the made-with text, "#instasplit# )", then the from text and "@sampleweibo ".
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
				localPackage.equals(mAppPackages.getFontoverPackage()) ? fontoverTag + caesarApp :
                        "";
	}
	
	/**
	 * Share Image to Weibo
	 */
	public static void shareImage(Activity activity, Bitmap bmp)
	{
		// The bitmap is passed on as is; unlike the Instagram helper, this method does not check
		// for a null or recycled bitmap first.
		ShareToApp.shareImage(activity, OtherAppPackages.weiboPackage, "sharewb", getDefaultTag(activity), bmp);
	}
	
	
	/**
	 * Share Image to Weibo from Uri,
	 * the image won't be checked or changed
	 */
	public static void shareImageFromUri(Activity activity, Uri uri)
	{
		// The Uri is passed on without a null check or any size check.
		ShareToApp.shareImageFromUri(activity, OtherAppPackages.weiboPackage, "sharewb", getDefaultTag(activity), uri);
	}
}
