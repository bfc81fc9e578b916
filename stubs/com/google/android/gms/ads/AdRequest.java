// Stand-in for the ad SDK, which is not rebuilt here: only what Main2Activity calls, and it serves no ads.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tagForChildDirectedTreatment) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
