/*
 * Stand-in for Google Play services ads (not served here, and no ad network is reached): an ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
