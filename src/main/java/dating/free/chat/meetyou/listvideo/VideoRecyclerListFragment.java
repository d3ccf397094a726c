/*
 * Fetches up to 1000 video records from a Parse class chosen by the device language, shuffles
 * them, and stores them on MeetYouApplication. Only after that does it build the two-column grid
 * with a VideoRecyclerAdapter. onCreateView returns before the query finishes, so the RecyclerView
 * has no adapter until the callback runs. The same list object goes to the application and to the
 * adapter, so the grid order matches the stored order.
 */
package dating.free.chat.meetyou.listvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dating.free.chat.meetyou.MeetYouApplication;
import dating.free.chat.meetyou.R;
import dating.free.chat.meetyou.listapp.AppRecyclerViewDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
@SuppressWarnings("deprecation")
public class VideoRecyclerListFragment extends Fragment {


    /**
     * Kept as a field so the query callback can set up the list after onCreateView has returned.
     */
    private RecyclerView mRecyclerView;

    public static VideoRecyclerListFragment newInstance() {
        return new VideoRecyclerListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.video_fragment, container,
                false);
        // setup list
        mRecyclerView = rootView
                .findViewById(R.id.video_list);

        // Spanish devices, by language code, get the Spanish videos.
        String language = Locale.getDefault().getLanguage();
        // Any language other than "es" uses the English class; for example, "fr" reads
        // FlirtTipsEn.
        String className = "FlirtTipsEn";
        if (language.equals("es")) {
            className = "FlirtTipsEs";
        }
        //Query all
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        // Raises the per-query row cap; any records past 1000 are not fetched.
        query.setLimit(1000);
        query.findInBackground(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> objects, ParseException exception) {

                // a failed query leaves the list empty
                if (objects == null) {
                    objects = new ArrayList<>();
                }
                // shuffle the list
                Collections.shuffle(objects);
                // save to application
                MeetYouApplication.getInstance().setVideoList(objects);

                // All grid setup happens inside the callback, once the shuffled list exists.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                mRecyclerView.setHasFixedSize(true);

                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.addItemDecoration(new AppRecyclerViewDecorator(getActivity()));
                // The adapter gets the same shuffled list that was just stored on the application.
                VideoRecyclerAdapter adapter = new VideoRecyclerAdapter(getActivity(),objects);

                mRecyclerView.setAdapter(adapter);

            }
        });
        return rootView;
    }
}
