/*
 * Stand-in for Google Mobile Ads' AdRequest, an ad service that is not rebuilt here: the request
 * the app builds for the AdView stand-in, which loads nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The id is dropped here; the real Builder keeps it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
