// Stand-in for PRDownloader's download error (com.downloader, not served by any registry here).
package com.downloader;

public final class Error {
  private final boolean serverError;
  private final boolean connectionError;

  public Error(boolean serverError, boolean connectionError) {
    this.serverError = serverError;
    this.connectionError = connectionError;
  }

  /** True when the server answered with an HTTP status of 400 or more. */
  public boolean isServerError() {
    return serverError;
  }

  /** True when the connection or the transfer failed. */
  public boolean isConnectionError() {
    return connectionError;
  }
}
