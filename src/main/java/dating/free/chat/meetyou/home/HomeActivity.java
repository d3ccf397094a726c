/*
 * Home screen that places the app list fragment in R.id.app_container and the video grid fragment
 * in R.id.video_container.
 */
package dating.free.chat.meetyou.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import dating.free.chat.meetyou.R;
import dating.free.chat.meetyou.listapp.AppListFragment;
import dating.free.chat.meetyou.listvideo.VideoRecyclerListFragment;

/**
 * Home screen: the app grid above the video grid.
 */
public class HomeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores them itself, and adding them again would stack duplicates in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.app_container, AppListFragment.newInstance())
                    .add(R.id.video_container, VideoRecyclerListFragment.newInstance())
                    .commit();
        }
    }
}
