/*
 * Picks pixel limits for stored and edited pictures from the memory class flags on
 * FontOverApplication, with smaller sizes on low and middle memory devices.
 */
package com.miribex.fontover.activity;

import com.miribex.fontover.application.FontOverApplication;

public class SysConfig {
    public static final String flurry_id = "YOUR_FLURRY_API_KEY";
    public static final String admob_media_id = "YOUR_ADMOB_MEDIA_ID";

    //max store picture size
    public static int getShapeFaceOffImageQuality() {
        if (FontOverApplication.isLowMemoryDevice) {
            return 640;
        } else if (FontOverApplication.isMiddleMemoryDevice) {
            return 800;
        }
        return 960;
    }

    /**
     * Edit-size limit, one step above the shape limit for each class: 800, 960 or 1280.
     */
    public static int getFaceOffImageQuality() {
        int cfg_img_quality;
        if (FontOverApplication.isLowMemoryDevice) {
            cfg_img_quality = 800;
        } else if (FontOverApplication.isMiddleMemoryDevice) {
            cfg_img_quality = 960;
        } else {
            cfg_img_quality = 1280;
        }
        return cfg_img_quality;
    }
}
