// Stand-in for the ad service's error type (the ad service can't be had here).
package com.facebook.ads;

public class AdError {
}
