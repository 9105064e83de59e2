// Stand-in for the Adjust attribution SDK (an ad-attribution service, not served here): it lets the app's
// calls run and sends nothing anywhere. Only the members the app calls.
package com.adjust.sdk;

public final class Adjust {
    private Adjust() {}

    public static void onResume() {}

    public static void onPause() {}

    public static void trackEvent(AdjustEvent event) {}
}
