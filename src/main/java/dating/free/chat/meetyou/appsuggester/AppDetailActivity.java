/*
 * Detail screen for one suggested app. It reads an index from the intent's "position" extra and
 * looks that entry up in the shared UtilAppList. It shows the entry's image, with the launcher
 * icon until the image arrives, and its name. Its button hands the app's link to whichever
 * activity handles ACTION_VIEW.
 */
package dating.free.chat.meetyou.appsuggester;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dating.free.chat.meetyou.R;
import dating.free.chat.meetyou.util.UtilAppList;

/**
 * Shows the app at the "position" extra of UtilAppList, and opens its Link.
 */
public class AppDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_detail_activity);

        // A missing extra falls back to index 0. An index outside the loaded list makes get throw,
        // so the list must be loaded before this screen starts.
        final UtilAppList.App app = UtilAppList.getInstance().appList
                .get(getIntent().getIntExtra("position", 0));

        Picasso.with(this)
                .load(app.appImage)
                .placeholder(R.drawable.ic_launcher)
                .into((ImageView) findViewById(R.id.app_detail_image));
        ((TextView) findViewById(R.id.app_detail_name)).setText(app.appName);
        findViewById(R.id.app_detail_open).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.appLink)));
            }
        });
    }
}
