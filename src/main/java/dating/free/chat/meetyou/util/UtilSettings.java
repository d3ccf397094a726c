package dating.free.chat.meetyou.util;

import com.parse.ParseObject;

/**
 * The app's remote settings, read from the Parse class Settings. Until they arrive the ads stay
 * off, and the ad ids hold the ad network's test interstitial id.
 */
public class UtilSettings {

    private static final String TEST_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    private static UtilSettings instance;

    public boolean showSplashAd = false;
    public boolean showExitAd = false;
    public String interstitialSplashId = TEST_INTERSTITIAL_ID;
    public String interstitialExitId = TEST_INTERSTITIAL_ID;

    /**
     * Created on first use and kept for the process.
     */
    public static synchronized UtilSettings getInstance() {
        if (instance == null) {
            instance = new UtilSettings();
        }
        return instance;
    }

    public void loadSettings(ParseObject settings) {
        // A missing flag column turns that ad off, and a missing id column sets the id to null,
        // replacing the default.
        showSplashAd = settings.getBoolean("showSplashAd");
        showExitAd = settings.getBoolean("showExitAd");
        interstitialSplashId = settings.getString("interstitialSplashId");
        interstitialExitId = settings.getString("interstitialExitId");
    }
}
