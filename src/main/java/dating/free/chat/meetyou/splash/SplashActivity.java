/*
 * Runs the launch screen. It sends an analytics screen view, fetches the Parse "Settings" rows,
 * and then loads the splash interstitial and builds the app list from two Parse queries: featured
 * apps ordered by CPI, then non-featured apps. Featured apps stay at the front when they are
 * worldwide or match the SIM or network country, and the rest are shuffled behind them. A
 * non-empty list is stored in UtilAppList and leads to the enter button, after an EU cookie notice
 * on first open; an empty list shows a blocking error dialog. The enter button and the back key
 * can show the splash or exit interstitial before going to HomeActivity or finishing.
 */
package dating.free.chat.meetyou.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dating.free.chat.meetyou.MeetYouApplication;
import dating.free.chat.meetyou.R;
import dating.free.chat.meetyou.home.HomeActivity;
import dating.free.chat.meetyou.util.UtilAppList;
import dating.free.chat.meetyou.util.UtilPreferences;
import dating.free.chat.meetyou.util.UtilSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SplashActivity extends Activity implements View.OnClickListener {

    /**
     * Featured apps whose "Link" equals this value are left out of the list entirely.
     */
    private final String APP_URL = "http://links.example/app";
    /**
     * Set to null when its load fails (see previousListener), and onClick then skips straight to
     * HomeActivity.
     */
    InterstitialAd splashAd = new InterstitialAd(this);
    /**
     * Only given its unit id in loadAds; it is loaded on demand in showExitAd.
     */
    InterstitialAd exitAd = new InterstitialAd(this);
    /**
     * Loaded in onCreate and played when showEnterButton reveals the button.
     */
    protected Animation mEnterAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Get tracker.
        Tracker t = MeetYouApplication.getInstance().getmTagManager().getGaTracker();
        // Set screen name.
        t.setScreenName("List");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // load animation
        mEnterAnimation = AnimationUtils.loadAnimation(this,
                R.anim.activity_slide_in);

        // get settings and list of apps from parse.com
        getParseSettings();

    }

    /**
     * Only the first Settings row is used. If the query fails or returns no rows, UtilSettings
     * keeps whatever values it already had, and the flow continues either way.
     */
    private void getParseSettings() {
        // Query all
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Settings");
        // Configure limit and sort order
        // set a big limit to support unlimited list.
        query.setLimit(1000);


        // Execute query to fetch the settings
        query.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> objects, ParseException exception) {

                if (exception == null && objects != null && objects.size() > 0) {
                    // load default data
                    UtilSettings.getInstance().loadSettings(objects.get(0));
                }

                // Settings load before the ads and the app list, so interstitial ids and flags are
                // already known when the ads run.
                // configure interstitial ads
                loadAds();
                // The app list is fetched whether or not the settings query succeeded.
                getParseData();
            }
        });
    }

    /**
     * Runs two queries in sequence on the same language-dependent class: featured apps first, then
     * non-featured ones inside the first callback. The merge step therefore sees both result sets.
     */
    private void getParseData() {
        // Get app store Lang
        String className = "AppEN";
        String language = Locale.getDefault().getLanguage();
        if (language.equals("es")) {
            className = "AppES";
        }

        // Copied to a final local so the nested callback can reuse the chosen class name.
        final String capturedClassName = className;
        // make a parse query
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        // Configure limit and sort order
        // set a big limit to support unlimited list.
        query.setLimit(1000);
        // filter by featured apps
        query.whereEqualTo("featured", true);
        // order by CPI descending
        query.orderByDescending("CPI");


        // Execute query to fetch all apps
        query.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(final List<ParseObject> featuredApps, ParseException exception) {

                // make a parse query
                ParseQuery<ParseObject> query = ParseQuery.getQuery(capturedClassName);
                // Configure limit and sort order
                // set a big limit to support unlimited list.
                query.setLimit(1000);
                // filter by non-featured apps
                query.whereEqualTo("featured", false);
                // Execute query to fetch all apps
                query.findInBackground(new FindCallback<ParseObject>() {

                    @Override
                    public void done(List<ParseObject> otherApps, ParseException exception) {
                        // Collects the featured apps that pass the checks, in CPI order. Those
                        // that fail the country match are moved into otherApps instead.
                        List<ParseObject> list = new ArrayList<>();
                        // A failed non-featured query counts as an empty set, so featured apps
                        // alone can still fill the list.
                        if (otherApps == null) {
                            otherApps = new ArrayList<>();
                        }
                        // first filter apps with invalid link
                        if (featuredApps != null) {
                            for (ParseObject o : featuredApps) {
                                // Featured apps without a "Link", or whose link equals APP_URL,
                                // are skipped and appear in neither group.
                                if (o.has("Link")) {
                                    if (!o.getString("Link").equals(APP_URL)) {
                                        // check if the app is country specific
                                        if (!o.getBoolean("worldwide")) {
                                            // A country-limited app without a "countries" field is
                                            // dropped. With the field, it stays featured only if
                                            // matchCountry finds the device's country; otherwise
                                            // it joins the shuffled group. For example, countries
                                            // ["mx","ar"] on a phone whose SIM country is "mx"
                                            // keeps it featured.
                                            if (o.has("countries")) {
                                                List<String> countries = o.getList("countries");
                                                if (matchCountry(countries)) {
                                                    list.add(o);
                                                }
                                                // add to non-priority list
                                                else {
                                                    otherApps.add(o);
                                                }
                                            }
                                            // dont add to the list
                                        }

                                        // worldwide apps are always featured
                                        else {
                                            list.add(o);
                                        }
                                    }
                                }
                            }
                        }

                        // shuffle the other apps and put the featured ones first
                        Collections.shuffle(otherApps);
                        // Inserting at index 0 keeps the featured apps in CPI order ahead of the
                        // shuffled rest. For example, featured [A,B] and others shuffled to
                        // [E,C,D] give [A,B,E,C,D].
                        otherApps.addAll(0, list);

                        // load the shuffled list
                        if (otherApps.size() > 0) {
                            // The list is stored before loadFinished, so it is in place before the
                            // enter button can lead to HomeActivity.
                            UtilAppList.getInstance().loadList(otherApps);
                            loadFinished();
                        }
                        // show error dialog

                        else if (!SplashActivity.this.isFinishing()) {
                            // Shown only while the activity is not finishing; its OK button ends
                            // the activity.
                            showErrorDialog();
                        }
                    }
                });

            }
        });
    }

    /**
     * Compares each listed code, ignoring case, with the SIM country and the network country, and
     * returns true on the first match. The network country is read only on phones that are neither
     * CDMA nor phone-less. A lookup that is null or throws leaves its code empty rather than null.
     * An empty list returns false.
     */
    private boolean matchCountry(List<String> countries) {
        String sim = null, network = null;

        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            sim = tm.getSimCountryIso();

            if (sim == null)  sim = "";

        } catch (Exception e) {}

        finally{
            if (sim == null) {
                sim = "";
            }
        }

        try{
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                network = tm.getNetworkCountryIso();
            }

            if (network == null) network = "";

        } catch (Exception e) {

        }

        finally {
            if (network == null) {
                network = "";
            }
        }


        for (String country : countries) {
            if ((country.equalsIgnoreCase(sim)) || (country.equalsIgnoreCase(network)))
                return true;
        }
        return false;
    }

    /**
     * Reveals the enter button only while the activity is not finishing. On EU devices at first
     * open, a non-cancelable cookie notice comes first, and its only button clears the first-open
     * flag before showing the enter button, so the notice is not shown again.
     */
    private void loadFinished() {

        // Don't show enter button, if activity is finishing
        if (!SplashActivity.this.isFinishing()) {
            //Para la UE - Cookies Validation
            if (isEU(SplashActivity.this) && UtilPreferences.getInstance(this).isFirstOpen()) {
                TextView message = new TextView(SplashActivity.this);
                message.setPadding(10, 5, 10, 5);
                message.setText(R.string.cookies_mensaje);
                message.setMovementMethod(LinkMovementMethod.getInstance());
                new AlertDialog.Builder(SplashActivity.this).setTitle("Cookies").setCancelable(false)
                        .setView(message)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setNeutralButton(R.string.cookies_mensaje_cerrar, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                UtilPreferences.getInstance(SplashActivity.this).setIsFirstOpen(false);
                                showEnterButton();
                            }
                        }).show();
            }
            //Para el resto del mundo
            else {
                // Non-EU devices, and EU devices that already closed the notice, get the enter
                // button at once.
                showEnterButton();
            }
        }
    }

    /**
     * The click listener is attached before the button becomes visible, so the first tap is
     * handled.
     */
    private void showEnterButton() {
        findViewById(R.id.enter_button).setOnClickListener(SplashActivity.this);
        findViewById(R.id.enter_button).startAnimation(mEnterAnimation);
        findViewById(R.id.enter_button).setVisibility(View.VISIBLE);
    }

    private void showErrorDialog() {
        // show error dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Add the buttons
        builder.setMessage(R.string.errordialog_message)
                .setTitle(R.string.errordialog_title);
        builder.setPositiveButton(R.string.errordialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        // prevent closing on outside touch or back button
        dialog.setCancelable(false);
        // Back and outside touches are both disabled, so the OK button, which finishes the
        // activity, is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        // show the diag
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enter_button) {
            // When the splash ad is enabled and its load has not failed, showSplashAd takes over,
            // and HomeActivity is started from the ad's close or failure callback instead of here.
            if (UtilSettings.getInstance().showSplashAd && splashAd != null)
                showSplashAd();
            else {
                startActivity(new Intent(SplashActivity.this,
                        HomeActivity.class));
                SplashActivity.this.finish();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // With the exit ad enabled, the activity does not finish here; it finishes from the exit
        // ad's callbacks through exitApp.
        if (UtilSettings.getInstance().showExitAd)
            showExitAd();
        else
            finish();
    }

    /**
     * Handles only load failure: it logs the code and clears splashAd so that onClick skips the
     * ad.
     */
    protected AdListener previousListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e("ERROR", "CODE" + errorCode);
            splashAd = null;
        }
    };

    /**
     * Called from the settings callback, so both unit ids come from the loaded UtilSettings. The
     * splash ad starts loading right away, while the exit ad only gets its id here.
     */
    private void loadAds() {
        // splash ad
        splashAd.setAdUnitId(UtilSettings.getInstance().interstitialSplashId);
        splashAd.setAdListener(previousListener);
        // build the ad request
        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();

        splashAd.loadAd(interstitialRequest);

        // exit ad
        exitAd.setAdUnitId(UtilSettings.getInstance().interstitialExitId);
    }

    /**
     * Loads a fresh exit ad on each call. It is shown once loaded, and either its close or its
     * load failure leads to exitApp.
     */
    private void showExitAd() {
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        exitAd.loadAd(interstitialRequest);
        exitAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                exitAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // continue exit app
                exitApp();
            }

            @Override
            public void onAdClosed() {
                // continue exit app
                exitApp();
            }

        });
    }

    private void exitApp() {
        // Posting to a view runs the finish on the UI thread after a 1200 ms delay.
        findViewById(R.id.loading_image).postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        SplashActivity.this.finish();

                    }
                }, 1200);
    }

    private void showSplashAd() {
        // Replaces previousListener, so both close and failure go on to HomeActivity, and an ad
        // still loading is shown once it loads.
        splashAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                splashAd.show();
            }

            @Override
            public void onAdClosed() {
                startActivity(new Intent(SplashActivity.this,
                        HomeActivity.class));
                SplashActivity.this.finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                startActivity(new Intent(SplashActivity.this,
                        HomeActivity.class));
                SplashActivity.this.finish();
            }

        });
        // If the ad is still loading, show does nothing and onAdLoaded shows it later.
        splashAd.show();
    }

    /**
     * Two-letter codes used by isEU. contains compares names ignoring case and returns false for
     * any code not listed, null included.
     */
    private static enum EUCountry {
        AT, BE, BG, HR, CY, CZ, DK, EE, FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL, PL, PT, RO, SK, SI, ES, SE, GB, GF, PF, TF, EL, UK, ME, IS, AL, RS, TR, MK;
        public static boolean contains(String c) {
            boolean found = false;
            for (EUCountry country: values()) {
                if (country.name().equalsIgnoreCase(c)) {
                    found = true;
                    break;
                }
            }
            return found;
        }
    }

    /**
     * Returns true if any of three checks points to the EU: the SIM country, the network country
     * (skipped on CDMA and phone-less devices), or the time zone id. An exception in any check
     * also counts as EU. For example, SIM "de" becomes "DE", which is listed, so the result is
     * true.
     */
    public boolean isEU(Activity context) {
        boolean value = false;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            // Only two-letter codes are compared, so a missing or empty SIM code leaves the result
            // unchanged.
            if (simCountry != null && simCountry.length() == 2) { //SIM country code is available
                if (EUCountry.contains(simCountry.toUpperCase())) {
                    value = true;
                    Log.i("Union Europea", "is EU User (sim)");
               }
            }
        } catch (Exception e) {
            value = true;
        }

        try{
            TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE){
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { //network country code is available
                    if (EUCountry.contains(networkCountry.toUpperCase())) {
                        value = true;
                        Log.i("Union Europea", "is EU User (network)");
                    }
                }
            }
        } catch (Exception e) {
            value = true;
        }

        try {
            // The id is lower-cased so "Europe/Paris" (12 characters, contains "euro") counts as
            // EU, while "America/Mexico_City" does not. An id shorter than 10 characters, such as
            // "UTC", counts as EU through the else branch.
            String timezone = TimeZone.getDefault().getID().toLowerCase();
            if (timezone.length() >= 10) {
                if (timezone.contains("euro")) {
                    value = true;
                    Log.i("Union Europea", "is EU User (time)");
                }
            } else {
                // short or unknown time zone ids are treated as EU
                value = true;
            }
        } catch (Exception e) {
            value = true;
        }
        if (!value) {
            Log.i("Union Europea", "NOT is EU User!!!!");
        }
        return value;
    }
}
