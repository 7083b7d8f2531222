package com.norvenor.live.wallpapers.network.download;

import java.io.File;

/**
 * Progress and result of one download, keyed by its URL.
 */
public interface DownloadListener {

    /**
     * percent refers to this one download only; ThreeDPreViewActivity averages it across layers.
     */
    void onProgress(String url, int percent);

    void onSuccess(String url, File file);

    /**
     * ThreeDPreViewActivity counts a download as answered as soon as onSuccess or onFailure
     * arrives.
     */
    void onFailure(String url, String message);
}
