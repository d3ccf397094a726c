/*
 * Robolectric tests that start HomeActivity directly, seeding the app list that the splash screen
 * would normally load, and fetch videos over Parse. launchHome builds the activity and runs the
 * main looper until video cells appear. tap clicks a cell, checks the started intent's target and
 * "position" extra, then builds that detail activity from the same intent. This lets each test
 * follow a cell through to its detail screen.
 */
package dating.free.chat.meetyou.home;

import static dating.free.chat.meetyou.TestMeetYouApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseTestAccess;

import dating.free.chat.meetyou.MeetYouApplication;
import dating.free.chat.meetyou.R;
import dating.free.chat.meetyou.appsuggester.AppDetailActivity;
import dating.free.chat.meetyou.util.UtilAppList;
import dating.free.chat.meetyou.videoplayer.VideoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/** HomeActivity's grids and the detail screens they open, against the local Parse server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Captured at construction so tearDown can restore whatever default the JVM had before a test
     * changed it.
     */
    private final Locale locale = Locale.getDefault();
    private HomeActivity home;
    private GridView apps;
    private GridView videos;

    @Before
    public void setUp() {
        // English is set first because the video titles the first test expects depend on the
        // default locale, as its Spanish relaunch shows.
        Locale.setDefault(Locale.US);
        // HomeActivity is launched without the splash screen, so the app grid is fed here. Three
        // rows go in a fixed order, each link built from its name with spaces turned to hyphens,
        // so Chat Now gets a path ending in Chat-Now.
        List<ParseObject> rows = new ArrayList<>();
        for (String name : Arrays.asList("Date Night", "Chat Now", "Photo Flirt")) {
            ParseObject row = new ParseObject("AppEN");
            row.put("Name", name);
            row.put("Image", "https://img.example/app.png");
            row.put("Link", "https://apps.example/" + name.replace(' ', '-'));
            rows.add(row);
        }
        UtilAppList.getInstance().loadList(rows);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // pointAt lowers Parse's retry delay for the failing-server test, and restoring it keeps
        // later tests on the normal delay.
        ParseTestAccess.resetRetryDelay();
    }

    private void launchHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        apps = (GridView) home.findViewById(R.id.app_listview);
        videos = (GridView) home.findViewById(R.id.video_list);
        // Videos arrive from a network query, so the looper runs until the grid has at least one
        // child. await fails the test if that never happens.
        await(() -> videos.getChildCount() > 0);
    }

    private String title(GridView grid, int position, int titleId) {
        // getChildAt indexes laid-out children, so this works only for cells currently on screen.
        return ((TextView) grid.getChildAt(position).findViewById(titleId)).getText().toString();
    }

    /**
     * Besides collecting titles, checks that cell i shows the title of entry i of the
     * application's video list. This keeps the grid in the same order as the list that detail
     * screens read.
     */
    private List<String> videoTitles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < videos.getChildCount(); i++) {
            titles.add(title(videos, i, R.id.list_item_title));
            assertEquals(MeetYouApplication.getInstance().getVideoList().get(i).getString("title"), titles.get(i));
        }
        return titles;
    }

    /** Taps a cell and starts the screen it asks for, with the intent it gave. */
    private <T extends Activity> T tap(GridView grid, int position, Class<T> screen) {
        grid.getChildAt(position).performClick();
        // The intent is checked before the detail screen is built from it, so a wrong target class
        // or position extra fails here rather than showing up as a wrong screen.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("position", -1));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void homeShowsAppAndVideoGridsInTwoColumns() {
        launchHome();
        assertEquals(2, apps.getNumColumns());
        assertEquals(2, videos.getNumColumns());
        for (int i = 0; i < 3; i++) {
            assertEquals(UtilAppList.getInstance().appList.get(i).appName, title(apps, i, R.id.app_title));
        }
        // Sets are compared because only which titles appear is asserted, not the order the query
        // returns them in. videoTitles still matches each cell to the shared list.
        assertEquals(new HashSet<>(Arrays.asList("First date tips", "Opening lines that work",
                "Reading body language")), new HashSet<>(videoTitles()));

        // Relaunching under a Spanish default locale must give a different, two-item set. This
        // shows the video query follows the locale in force when the home screen starts.
        Locale.setDefault(new Locale("es", "ES"));
        launchHome();
        assertEquals(new HashSet<>(Arrays.asList("Consejos para la primera cita",
                "Cómo empezar a conversar")), new HashSet<>(videoTitles()));
    }

    @Test
    public void failedVideoQueryLeavesVideoGridEmpty() {
        // Nothing listens on port 1 of the loopback address, so every Parse request fails. The
        // lowered retry delay lets the failure arrive within await's limit.
        ParseTestAccess.pointAt(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/parse/");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        videos = (GridView) home.findViewById(R.id.video_list);
        // Waits for the adapter rather than for cells, because the test expects a failed query to
        // still leave an adapter, one with no items.
        await(() -> videos.getAdapter() != null);
        assertEquals(0, videos.getAdapter().getCount());
    }

    @Test
    public void appCellOpensDetailWhoseButtonOpensLink() {
        launchHome();
        // Position 1 of the seeded rows is Chat Now.
        AppDetailActivity detail = tap(apps, 1, AppDetailActivity.class);
        assertEquals("Chat Now", ((TextView) detail.findViewById(R.id.app_detail_name)).getText().toString());

        detail.findViewById(R.id.app_detail_open).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The button's VIEW intent carries the seeded link unchanged.
        assertEquals(Uri.parse("https://apps.example/Chat-Now"), view.getData());
    }

    @Test
    public void videoCellOpensDetailThatPlaysItsEmbed() {
        launchHome();
        ParseObject video = MeetYouApplication.getInstance().getVideoList().get(1);
        VideoDetailActivity detail = tap(videos, 1, VideoDetailActivity.class);
        assertEquals(video.getString("title"),
                ((TextView) detail.findViewById(R.id.video_title)).getText().toString());

        String link = video.getString("link");
        // The expected id is the text after "v=". It equals what VideoDetailActivity loads only
        // when that '=' is the first one in the link and no '&' follows it.
        assertEquals("https://www.youtube.com/embed/" + link.substring(link.indexOf("v=") + 2),
                shadowOf((android.webkit.WebView) detail.findViewById(R.id.video_web)).getLastLoadedUrl());
    }
}
