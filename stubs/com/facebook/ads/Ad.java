// Stand-in for the ad service's Ad type (the ad service can't be had here).
package com.facebook.ads;

public interface Ad {
}
