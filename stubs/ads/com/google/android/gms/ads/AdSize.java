// Stand-in for Google Mobile Ads (not served from Maven Central): the two ad sizes the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Holds no width or height, unlike the real sizes.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
