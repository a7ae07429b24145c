/*
 * Supplies the share dialog with the bitmap to share, the host's back button, and the activity
 * used for toasts and sharing.
 */
package com.miribex.fontover.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * 获取保存位图和进入编辑界面
 */
public interface ShareFunctionInterface {

	/**
	 * 得到结果中间位图
	 * 
	 * @return
	 */
	public Bitmap getResultBitmap();
	
	/**
	 * 进入编辑界面
	 * @return
	 */
	public View getBackButton();
	
	public Activity getActivity();

}
