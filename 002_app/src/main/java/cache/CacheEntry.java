package cache;

/**
 * One recorded download: its id, folder and file name.
 */
public final class CacheEntry {
    public int id;
    public String dir;
    public String name;
}
