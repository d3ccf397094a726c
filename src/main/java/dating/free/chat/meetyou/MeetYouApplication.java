/*
 * Process-wide start-up object. When Android creates the application, it stores itself as the
 * static instance, initialises Parse from string resources and builds one analytics tracker.
 * Activities then reach the tracker and the shared video list through getInstance(). Because of
 * that, these getters give results only after onCreate has run.
 */
package dating.free.chat.meetyou;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseObject;

import java.util.List;

/**
 * Sets up Parse and the analytics tracker, and keeps the video list that the video grid and
 * VideoDetailActivity share.
 */
public class MeetYouApplication extends Application {

    /**
     * Null until onCreate assigns it, so getInstance() returns null for any caller that runs
     * before the application is created.
     */
    private static MeetYouApplication instance;
    private TagManager mTagManager;
    /**
     * Null until setVideoList is called. VideoDetailActivity indexes into it by the position
     * extra, so it must be set before a video detail screen opens.
     */
    private List<ParseObject> videoList;

    public static MeetYouApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before Parse and the tracker are set up, so anything these calls trigger can
        // already use getInstance().
        instance = this;
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        mTagManager = new TagManager(this);
    }

    public TagManager getmTagManager() {
        return mTagManager;
    }

    public List<ParseObject> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ParseObject> videoList) {
        this.videoList = videoList;
    }

    /**
     * Holds the analytics tracker that the screens report to.
     */
    public static class TagManager {
        private static final String TRACKING_ID = "UA-00000000-1";
        private final Tracker gaTracker;

        TagManager(Context context) {
            gaTracker = GoogleAnalytics.getInstance(context).newTracker(TRACKING_ID);
        }

        public Tracker getGaTracker() {
            return gaTracker;
        }
    }
}
