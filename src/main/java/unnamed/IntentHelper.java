/*
 * Routes screen launches through startWithIntent, which calls startActivity on the given activity;
 * launch reaches the same call. Every other method has an empty body and returns at once, so
 * callers may invoke them in any order and with any arguments, with no effect.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

/**
 * Starts the screens' intents. The ad calls (handleIntent, reset, resetIntent, loadNativeAd,
 * loadNativeAdInto, loadBannerAd, showInterstitialAd, showInterstitial) are a plain stand-in for
 * the ad network, which is not part of this build: they show no ads and leave the ad containers
 * empty.
 */
public class IntentHelper {

    public static void startWithIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, Intent intent) {
        // Adds nothing to startWithIntent; both start the activity immediately.
        startWithIntent(activity, intent);
    }

    public static void handleIntent(Intent intent) {
    }

    public static void reset() {
    }

    public static void resetIntent() {
    }

    public static void loadNativeAd(Activity activity, int containerId) {
    }

    public static void loadNativeAdInto(Activity activity, Dialog dialog, int containerId) {
    }

    public static void loadBannerAd(Activity activity, int containerId) {
    }

    public static void showInterstitialAd() {
    }

    public static void showInterstitial() {
    }
}
