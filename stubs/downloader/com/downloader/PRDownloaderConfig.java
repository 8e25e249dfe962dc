// Stand-in for PRDownloader's configuration (com.downloader, not served by any registry here):
// the connect and read timeouts used by every download.
package com.downloader;

public final class PRDownloaderConfig {
  final int readTimeout;
  final int connectTimeout;

  private PRDownloaderConfig(Builder builder) {
    readTimeout = builder.readTimeout;
    connectTimeout = builder.connectTimeout;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public int getReadTimeout() {
    return readTimeout;
  }

  public int getConnectTimeout() {
    return connectTimeout;
  }

  public static final class Builder {
    private int readTimeout = 20000;
    private int connectTimeout = 20000;

    /** Accepted for the callers; this stand-in keeps no resume database. */
    public Builder setDatabaseEnabled(boolean enabled) {
      return this;
    }

    public Builder setReadTimeout(int timeoutMillis) {
      readTimeout = timeoutMillis;
      return this;
    }

    public Builder setConnectTimeout(int timeoutMillis) {
      connectTimeout = timeoutMillis;
      return this;
    }

    public PRDownloaderConfig build() {
      return new PRDownloaderConfig(this);
    }
  }
}
