/*
 * Binds Parse video records to grid cells that show a YouTube thumbnail and the record's "title",
 * and opens VideoDetailActivity when a cell is tapped. For each bind, the video id is cut out of
 * the record's "link" string and turned into the thumbnail URL. The tapped cell's index is passed
 * to the detail screen as the "position" extra.
 */
package dating.free.chat.meetyou.listvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import dating.free.chat.meetyou.R;
import dating.free.chat.meetyou.videoplayer.VideoDetailActivity;

import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference and may be null, in which case getItemCount reports zero cells.
     */
    private List<ParseObject> mVideoList;

    public VideoRecyclerAdapter(Context context, List<ParseObject> videos) {
        this.mContext = context;
        this.mVideoList = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The record is read once per bind and supplies both the link and the title. The link is
        // trimmed before the id is cut, so surrounding spaces do not end up in the thumbnail URL.
        final ParseObject object = mVideoList.get(position);
        //extraer el id del video desde el link Ejem: https://www.youtube.com/watch?v=m0uFp33RxtA
        String link = object.getString("link").trim();
        // The id runs from the first '=' to the next '&'. For "watch?v=abc123&t=5" that gives
        // "abc123"; a link without '=' gives the whole link back, because indexOf returns -1 and
        // the substring starts at 0.
        String id = link.substring(link.indexOf('=')+1).split("&")[0];

        ViewHolder customHolder = (ViewHolder) holder;

        Picasso.with(mContext)
                .load("http://img.youtube.com/vi/" + id + "/1.jpg")
                .placeholder(R.drawable.ic_launcher)
                .into(customHolder.videoIcon);

        customHolder.videoTitle.setText(object.getString("title"));
        customHolder.videoLayout.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext, VideoDetailActivity.class);
                        // Only the index is sent. The detail screen has to look it up in a list
                        // with the same order as mVideoList.
                        i.putExtra("position", position);
                        ((Activity) mContext).startActivityForResult(i, 202);
                    }
                }
        );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View videoLayout;
        public ImageView videoIcon;
        public TextView videoTitle;


        /**
         * The preview and title views are found once per holder, and the whole cell is the click
         * target.
         */
        public ViewHolder(View v) {
            super(v);
            videoLayout = v;
            videoIcon = v.findViewById(R.id.list_item_preview);
            videoTitle = v
                    .findViewById(R.id.list_item_title);

        }
    }


}
