/*
 * Stand-in for Google Mobile Ads (not served by any registry reached here): only the members the
 * app calls, with no ad network behind them.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
