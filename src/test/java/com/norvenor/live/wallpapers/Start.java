/*
 * Walks the app's screens starting from the launcher intent. Each pass resolves the intent to an
 * activity class, builds and sets it up, and lets the main looper run for one second. It then
 * prints the visible texts, saves a PNG, runs three more seconds, and takes the next activity the
 * app started; the loop ends when no further activity was started. Finished activities are driven
 * through pause, stop and destroy, so their lifecycle completes before the next screen.
 */
package com.norvenor.live.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The program's start on the Robolectric host (mvn -q -Pstart test, with the content stand-in
 * running): launches the launcher activity as the phone does, runs the main looper, follows the
 * activity the app starts, prints what each screen shows and saves it as target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // a phone's shared storage is mounted (Robolectric's default is "removed")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null; screen++) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // An explicit intent names its class; the launcher intent does not, so the class name
            // comes from the resolved activity info.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            run(1000);
            show(controller.get(), "target/start-" + screen + ".png");
            run(3000);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Lets the main looper run for ms milliseconds of real time (network answers arrive on it). */
    static void run(long ms) throws InterruptedException {
        // Steps in 20 ms slices, advancing the looper's clock and sleeping the same real time, so
        // background threads can post their results in between. For example, ms = 1000 gives 50
        // slices.
        for (long i = 0; i < ms; i += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        texts(root, text);
        System.out.println(activity.getClass().getSimpleName() + ":" + text);
        // Needs a laid-out decor view, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    static void texts(View view, StringBuilder out) {
        // Skips hidden views and views with no on-screen area, along with their whole subtree, so
        // only what the screen actually shows is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // A list is summarized by its adapter's item count instead of walking its rows.
            out.append(" [list of ").append(((RecyclerView) view).getAdapter().getItemCount()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
