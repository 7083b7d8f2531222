/*
 * Shares downloads by URL through one process-wide instance. downloadFile first looks up a running
 * task for the URL. A first caller either gets an existing file reported at once or gets a new
 * DownloadTask on a cached thread pool, wrapped in a DownloadListenerWrapper. Later callers for
 * the same URL join that wrapper's listener list. The wrapper runs on the task thread: it drops
 * the URL from the shared map, then posts the callback loop to the main looper so every joined
 * listener hears the same progress and result.
 */
package com.norvenor.live.wallpapers.network.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * file/picture download util.
 * 1.Ensure the download task of a certain resource is only started once.
 * 2.Download callback running in main thread.
 */

public class DownloadUtil {

    /**
     * Keyed by URL only. An entry lives from scheduling in downloadFile until the wrapper's
     * onSuccess or onFailure removes it; while it lives, later callers join that task.
     */
    private ConcurrentHashMap<String, DownloadTask> mTaskCache = new ConcurrentHashMap<>();

    /**
     * Every callback goes through this one handler, and posts from the single task thread run in
     * order, so a caller sees each progress value before the final result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A task takes an idle pooled thread if one exists, otherwise a new one, so downloads of
     * different URLs do not wait on each other.
     */
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();

    private void addCacheTask(String url, DownloadTask task) {
        if (mTaskCache != null) {
            mTaskCache.put(url, task);
        }
    }

    private DownloadTask getCacheTask(String url) {
        return mTaskCache != null ? mTaskCache.get(url) : null;
    }

    /**
     * The instance is built when SingletonHolder is first initialized, which the JVM does on this
     * first call and only once.
     */
    public static DownloadUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DownloadUtil() {
    }

    /**
     * Starts at most one download per URL. If a file already exists at filePath, it reports 100
     * and success at once on the caller's thread; the task only puts a complete file there.
     */
    public void downloadFile(String url, String filePath, DownloadListener listener) {
        // The lookup ignores filePath, so a second caller with a different path joins the running
        // task and is handed the file at the first caller's path.
        DownloadTask task = getCacheTask(url);
        if (task == null) {
            File file = new File(filePath);
            // Any existing file counts; its size and content are not checked.
            if (file.exists()) {
                listener.onProgress(url, 100);
                listener.onSuccess(url, file);
            } else {
                task = new DownloadTask(url, filePath, new DownloadListenerWrapper(listener));
                // The task enters the cache before it is submitted, so a caller arriving while it
                // runs finds it and joins instead of starting a second download.
                addCacheTask(url, task);
                if (mExecutorService != null) {
                    mExecutorService.execute(task);
                }
            }
        } else {
            ((DownloadListenerWrapper) task.getDownloadListener()).addInternalListener(listener);
        }
    }

    /**
     * Fans one task's callbacks out to all listeners for its URL; these methods run on the task
     * thread and only the posted loops run on the main thread.
     */
    public class DownloadListenerWrapper implements DownloadListener {


        /**
         * Every caller of the URL while the task runs hears its progress and result.
         */
        private final List<DownloadListener> internalListeners = new CopyOnWriteArrayList<>();

        public DownloadListenerWrapper(DownloadListener listener) {
            internalListeners.add(listener);
        }

        @Override
        public void onFailure(final String url, final String message) {
            // The URL leaves the cache before the result is posted. A request arriving meanwhile
            // starts a fresh task after a failure, or finds the saved file after a success.
            if (mTaskCache != null) {
                mTaskCache.remove(url);
            }
            if (mHandler != null) {
                mHandler.post(() -> {
                    // The copy-on-write list iterates a snapshot, so addInternalListener on
                    // another thread cannot disturb this loop; a listener added after the snapshot
                    // misses this callback.
                    for (DownloadListener listener : internalListeners) {
                        listener.onFailure(url, message);
                    }
                });
            }
        }

        @Override
        public void onProgress(final String url, final int percent) {
            if (mHandler != null) {
                mHandler.post(() -> {
                    for (DownloadListener listener : internalListeners) {
                        listener.onProgress(url, percent);
                    }
                });
            }
        }

        @Override
        public void onSuccess(final String url, final File file) {
            if (mTaskCache != null) {
                mTaskCache.remove(url);
            }
            if (mHandler != null) {
                mHandler.post(() -> {
                    for (DownloadListener listener : internalListeners) {
                        listener.onSuccess(url, file);
                    }
                });
            }
        }

        public void addInternalListener(DownloadListener listener) {
            internalListeners.add(listener);
        }

    }

    /**
     * Holder idiom: INSTANCE is created during this class's initialization, which the JVM performs
     * once, under its class-initialization lock, on first access.
     */
    public static class SingletonHolder {

        private static final DownloadUtil INSTANCE = new DownloadUtil();

        private SingletonHolder() {}
    }

}
