/*
 * Sets up app-wide startup as an Application subclass: it installs multidex support, publishes
 * itself as a static singleton, and starts the Audience Network SDK and one interstitial ad as
 * soon as the process is created. onCreate stores the instance, initializes the SDK, then calls
 * loadInterstitialAd. That method builds a new InterstitialAd for the placement id held in
 * resources and requests it. Other classes reach the ad through getInstance and call
 * isInterstitialLoaded or showInterstitialAd, both of which return false instead of throwing when
 * no ad is ready.
 */
package tv.ac.syvetro.dvd.camera.projector.remote.control.universal.forall;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MainApplication extends MultiDexApplication {

    /**
     * Process-wide settings held as mutable statics; they take these defaults each time the
     * process starts and nothing in this class reads them.
     */
    public static boolean adEnabled = false;
    public static String bannerType = "banner";
    public static String videoType = "video";
    public static String appId = "YOUR_APP_ID";
    public static boolean UNITY_TEST_MODE = false;

    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the Application has
     * been created.
     */
    private static MainApplication instance;
    /**
     * Replaced by a new object on every loadInterstitialAd call, so a reference taken earlier
     * points at the previous ad.
     */
    public InterstitialAd interstitialAd;

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Creates the ad, registers the listed device ids as test devices, then starts loading; any
     * exception during setup is printed and swallowed, which can leave interstitialAd null or not
     * loaded.
     */
    public void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter_placement));

            AdSettings.addTestDevice("5d759daab381fc498689930349584688");
            AdSettings.addTestDevice("f57104060e041141a9e96062d5e0f716");
            AdSettings.addTestDevice("8e456f716eedcdbca745939c8e002022");
            AdSettings.addTestDevice("db58f546621c85cdf8cb57e1ba3364c6");
            AdSettings.addTestDevice("3e5ac642-64aa-4b0a-8476-9fb3d0e53e43");
            AdSettings.addTestDevice("dcc12264-563e-4bd9-98c5-3d598240f6ec");
            AdSettings.addTestDevice("8087a332-8426-4410-8981-9a776f1008a6");

            interstitialAd.loadAd();

            // The listener is attached after loadAd is called; its callbacks only log, and none of
            // them requests a new ad after a dismissal.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("FB interstitialAd", "onError --> " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("onAdLoaded", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("onAdClicked", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("onLoggingImpression", "--> onLoggingImpression");
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("onInterstitialDisplayed", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("onInterstitialDismissed", "--> onInterstitialDismissed");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context exists; the secondary dex files
        // must be loaded before onCreate uses classes stored in them.
        MultiDex.install(base);
    }

    /**
     * Returns true only when an ad object exists and reports that it has loaded; a null ad or any
     * exception gives false.
     */
    public boolean isInterstitialLoaded() {
        try {
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the ad only if it has loaded, and returns whether show was called; no replacement ad
     * is requested here after showing.
     */
    public boolean showInterstitialAd() {
        try {
            if (interstitialAd != null) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the ad setup, so getInstance works for anything that runs afterward.
        instance = this;
        AudienceNetworkAds.initialize(this);

        loadInterstitialAd();
    }
}
