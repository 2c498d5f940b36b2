// Stand-in for Google Mobile Ads (not served from Maven Central): an ad request, built and never filled.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code of a request that got no ad, as the real SDK reports it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * Ignores the id, which the real builder records.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
