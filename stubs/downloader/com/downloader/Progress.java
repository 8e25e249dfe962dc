// Stand-in for PRDownloader's progress value (com.downloader, not served by any registry here).
package com.downloader;

public final class Progress {
  public long currentBytes;
  public long totalBytes;

  public Progress(long currentBytes, long totalBytes) {
    this.currentBytes = currentBytes;
    this.totalBytes = totalBytes;
  }
}
