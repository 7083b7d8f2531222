/*
 * Drives a data message through FCMService under Robolectric with native graphics, so the images
 * WallpaperEngines.png supplies can really be drawn. The test waits until the notification tagged
 * fcm with id 1025 is posted, then checks its custom collapsed and expanded views, its flags, and
 * that its tap intent targets FourDActivity. Starting that activity with the saved intent must
 * select pager page 3 and leave the notification gone. A second message without m_bigicon must
 * then give a notification with no expanded view.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.taldatec.firebase.FCMService;
import com.taldatec.wallpaper.WallpaperEngines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FcmNotificationTest {

    @Test
    public void aDataMessagePostsTheCustomNotificationWhoseTapOpensTheNamedTab() throws Exception {
        // Resets the push state and reruns the application's onCreate, so the service handles
        // messages as after a fresh process start.
        PushTest.start();
        ShadowNotificationManager notifications =
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        FCMService service = Robolectric.setupService(FCMService.class);
        service.handleIntent(PushTest.message("m_title", "New 4K", "m_body", "Fresh pictures",
                "m_icon", WallpaperEngines.png("icon", Color.RED, 8, 8),
                "m_bigicon", WallpaperEngines.png("big", Color.BLUE, 16, 8), "m_other", "push_4k_click"));
        // The notification appears only after work that needs both the main looper and time. Each
        // round drains the looper and sleeps 10 ms, up to 1000 rounds (about 10 seconds), and the
        // loop stops as soon as tag fcm, id 1025 is posted.
        for (int i = 0; i < 1000 && notifications.getNotification("fcm", 1025) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Notification shown = notifications.getNotification("fcm", 1025);
        assertNotNull(shown.contentView);
        assertNotNull(shown.bigContentView);
        // it can be swiped away, and a tap clears it
        assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & Notification.FLAG_AUTO_CANCEL);

        // getSavedIntent reads the Intent held inside the PendingIntent, which is what a tap would
        // launch.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FourDActivity.class.getName(), tap.getComponent().getClassName());
        FourDActivity main = Robolectric.buildActivity(FourDActivity.class, tap).setup().get();
        // The message's m_other value push_4k_click is expected to land on pager index 3.
        assertEquals(3, main.viewPager.getCurrentItem());
        assertNull(notifications.getNotification("fcm", 1025));

        // a later message without a big image has no expanded view
        service.handleIntent(PushTest.message("m_title", "New clocks", "m_body", "Fresh dials",
                "m_icon", WallpaperEngines.png("icon", Color.RED, 8, 8), "m_other", "push_clock_click"));
        // The first notification is already gone, so this wait ends only when the second message's
        // notification is posted under the same tag and id.
        for (int i = 0; i < 1000 && notifications.getNotification("fcm", 1025) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(notifications.getNotification("fcm", 1025).bigContentView);
    }
}
