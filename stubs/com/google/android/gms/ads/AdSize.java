// Stand-in for the ad SDK, which is not rebuilt here: only what Main2Activity calls, and it serves no ads.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
