/*
 * Process-wide holder for the suggested apps. loadList turns each Parse row's Name, Image and Link
 * strings into an App, keeping row order. Other screens read the list by index.
 */
package dating.free.chat.meetyou.util;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app list that SplashActivity loads and the app grid and AppDetailActivity show.
 */
public class UtilAppList {

    private static UtilAppList instance;

    public List<App> appList = new ArrayList<>();

    public static synchronized UtilAppList getInstance() {
        if (instance == null) {
            instance = new UtilAppList();
        }
        return instance;
    }

    public void loadList(List<ParseObject> objects) {
        // A new list is built and swapped in at the end, so the previous list stays in place until
        // the new one is complete. An empty input leaves an empty list.
        List<App> list = new ArrayList<>();
        for (ParseObject o : objects) {
            App app = new App();
            app.appName = o.getString("Name");
            app.appImage = o.getString("Image");
            app.appLink = o.getString("Link");
            list.add(app);
        }
        appList = list;
    }

    public static class App {
        public String appName;
        public String appImage;
        public String appLink;
    }
}
