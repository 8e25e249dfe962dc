// Stand-in for PRDownloader's OnStartOrResumeListener (com.downloader, not served by any registry here);
// the callers only ever pass null, so it has no members.
package com.downloader;

public interface OnStartOrResumeListener {
}
