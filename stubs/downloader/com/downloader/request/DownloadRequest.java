// Stand-in for PRDownloader's download request (com.downloader.request, not served by any registry
// here): downloads the URL into dirPath/fileName on a background thread with HttpURLConnection and
// reports progress, completion or error on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadRequest {
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "downloader");
    thread.setDaemon(true);
    return thread;
  });
  private static final AtomicInteger NEXT_ID = new AtomicInteger();

  private final String url;
  private final String dirPath;
  private final String fileName;
  private OnProgressListener onProgressListener;

  DownloadRequest(String url, String dirPath, String fileName) {
    this.url = url;
    this.dirPath = dirPath;
    this.fileName = fileName;
  }

  /**
   * The listener is dropped here, whereas PRDownloader keeps it and calls it when the download
   * starts or resumes.
   */
  public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
    return this;
  }

  /**
   * Ignored here, whereas PRDownloader calls this listener when the download is paused.
   */
  public DownloadRequest setOnPauseListener(OnPauseListener listener) {
    return this;
  }

  /**
   * Ignored too; PRDownloader calls it on cancel.
   */
  public DownloadRequest setOnCancelListener(OnCancelListener listener) {
    return this;
  }

  public DownloadRequest setOnProgressListener(OnProgressListener listener) {
    onProgressListener = listener;
    return this;
  }

  /** Starts the download and returns its id. */
  public int start(OnDownloadListener listener) {
    Handler mainHandler = new Handler(Looper.getMainLooper());
    EXECUTOR.execute(() -> {
      Error error = download(mainHandler);
      mainHandler.post(() -> {
        if (error == null) {
          listener.onDownloadComplete();
        } else {
          listener.onError(error);
        }
      });
    });
    // The id only counts calls, whereas PRDownloader derives it from url, folder and file name, so
    // a repeated request there gets the same id.
    return NEXT_ID.incrementAndGet();
  }

  private Error download(Handler mainHandler) {
    PRDownloaderConfig config = PRDownloader.getConfig();
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(config.getConnectTimeout());
      connection.setReadTimeout(config.getReadTimeout());
      if (connection.getResponseCode() >= 400) {
        return new Error(true, false);
      }
      long total = connection.getContentLengthLong();
      long current = 0;
      byte[] buffer = new byte[8192];
      try (InputStream in = connection.getInputStream();
          OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
        for (int read; (read = in.read(buffer)) != -1; ) {
          out.write(buffer, 0, read);
          current += read;
          OnProgressListener progressListener = onProgressListener;
          if (progressListener != null) {
            Progress progress = new Progress(current, total);
            mainHandler.post(() -> progressListener.onProgress(progress));
          }
        }
      }
      return null;
    } catch (IOException e) {
      return new Error(false, true);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
