package com.parse;

import android.content.Context;

import dating.free.chat.meetyou.R;

/**
 * Reaches Parse's package-private reset, so that each Robolectric test sets Parse up anew.
 */
public class ParseTestAccess {

    public static void destroy() {
        Parse.destroy();
    }

    /** Sets Parse up again against another server, retrying failed requests without delay. */
    public static void pointAt(Context context, String server) {
        // Clears the set-up from the application's onCreate so that the new server takes effect.
        Parse.destroy();
        // A 1 ms first retry lets requests to a server that does not answer fail quickly. The
        // setting outlives the test, so tearDown calls resetRetryDelay.
        ParseRequest.setDefaultInitialRetryDelay(1);
        Parse.initialize(new Parse.Configuration.Builder(context)
                .applicationId(context.getString(R.string.parse_application_id))
                .clientKey(context.getString(R.string.parse_client_key))
                .server(server)
                .build());
    }

    public static void resetRetryDelay() {
        ParseRequest.setDefaultInitialRetryDelay(ParseRequest.DEFAULT_INITIAL_RETRY_DELAY);
    }
}
