package dating.free.chat.meetyou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.parse.ParseTestAccess;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The application Robolectric runs for each test: the app's own, after granting the manifest's
 * permissions and undoing the previous test's Parse set-up.
 */
public class TestMeetYouApplication extends MeetYouApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // Parse state is static and outlives each test in the process; without this, the set-up in
        // super.onCreate would meet the previous test's set-up.
        ParseTestAccess.destroy();
        super.onCreate();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void await(BooleanSupplier condition) {
        // 200 rounds × (50 ms of looper time + 50 ms of sleep) = 20 s. The sleep gives Parse's
        // background threads time to post results.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
