package app.compat;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import cache.CacheEntry;
import registry.StateRegistry;

/**
 * The download records of the service. This launcher starts no download, so there is never an
 * entry to find or remove.
 */
public final class ContextProvider implements StateRegistry {
    public ContextProvider(Context context) {
    }

    @Override
    public List<CacheEntry> findByType(int days) {
        return Collections.emptyList();
    }

    @Override
    public void remove(int id) {
    }
}
