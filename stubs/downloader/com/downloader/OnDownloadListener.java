// Stand-in for PRDownloader's completion listener (com.downloader, not served by any registry here).
package com.downloader;

public interface OnDownloadListener {
  void onDownloadComplete();

  void onError(Error error);
}
