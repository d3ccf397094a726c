/*
 * Builds the app grid. It inflates app_fragment, sets up a two-column RecyclerView spaced by
 * AppRecyclerViewDecorator, and attaches an AppListAdapter over the list held by the UtilAppList
 * singleton. The list is read once, when the view is created, so it must already be filled; a null
 * list just gives an empty grid.
 */
package dating.free.chat.meetyou.listapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dating.free.chat.meetyou.R;
import dating.free.chat.meetyou.util.UtilAppList;

@SuppressWarnings("deprecation")
public class AppListFragment extends Fragment {

    /**
     * Returns a new instance of this fragment.
     */
    public static AppListFragment newInstance() {
        return new AppListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_fragment, container,
                false);
        RecyclerView appList = rootView
                .findViewById(R.id.app_listview);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        appList.setHasFixedSize(true);

        appList.setLayoutManager(layoutManager);
        appList.addItemDecoration(new AppRecyclerViewDecorator(getActivity()));
        // The adapter gets the singleton's list object itself, so the grid shows whatever that
        // list holds at bind time.
        AppListAdapter adapter = new AppListAdapter(getActivity(),UtilAppList.getInstance().appList);

        appList.setAdapter(adapter);
        // The data is already in memory, so the progress bar is hidden at once instead of after a
        // load.
        rootView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        return rootView;
    }


}
