/*
 * Builds package names for a fixed set of apps by putting a lower-case name after one shared
 * prefix, through instance getters. The static getAppName does the reverse by taking the text
 * after the last dot. CardRecommendManager uses the getters for its entries, and ShareToNoTagApp
 * uses getAppName to name its cache file.
 */
package com.miribex.lib.packages;

/**
 * The packages of the maker's apps: "com.miribex." and the app's name in lower case.
 */
public class AppPackages {
    /**
     * The prefix ends in a dot, so getAppName on any getter's result gives back just the suffix.
     */
    private static final String PREFIX = "com.miribex.";

    /** The part of a package name after its last dot. */
    public static String getAppName(String pkg) {
        // "a.b.c" gives "c". With no dot, lastIndexOf gives -1, so the whole string comes back. A
        // null pkg throws NullPointerException.
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /**
     * Each getter needs an instance even though it reads no state.
     */
    public String getInstasquarePackage() {
        return PREFIX + "instasquare";
    }

    public String getInstashapePackage() {
        return PREFIX + "instashape";
    }

    public String getInstaboxPackage() {
        return PREFIX + "instabox";
    }

    public String getInstapopartPackage() {
        return PREFIX + "instapopart";
    }

    public String getInstabokenPackage() {
        return PREFIX + "instaboken";
    }

    public String getInstagridPackage() {
        return PREFIX + "instagrid";
    }

    public String getInstamirrorPackage() {
        return PREFIX + "instamirror";
    }

    public String getInstacollagePackage() {
        return PREFIX + "instacollage";
    }

    public String getInstatouchPackage() {
        return PREFIX + "instatouch";
    }

    public String getPhotomirrorPackage() {
        return PREFIX + "photomirror";
    }

    public String getInstaframePackage() {
        return PREFIX + "instaframe";
    }

    public String getInstafacePackage() {
        return PREFIX + "instaface";
    }

    public String getInstasplitPackage() {
        return PREFIX + "instasplit";
    }

    public String getBlendpicPackage() {
        return PREFIX + "blendpic";
    }

    public String getInstafaceoffPackage() {
        return PREFIX + "instafaceoff";
    }

    public String getLidowPackage() {
        return PREFIX + "lidow";
    }

    public String getPiceditorPackage() {
        return PREFIX + "piceditor";
    }

    public String getFaceproPackage() {
        return PREFIX + "facepro";
    }

    public String getSquarepicPackage() {
        return PREFIX + "squarepic";
    }

    public String getXcollagePackage() {
        return PREFIX + "xcollage";
    }

    public String getFontoverPackage() {
        return PREFIX + "fontover";
    }
}
