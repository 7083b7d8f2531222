/*
 * Tests topic subscription and message filtering of the push code across simulated process starts.
 * start() clears FCMService's static initialized flag by reflection, resets PushManager's flag and
 * topic registry, reruns the application's onCreate and drains the main looper, while files on
 * disk are kept. message() builds the RECEIVE intent the service handles. The tests expect the
 * active-users topic to be subscribed once, recorded as a marker file and restored from it at the
 * next start without a new request. Setting a wallpaper must swap it for the setting-users topic,
 * and messages lacking an image, or arriving with notifications disabled, must not be shown.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.ktx.TopicServer;
import com.norvenor.live.wallpapers.MyApp;
import com.taldatec.firebase.FCMService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.util.AppUtils;
import push.manager.PushManager;
import push.topic.TopicRegistry;
import push.topic.TopicSubscription;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    final Application app = RuntimeEnvironment.getApplication();
    String active;
    String setWallpaper;
    File markers;

    /** A process start: the push state of the last one is gone, its files stay. */
    public static void start() throws Exception {
        // The flag is static, so it outlives one start; it is forced back to false by reflection
        // so the rerun of onCreate initializes the service again.
        Field initialized = FCMService.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        PushManager.INSTANCE.setInitialized(false);
        PushManager.INSTANCE.setTopicRegistry(new TopicRegistry());
        ((MyApp) RuntimeEnvironment.getApplication()).onCreate();
        // Runs whatever onCreate posted to the main looper, so the subscriptions are done before
        // start returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A message as Play services hands it to the service. */
    public static Intent message(String... keyValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments are read as key, value pairs: ("m_title", "New") gives the extra m_title=New.
        // An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        return intent;
    }

    @Before
    public void noTopics() {
        // TopicServer records the topics subscribed; clearing it keeps one test's subscriptions
        // out of the next.
        TopicServer.INSTANCE.getTopics().clear();
        active = app.getPackageName() + ".active_users";
        setWallpaper = app.getPackageName() + ".setting_users";
        // Each subscribed topic leaves a marker here named topic plus "-gcm".
        markers = new File(app.getFilesDir(), "remote-push-top");
    }

    @Test
    public void theActiveTopicSubscribedAtStartLeavesAMarkerAndIsRestoredAtTheNextStart() throws Exception {
        start();
        assertEquals(Collections.singleton(active), new HashSet<>(TopicServer.INSTANCE.getTopics()));
        assertTrue(new File(markers, active + "-gcm").exists());

        // Cleared so the next assertion can tell whether the second start subscribes again or only
        // restores.
        TopicServer.INSTANCE.getTopics().clear();
        start();
        List<TopicSubscription> subscriptions = PushManager.INSTANCE.getTopicRegistry().getSubscriptions();
        // Relies on TopicSubscription equality by topic and "gcm", not identity.
        assertEquals(Collections.singletonList(new TopicSubscription(active, "gcm")), subscriptions);
        // restored, so not asked again
        assertTrue(TopicServer.INSTANCE.getTopics().isEmpty());
    }

    @Test
    public void settingAWallpaperMovesTheDeviceFromTheActiveTopicToTheSetWallpaperTopic() throws Exception {
        start();
        // Two starts reach the state the first test ends in: subscribed at the first start,
        // restored from the marker at the second.
        start();
        AppUtils.registerSetWallpaperHandler();
        shadowOf(Looper.getMainLooper()).idle();

        // The active topic, subscribed at the first start, is gone from TopicServer's set, so
        // unsubscribing removes it there as well as deleting its marker.
        assertEquals(Collections.singleton(setWallpaper), new HashSet<>(TopicServer.INSTANCE.getTopics()));
        assertFalse(new File(markers, active + "-gcm").exists());
        assertTrue(new File(markers, setWallpaper + "-gcm").exists());

        // the next start keeps the device in the set-wallpaper topic alone
        start();
        assertEquals(Collections.singleton(setWallpaper), new HashSet<>(TopicServer.INSTANCE.getTopics()));
    }

    @Test
    public void aMessageWithoutImageOrWithNotificationsOffIsNotShown() throws Exception {
        start();
        FCMService service = Robolectric.setupService(FCMService.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // This message has no m_icon, so it must be dropped. The next one has an icon path but
        // arrives after notifications are turned off.
        service.handleIntent(message("m_title", "New", "m_body", "4K wallpapers", "m_other", "push_4k_click"));
        shadowOf(manager).setNotificationsEnabled(false);
        service.handleIntent(message("m_title", "New", "m_icon", "/none.png", "m_other", "push_4k_click"));
        shadowOf(Looper.getMainLooper()).idle();

        // Neither message may post anything.
        assertEquals(0, shadowOf(manager).size());
    }
}
