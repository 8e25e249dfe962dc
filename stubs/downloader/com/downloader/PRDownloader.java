// Stand-in for the PRDownloader library's entry point (com.downloader, not served by any registry
// here): keeps the configuration and starts a download request.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {
  private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

  private PRDownloader() {
  }

  public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
    config = downloaderConfig;
  }

  public static PRDownloaderConfig getConfig() {
    return config;
  }

  public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
    return new DownloadRequestBuilder(url, dirPath, fileName);
  }
}
