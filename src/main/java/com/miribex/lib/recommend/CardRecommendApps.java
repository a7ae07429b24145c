/*
 * Opens CardRecommendActivity with the top and text colours as decimal strings under "topcolor"
 * and "textcolor"; for example, white (0xffffffff) travels as "-1".
 */
package com.miribex.lib.recommend;

import android.app.Activity;
import android.content.Intent;

import com.miribex.lib.recommend.local.CardRecommendActivity;

public class CardRecommendApps {

    public static void recommend(Activity activity, int topColor, int textColor) {
        Intent intent = new Intent(activity, CardRecommendActivity.class);
        intent.putExtra("topcolor", String.valueOf(topColor));
        intent.putExtra("textcolor", String.valueOf(textColor));
        activity.startActivity(intent);
    }
}
