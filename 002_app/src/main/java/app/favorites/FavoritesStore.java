package app.favorites;

import app.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the favourites in a static list, persisted as files/SAMP/favorites.json under Logger.externalDir in
 * the form {"servers":[{"apiKey":...},...]}.
 */
public final class FavoritesStore {
    public static final ArrayList<FavoriteServerInfo> favorites = new ArrayList<>();
    /**
     * Set after a full successful parse, and when there is no file or an empty one, so contains and
     * add load only once.
     */
    public static boolean loaded;

    public static final boolean contains(String apiKey) {
        if (!loaded) {
            load();
        }
        Iterator<FavoriteServerInfo> it = favorites.iterator();
        while (it.hasNext()) {
            if (Objects.equals(it.next().apiKey, apiKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On success, parsed entries are appended to the list without clearing it first. A missing or
     * empty file clears the list. Any exception while parsing clears the list and rewrites the
     * file; a read error keeps both.
     */
    public static final void load() {
        String content;
        boolean empty = true;
        File file = new File(Logger.externalDir, "files/SAMP/favorites.json");
        if (!file.exists()) {
            favorites.clear();
            loaded = true;
            return;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, StandardCharsets.UTF_8), 8192);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        bufferedReader.close();
                        break;
                    }
                    sb.append(readLine);
                    sb.append('\n');
                }
            } catch (Exception e) {
                // A read error leaves the list and the file as they are, and the next call loads
                // again.
                e.printStackTrace();
                return;
            }
            content = sb.toString();
            // Each line adds a '\n', so a file with even one blank line is not treated as empty.
            if (content.length() != 0) {
                empty = false;
            }
            if (empty) {
                favorites.clear();
                loaded = true;
                return;
            }
            JSONArray servers = new JSONObject(content).getJSONArray("servers");
            int length = servers.length();
            for (int i = 0; i < length; i++) {
                JSONObject serverJson = servers.getJSONObject(i);
                String apiKey = "";
                // isNull is true for both an absent key and a JSON null, and either gives an
                // empty-string key.
                if (!serverJson.isNull("apiKey")) {
                    apiKey = serverJson.getString("apiKey");
                }
                favorites.add(new FavoriteServerInfo(apiKey));
                Logger.info("List: " + favorites.size());
            }
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            favorites.clear();
            // Writes the now-empty list back, which replaces an unreadable file with
            // {"servers":[]}.
            save();
        }
    }

    /**
     * The old file is deleted before anything is written, so a failure after that point leaves no
     * file. All errors are printed and swallowed.
     */
    public static final void save() {
        try {
            File file = new File(Logger.externalDir, "files/SAMP/favorites.json");
            if (file.exists()) {
                file.delete();
            }
            JSONObject root = new JSONObject();
            JSONArray servers = new JSONArray();
            Iterator<FavoriteServerInfo> it = favorites.iterator();
            int i = 0;
            while (it.hasNext()) {
                FavoriteServerInfo favoriteServerInfo = it.next();
                // i always equals the list position, so entries keep their list order in the
                // array.
                servers.put(i, new JSONObject());
                servers.getJSONObject(i).put("apiKey", favoriteServerInfo.apiKey);
                i++;
            }
            root.put("servers", servers);
            new File(Logger.externalDir, "files/SAMP").mkdirs();
            file.createNewFile();
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            try {
                writer.write(root.toString());
            } catch (Throwable writeError) {
                // close the writer, keeping the write failure as the primary error
                try {
                    writer.close();
                } catch (Throwable closeError) {
                    if (writeError != closeError) {
                        writeError.addSuppressed(closeError);
                    }
                }
                // The rethrow reaches the outer catch, where it is only printed.
                throw writeError;
            }
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void add(String apiKey) {
        if (!loaded) {
            load();
        }
        // add changes only the in-memory list. save must be called for the change to reach the
        // file.
        if (contains(apiKey)) {
            return;
        }
        favorites.add(new FavoriteServerInfo(apiKey));
    }
}
