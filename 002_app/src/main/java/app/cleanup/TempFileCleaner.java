/*
 * Looks up the saved-state registry for every cache entry with this type, then for each one
 * removes its registry record by id and deletes the file named dir, separator, name plus ".temp"
 * if it exists.
 */
package app.cleanup;

import cache.CacheEntry;

import app.savedstate.SavedStateRegistryHolder;

import java.io.File;
import java.util.List;

/**
 * Removes the entries of one type and deletes their leftover ".temp" files.
 */
public final class TempFileCleaner implements Runnable{
    public final int cacheType;

    public TempFileCleaner() {
        cacheType = 30;
    }

    @Override
    public final void run() {
        List<CacheEntry> cacheEntryList = SavedStateRegistryHolder.INSTANCE.getSavedStateRegistry().findByType(this.cacheType);
        if (cacheEntryList != null) {
            for (CacheEntry cacheEntry : cacheEntryList) {
                // Example: dir "/a" and name "b" give "/a/b.temp" when the separator is '/'.
                String tempPath = new StringBuilder(cacheEntry.dir).append(File.separator).append(cacheEntry.name).toString() + ".temp";
                // The record is removed before the file check, so it goes even when no temp file
                // exists.
                SavedStateRegistryHolder.INSTANCE.getSavedStateRegistry().remove(cacheEntry.id);
                File file = new File(tempPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
