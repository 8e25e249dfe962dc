/*
 * Resolves color state lists and drawables for a context. On API 23 and newer, getColorStateList
 * defers to the platform. Below that it keeps a per-context cache keyed by resource id, inflates
 * non-color-int resources from XML with the support inflater, and stores each successful result
 * with the configuration current at that time; otherwise it falls back to
 * Resources.getColorStateList. The cache is guarded by one lock and held in a WeakHashMap, so its
 * entries can go away once their context is no longer strongly reachable.
 */
package compat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class AppCompatResources {
    /**
     * One reusable TypedValue per thread, filled by getValue on each lookup instead of allocating
     * a new one.
     */
    public static final ThreadLocal<TypedValue> tlsTypedValue = new ThreadLocal<>();

    /**
     * For each context, a sparse map from resource id to its cached entry.
     */
    public static final WeakHashMap<Context, SparseArray<CacheEntry>> colorStateListCache =
            new WeakHashMap<>(0);
    public static final Object cacheLock = new Object();

    /**
     * Return a {@link ColorStateList} for the given resource id, caching inflated lists.
     */
    public static ColorStateList getColorStateList(final Context context,
                                                    final int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }

        ColorStateList csl = null;
        // Lookup and cleanup happen under the lock; inflation below runs outside it, so the lock
        // is not held while XML is parsed.
        synchronized (cacheLock) {
            final SparseArray<CacheEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                final CacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // get cache if Configuration is same.
                    if (entry.configuration.equals(
                            context.getResources().getConfiguration())) {
                        csl = entry.colorStateList;
                    } else {
                        // Else we can remove the old CacheEntry
                        entries.remove(resId);
                    }
                }
            }
        }
        if (csl != null) {
            return csl;
        }

        final Resources       resources = context.getResources();
        final TypedValue value     = getTypedValue();

        // Let's grab the declared type from the resource's value
        resources.getValue(resId, value, true);
        // color int types are in the range [28,31] (see TypedValue)
        final boolean isColorInt = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;

        // A direct color value skips inflation, leaves csl null and ends at the uncached platform
        // lookup at the bottom.
        if (!isColorInt) {
            // Not a plain color value, so try to inflate it as a ColorStateList
            XmlResourceParser parser = resources.getXml(resId);
            try {
                csl = ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }


        // Only successfully inflated lists are cached; a failed inflate also goes through the
        // legacy path.
        if (csl != null) {
            synchronized (cacheLock) {
                SparseArray<CacheEntry> entries = colorStateListCache.get(context);
                if (entries == null) {
                    entries = new SparseArray<>();
                    colorStateListCache.put(context, entries);
                }
                // Stores the configuration current now, which later lookups compare against before
                // reusing the entry.
                entries.append(resId, new CacheEntry(csl, context.getResources().getConfiguration()));
            }
            return csl;
        }
        return getColorStateListLegacy(context, resId);
    }

    private static TypedValue getTypedValue() {
        var typedValue = tlsTypedValue.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            tlsTypedValue.set(typedValue);
        }
        return typedValue;
    }

    /**
     * Let the framework resolve the color state list.
     */
    private static ColorStateList getColorStateListLegacy( final Context context,
                                                          final int resId) {
        // When called from getColorStateList this branch never runs, since that method already
        // returned on API 23 and newer.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        return context.getResources().getColorStateList(resId);
    }

    /**
     * Return a {@link Drawable} for the given resource id
     */
    public static Drawable getDrawable(final Context context, int resId) {
        // Drawable loading is left entirely to the support library's resource manager, with no
        // caching here.
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    /**
     * Pairs a cached list with the configuration it was inflated under.
     */
    public static final class CacheEntry {
        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public CacheEntry(final ColorStateList csl, final Configuration config) {
            colorStateList = csl;
            configuration = config;
        }
    }
}
