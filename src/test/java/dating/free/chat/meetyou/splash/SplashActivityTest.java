/*
 * Robolectric tests of the launch screen against the sample data. Each test starts from a US
 * locale, a New York time zone, a US SIM and network country and a first open. It also starts with
 * an empty app list and the ad settings UtilSettings holds before remote settings arrive, then
 * changes only what it checks. launch builds whichever activity the manifest marks as launcher.
 * launchUntilEnter and loadedNames run the main looper until the enter button shows or apps have
 * loaded. The interstitial posts its callbacks to the main looper, which is why several assertions
 * sit on either side of an idle.
 */
package dating.free.chat.meetyou.splash;

import static dating.free.chat.meetyou.TestMeetYouApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.parse.ParseTestAccess;

import dating.free.chat.meetyou.R;
import dating.free.chat.meetyou.home.HomeActivity;
import dating.free.chat.meetyou.util.UtilAppList;
import dating.free.chat.meetyou.util.UtilPreferences;
import dating.free.chat.meetyou.util.UtilSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** SplashActivity against the local Parse server and its sample data. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Captured at construction so tearDown can restore the JVM locale and time zone after tests
     * that change them.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone timeZone = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        // With a US country, an American time zone makes the baseline user non-EU, so no cookie
        // notice appears unless a test changes the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        setCountry("us");
        UtilPreferences.getInstance(context).setIsFirstOpen(true);
        // The app list and settings are singletons, so they are reset here and a test never sees
        // values another test left behind.
        UtilAppList.getInstance().appList = new ArrayList<>();
        UtilSettings settings = UtilSettings.getInstance();
        settings.showSplashAd = settings.showExitAd = false;
        settings.interstitialSplashId = settings.interstitialExitId = "ca-app-pub-3940256099942544/1033173712";
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
        // Undoes the short retry delay that pointAt sets in the failing-server test.
        ParseTestAccess.resetRetryDelay();
    }

    private void setCountry(String country) {
        // SIM and network country are set alike, with a GSM phone type, so whichever of them the
        // code reads gives the same country.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso(country);
        shadowOf(tm).setNetworkCountryIso(country);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
    }

    /** Starts the manifest's launcher activity, as Android does. */
    private SplashActivity launch() throws Exception {
        // The launch intent comes from the manifest, so the test follows whatever activity is
        // declared as launcher. asSubclass throws if that activity is not a SplashActivity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends SplashActivity> type =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(SplashActivity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    private SplashActivity launchUntilEnter() throws Exception {
        SplashActivity activity = launch();
        View enter = activity.findViewById(R.id.enter_button);
        // The visible enter button marks the end of loading. A cookie notice keeps it invisible,
        // so this wait suits only non-EU runs or a later open.
        await(() -> enter.getVisibility() == View.VISIBLE);
        return activity;
    }

    private List<String> loadedNames() throws Exception {
        // Emptied first so the wait below can succeed only on a fresh load, not on apps left by an
        // earlier launch.
        UtilAppList.getInstance().appList = new ArrayList<>();
        launch();
        await(() -> !UtilAppList.getInstance().appList.isEmpty());
        List<String> names = new ArrayList<>();
        for (UtilAppList.App app : UtilAppList.getInstance().appList) {
            names.add(app.appName);
        }
        return names;
    }

    /** A non-EU user (set up above) gets the enter button with no notice. */
    @Test
    public void startShowsScreenSendsScreenViewAndLoadsSettingsAndApps() throws Exception {
        SplashActivity activity = launchUntilEnter();

        assertNotNull(activity.findViewById(R.id.loading_image));
        // The first entry under the Tracker log tag must be a screen view for the screen named
        // List.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screenview"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=List"));
        UtilSettings settings = UtilSettings.getInstance();
        // These values come from the fetched Settings row and differ from the defaults reset in
        // setUp, which shows the settings were loaded.
        assertTrue(settings.showSplashAd);
        assertTrue(settings.showExitAd);
        assertEquals("ca-app-pub-0000000000000000/1111111111", settings.interstitialSplashId);
        assertEquals("ca-app-pub-0000000000000000/2222222222", settings.interstitialExitId);
        assertEquals("https://apps.example/date-night", UtilAppList.getInstance().appList.get(0).appLink);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void appListPutsMatchingFeaturedAppsFirstInCpiOrder() throws Exception {
        // With a French country, featured apps matching it come first in CPI order, Paris Match
        // among them. The rest follow in no asserted order, hence the set.
        setCountry("fr");
        List<String> names = loadedNames();
        assertEquals(Arrays.asList("Date Night", "Paris Match", "Chat Now"), names.subList(0, 3));
        assertEquals(new HashSet<>(Arrays.asList("Photo Flirt", "Speed Meet")),
                new HashSet<>(names.subList(3, names.size())));

        // With a US country the same Paris Match row drops into the unordered rest, leaving two
        // apps at the front.
        setCountry("us");
        names = loadedNames();
        assertEquals(Arrays.asList("Date Night", "Chat Now"), names.subList(0, 2));
        assertEquals(new HashSet<>(Arrays.asList("Photo Flirt", "Speed Meet", "Paris Match")),
                new HashSet<>(names.subList(2, names.size())));

        // A Spanish default locale selects a separate, complete list of two apps, compared in full
        // and in order.
        Locale.setDefault(new Locale("es", "ES"));
        assertEquals(Arrays.asList("Cita Rápida", "Chat Latino"), loadedNames());

        // Indonesian's own name, "Indonesia", holds the letters "es"; its code doesn't.
        Locale.setDefault(new Locale("in", "ID"));
        assertEquals("Date Night", loadedNames().get(0));
    }

    @Test
    public void failedAppListShowsErrorDialogWhoseButtonFinishes() throws Exception {
        // Nothing listens on port 1, so the app list query fails. pointAt also shortens Parse's
        // retry delay so the failure comes within await's limit.
        ParseTestAccess.pointAt(context, "http://127.0.0.1:1/parse/");
        // a user who backs out first gets no dialog
        launch().onBackPressed();
        SplashActivity activity = launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.errordialog_message),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click lets any posted work run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Exactly one dialog was ever shown, so the launch that backed out showed none, although
        // its query failed too.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void cookieNoticeShowsOnceToEuUsers() throws Exception {
        // Only the time zone changes while the country stays US, so the EU time zone alone brings
        // up the notice.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        SplashActivity activity = launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.enter_button).getVisibility());

        // The neutral button records that the first open has passed and reveals the enter button.
        notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UtilPreferences.getInstance(context).isFirstOpen());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enter_button).getVisibility());

        // A second launch reaches the enter button while the latest dialog is still the first
        // notice, so no new notice was shown.
        launchUntilEnter();
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void enterShowsLoadedSplashAdThenOpensHome() throws Exception {
        SplashActivity activity = launchUntilEnter();
        // Enter shows the loaded splash ad first. Home starts only when the ad's close callback
        // runs on the looper, so nothing has started before the idle.
        activity.findViewById(R.id.enter_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the ad is loaded with the id from the fetched settings
        assertEquals("shown: ca-app-pub-0000000000000000/1111111111",
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

        activity = launchUntilEnter();
        // Simulates a failed ad load through the listener the activity exposes. Enter then opens
        // Home at once, with no idle needed.
        activity.previousListener.onAdFailedToLoad(3);
        activity.findViewById(R.id.enter_button).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesAfterExitAdOrAtOnce() throws Exception {
        SplashActivity activity = launchUntilEnter();
        // With the exit ad on, back does not finish even after the looper idles. It has finished
        // once 1200 ms more of looper time pass.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(activity.isFinishing());

        activity = launchUntilEnter();
        UtilSettings.getInstance().showExitAd = false;
        // With the exit ad off, back finishes at once, with no looper run.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
