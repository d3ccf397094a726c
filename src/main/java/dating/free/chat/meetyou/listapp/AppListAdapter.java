/*
 * Shows a list of UtilAppList.App entries as grid cells, each with the app's image and name, and
 * opens AppDetailActivity when a cell is tapped. onCreateViewHolder inflates app_layout for each
 * new holder. onBindViewHolder fills the holder for a position and starts the detail screen for
 * result, passing the entry's index.
 */
package dating.free.chat.meetyou.listapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dating.free.chat.meetyou.R;
import dating.free.chat.meetyou.appsuggester.AppDetailActivity;
import dating.free.chat.meetyou.util.UtilAppList;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The list is kept by reference, not copied. It may be null, and getItemCount then reports
     * zero cells.
     */
    private List<UtilAppList.App> appList;

    public AppListAdapter(Context context, List<UtilAppList.App> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder customHolder = (ViewHolder) holder;

        // Picasso loads the image in the background and shows the launcher icon in the cell until
        // the image arrives.
        Picasso.with(context)
                .load(appList.get(position).appImage)
                .placeholder(R.drawable.ic_launcher)
                .into(customHolder.appIcon);

        customHolder.appTitle.setText(appList.get(position).appName);
        customHolder.appLayout.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, AppDetailActivity.class);
                        // Only the list index is passed, not the app itself. The receiving screen
                        // has to resolve it against a list in the same order.
                        i.putExtra("position", position);
                        ((Activity) context).startActivityForResult(i, 202);
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View appLayout;
        public ImageView appIcon;
        public TextView appTitle;


        /**
         * The icon and title views are looked up once per holder, so binding does not repeat
         * findViewById. The whole cell view is the click target.
         */
        public ViewHolder(View v) {
            super(v);
            appLayout = v;
            appIcon = v.findViewById(R.id.app_icon);
            appTitle = v
                    .findViewById(R.id.app_title);

        }
    }


}
