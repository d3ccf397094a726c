package dating.free.chat.meetyou.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.parse.ParseObject;

import dating.free.chat.meetyou.MeetYouApplication;
import dating.free.chat.meetyou.R;

/**
 * Plays the video at the "position" extra of the application's video list in YouTube's embed page.
 */
public class VideoDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_activity);

        ParseObject video = MeetYouApplication.getInstance().getVideoList()
                .get(getIntent().getIntExtra("position", 0));
        String link = video.getString("link").trim();
        // the id runs from the first '=' to the next '&', as in VideoRecyclerAdapter
        String id = link.substring(link.indexOf('=') + 1).split("&")[0];

        ((TextView) findViewById(R.id.video_title)).setText(video.getString("title"));
        WebView webView = findViewById(R.id.video_web);
        // The YouTube embed page plays through JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + id);
    }
}
