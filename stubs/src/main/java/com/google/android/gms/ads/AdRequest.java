// Stand-in for Google Mobile Ads' AdRequest.
package com.google.android.gms.ads;

/**
 * An ad request (carries nothing).
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Builds a request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
