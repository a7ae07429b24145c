/*
 * Builds a fixed list of four app entries in the order added, each a HashMap keyed by the
 * constants below. CardRecommendAdapter reads the same keys. The start activity is derived from
 * the package, and the icon value is a path inside assets.
 */
package com.miribex.lib.recommend.local;

import android.content.Context;

import com.miribex.lib.packages.AppPackages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recommended apps: name, description, package, start activity and icon asset.
 */
public class CardRecommendManager {
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String PACKAGE = "package";
    public static final String ACTIVITY = "activity";
    public static final String ICON = "icon";

    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();

    public CardRecommendManager(Context context) {
        AppPackages packages = new AppPackages();
        add("BlendPic", "Blend two photos into one.", packages.getBlendpicPackage(), "recommend/blendpic.png");
        add("InstaBox", "Fit whole photos in a square.", packages.getInstaboxPackage(), "recommend/instabox.png");
        add("Lidow", "Frames and effects for photos.", packages.getLidowPackage(), "recommend/lidow.png");
        add("Photo Mirror", "Mirror your photos.", packages.getPhotomirrorPackage(), "recommend/photomirror.png");
    }

    /**
     * ACTIVITY is the package plus ".activity.HomeActivity"; for example, package p gives
     * p.activity.HomeActivity.
     */
    private void add(String name, String description, String pkg, String icon) {
        Map<String, String> element = new HashMap<String, String>();
        element.put(NAME, name);
        element.put(DESCRIPTION, description);
        element.put(PACKAGE, pkg);
        element.put(ACTIVITY, pkg + ".activity.HomeActivity");
        element.put(ICON, icon);
        data.add(element);
    }

    /**
     * Returns the live list, so the caller and any adapter given it share the same entries.
     */
    public List<Map<String, String>> getData() {
        return data;
    }
}
