/*
 * Tests DownloadUtil's singleton against files served by StandIn, which is started before and
 * stopped after each test. Every download is written under a fresh temporary folder and reports
 * through a listener. The listener adds each progress percent to one shared list and puts the
 * outcome into an AtomicReference: a File on success, a message String on failure. The tests cover
 * progress and reuse of an existing file, two items downloading to separate paths at the same
 * time, two callers of one URL, and a missing file.
 */
package com.norvenor.live.wallpapers.network.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvenor.live.wallpapers.fourdwallpaper.PreviewsTest;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;
import com.norvenor.live.wallpapers.network.StandIn;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    /**
     * A new root folder is made for each test, so a file left by an earlier test is never there to
     * be reused by mistake.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One list for every listener built by listener(), so with two downloads running the percents
     * of both land here in arrival order.
     */
    private final List<Integer> progress = new ArrayList<>();
    private final AtomicReference<Object> result = new AtomicReference<>();
    /**
     * The default listener, built over result; tests that need a second outcome build another with
     * listener(second).
     */
    private final DownloadListener listener = listener(result);

    /** Keeps the progress, and the file or the failure message in into. */
    private DownloadListener listener(AtomicReference<Object> into) {
        return new DownloadListener() {
            @Override
            public void onProgress(String url, int percent) {
                progress.add(percent);
            }

            @Override
            public void onSuccess(String url, File file) {
                into.set(file);
            }

            @Override
            public void onFailure(String url, String message) {
                into.set(message);
            }
        };
    }

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    @Test
    public void downloadsWithProgressThenReusesTheFile() throws Exception {
        // The same path is reused by the second download below, which is what makes it find an
        // existing file.
        String path = folder.getRoot() + "/201/wallpaper.png";
        DownloadUtil.getInstance().downloadFile(StandIn.url + "files/4k_1.png", path, listener);
        File file = (File) StandIn.await(result);
        // The saved file must be as long as the served source, read from the stubs directory
        // relative to the working directory.
        assertEquals(new File("stubs/server/files/4k_1.png").length(), file.length());
        // More than one progress call and a final 100 show that the percent was reported while
        // bytes arrived, not just once at the end.
        assertTrue(progress.size() > 1);
        assertEquals(100, (int) progress.get(progress.size() - 1));

        progress.clear();
        result.set(null);
        // The host is under the reserved invalid domain, so it cannot resolve; the test expects
        // the existing file at path to be answered without any network.
        DownloadUtil.getInstance().downloadFile("http://unused.invalid/x.png", path, listener);
        // Read with get(), not awaited: the reused file is expected to be reported before
        // downloadFile returns, with 100 as the first progress value.
        assertEquals(file, result.get());
        assertEquals(100, (int) progress.get(0));
    }

    @Test
    public void itemsSharingAPlaceholderDownloadToTheirOwnPaths() throws Exception {
        List<FourKWallpaperItem.DataBean> items = StandIn.answer(RetrofitNetwork.INSTANCE.getRequest()
                .get4KWallpaper(PreviewsTest.page1())).getData();
        AtomicReference<Object> second = new AtomicReference<>();
        // 201 and 205 show the same placeholder; the second starts while the first is in flight
        DownloadUtil.getInstance().downloadFile(items.get(0).getPreview(), folder.getRoot() + "/201/wallpaper.png", listener);
        DownloadUtil.getInstance().downloadFile(items.get(4).getPreview(), folder.getRoot() + "/205/wallpaper.png", listener(second));
        // The second download is awaited first, so its path is checked even if it finishes before
        // the first one.
        assertEquals(new File(folder.getRoot(), "205/wallpaper.png"), StandIn.await(second));
        assertEquals(new File(folder.getRoot(), "201/wallpaper.png"), StandIn.await(result));
    }

    @Test
    public void twoCallersOfOneUrlBothHearTheResult() throws Exception {
        AtomicReference<Object> second = new AtomicReference<>();
        String path = folder.getRoot() + "/201/wallpaper.png";
        DownloadUtil.getInstance().downloadFile(StandIn.url + "files/4k_1.png", path, listener);
        // Same URL and same path as the call just above, made while that one is still running;
        // both listeners must end up with the file.
        DownloadUtil.getInstance().downloadFile(StandIn.url + "files/4k_1.png", path, listener(second));
        assertEquals(new File(path), StandIn.await(second));
        assertEquals(new File(path), StandIn.await(result));
    }

    @Test
    public void aMissingFileFails() throws Exception {
        DownloadUtil.getInstance().downloadFile(StandIn.url + "files/none.png", folder.getRoot() + "/x.png", listener);
        // An unknown file on the server must fail with exactly this message rather than succeed
        // with an empty file.
        assertEquals("ResponseCode not 200", StandIn.await(result));
    }
}
