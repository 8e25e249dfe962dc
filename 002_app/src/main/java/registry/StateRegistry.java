package registry;

import java.util.List;

import cache.CacheEntry;

/**
 * Records of the service's downloads.
 */
public interface StateRegistry {
    /**
     * Entries last changed more than the given number of days ago; null or empty when there are none.
     */
    List<CacheEntry> findByType(int days);

    void remove(int id);
}
