/*
 * Stand-in for AdMob's AdRequest (an ad service, served by no registry here): carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
