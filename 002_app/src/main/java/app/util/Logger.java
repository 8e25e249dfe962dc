package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cache.CacheEntry;
import registry.StateRegistry;

/**
 * The launcher's base folder (externalDir, the parent of the external files folder, set by
 * MainActivity) and its log: debug and info write a line to logcat and to launcher_logs.txt there.
 * An instance is the registry that records nothing.
 */
public final class Logger implements StateRegistry {
    public static File externalDir;

    public static void debug(String text) {
        Log.d("aktah", text);
        writeToFile(" DEBUG: " + text);
    }

    public static void info(String text) {
        Log.i("aktah", text);
        writeToFile(" INFO: " + text);
    }

    private static void writeToFile(String line) {
        // Appends, so the file keeps every line; errors are only printed.
        try (FileOutputStream stream = new FileOutputStream(new File(externalDir, "launcher_logs.txt"), true)) {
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
