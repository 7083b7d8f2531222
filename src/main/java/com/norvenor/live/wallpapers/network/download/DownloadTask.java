/*
 * Downloads one URL with an HTTP GET into a local file on whatever thread calls run, and reports
 * progress, success or failure to a listener. run opens the connection with 15-second timeouts. It
 * accepts only a 200 response with a positive Content-Length and passes the body stream to
 * saveFile. saveFile writes to a sibling ".part" file, reports a percent after each read, and
 * moves the part file onto the target only after the stream ends. Failures are reported through
 * onFailure, and run disconnects the connection in its finally block whatever the outcome.
 */
package com.norvenor.live.wallpapers.network.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a local file and reports progress to a listener.
 */

public class DownloadTask implements Runnable {

    /**
     * Passed as the first argument of every listener callback, so a listener shared by several
     * tasks can tell them apart.
     */
    private String mUrl;

    private String mFilePath;

    /**
     * Receives every callback on the thread that calls run; no call here checks it for null.
     */
    private DownloadListener mListener;

    /**
     * Milliseconds, so 15 seconds, applied separately to connecting and to each blocking read.
     */
    private final static int DEFAULT_TIMEOUT = 15 * 1000;

    public DownloadTask(String url, String filePath, DownloadListener listener) {
        this.mUrl = url;
        this.mFilePath = filePath;
        this.mListener = listener;
    }

    /**
     * Closes the response stream before disconnecting. For an error response getInputStream throws
     * an IOException, which is only printed, so disconnect still runs.
     */
    private void disconnectURLConnection(HttpURLConnection conn) {
        if (conn != null) {
            try {
                conn.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.disconnect();
        }
    }

    /**
     * Streams the body to filePath + ".part", creating missing parent directories first, and
     * renames it to filePath once complete. Returns the file, or null after deleting any partial
     * file and reporting onFailure.
     */
    private File saveFile(InputStream in, int total, String filePath) {
        long downloadSize = 0;
        byte[] buf = new byte[1024];
        int len;
        FileOutputStream out = null;
        File f = new File(filePath);
        File part = new File(filePath + ".part");
        File dir = f.getParentFile();
        // mkdirs creates the whole missing chain; its result is not checked, so a failure here
        // surfaces when the output stream opens and lands in the catch below.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            out = new FileOutputStream(part);
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                downloadSize += len;
                // Multiplying in long before dividing keeps the fraction and avoids int overflow:
                // with total 4096, the first 1024-byte read gives 1024*100/4096 = 25.
                int percent = (int) (downloadSize * 100 / total);
                mListener.onProgress(mUrl, percent);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            if (part.exists()) {
                part.delete();
            }
            mListener.onFailure(mUrl, e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // renameTo signals failure by returning false rather than throwing, so the part file is
        // cleaned up and the failure reported here.
        if (!part.renameTo(f)) {
            part.delete();
            mListener.onFailure(mUrl, "File not saved");
            return null;
        }
        return f;
    }

    public DownloadListener getDownloadListener() {
        return mListener;
    }

    @Override
    public void run() {
        // Declared outside the try so finally can reach it; it stays null if the URL is malformed
        // or openConnection throws.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(DEFAULT_TIMEOUT);
            conn.connect();
            int respCode = conn.getResponseCode();
            // Only exactly 200 counts; any other code, such as 204 or 404, is reported as a
            // failure.
            if (respCode == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the header is absent; rejecting zero and
                // negatives also keeps saveFile from dividing by zero in its percent step.
                int total = conn.getContentLength();
                if (total <= 0) {
                    mListener.onFailure(mUrl, "InputStream is Empty");
                    return;
                }
                File f = saveFile(conn.getInputStream(), total, mFilePath);
                // saveFile already reported the failure when it returns null
                if (f != null) {
                    mListener.onSuccess(mUrl, f);
                }
            } else {
                mListener.onFailure(mUrl, "ResponseCode not 200");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onFailure(mUrl, e.getMessage());
        } finally {
            disconnectURLConnection(conn);
        }
    }

}
