/*
 * Fixed package names of four other apps; facebookPackage is the one ShareToFacebook targets.
 */
package com.miribex.lib.packages;

public class OtherAppPackages {
    public static final String instagramPackage = "com.instagram.android";
    public static final String facebookPackage = "com.facebook.katana";
    public static final String weiboPackage = "com.sina.weibo";
    public static final String qqPackage = "com.tencent.mobileqq";
}
