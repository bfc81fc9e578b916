// Stand-in for the ad SDK, which is not rebuilt here: only what Main2Activity calls, and it serves no ads.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
