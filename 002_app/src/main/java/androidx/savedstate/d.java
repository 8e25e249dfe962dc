package androidx.savedstate;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cache.CacheEntry;
import registry.StateRegistry;

/**
 * The launcher's base folder (c0_3, the parent of the external files folder, set by MainActivity)
 * and its log: q writes a debug line and y an info line to logcat and to launcher_logs.txt there.
 * An instance is the registry that records nothing.
 */
public final class d implements StateRegistry {
    public static File c0_3;

    public static void q(String text) {
        Log.d("aktah", text);
        writeToFile(" DEBUG: " + text);
    }

    public static void y(String text) {
        Log.i("aktah", text);
        writeToFile(" INFO: " + text);
    }

    private static void writeToFile(String line) {
        // Appends, so the file keeps every line; errors are only printed.
        try (FileOutputStream stream = new FileOutputStream(new File(c0_3, "launcher_logs.txt"), true)) {
            stream.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<CacheEntry> findByType(int days) {
        return null;
    }

    @Override
    public void remove(int id) {
    }
}
