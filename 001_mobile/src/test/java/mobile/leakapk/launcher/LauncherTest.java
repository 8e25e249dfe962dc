/*
 * Drives the launcher's screens end to end under Robolectric: each test starts MainActivity, and
 * where the flow leads there CacheActivity or UpdateActivity, against the data and server that
 * TestHost prepares, then asserts on views, dialogs, started intents, shared preferences and the
 * JSON files the launcher writes. setUp resets the static favourites and update status and routes
 * AsyncTask work onto a thread pool that tearDown shuts down, so tests do not see each other's
 * favourites, status or refresh loops. The helpers poll with TestHost.idleUntil because the game
 * check, downloads and server refreshes finish on other threads.
 */
package mobile.leakapk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobile.leakapk.game.R;
import mobile.leakapk.game.SAMP;
import mobile.leakapk.launcher.activity.CacheActivity;
import mobile.leakapk.launcher.activity.UpdateActivity;
import mobile.leakapk.launcher.fragment.InfoFragment;
import mobile.leakapk.launcher.fragment.ServerPageFragment;
import mobile.leakapk.launcher.fragment.ServersFragment;
import mobile.leakapk.launcher.model.FavoriteServerModel;
import mobile.leakapk.launcher.model.ServerInfo;
import mobile.leakapk.launcher.util.Utils.Settings;
import mobile.leakapk.launcher.util.Utils.Utils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The launcher screens' jobs, through MainActivity against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
    private Application app;
    /**
     * Pool that runs the AsyncTasks the activities start; it is kept in a field so tearDown can
     * interrupt the refresh loops still running when a test ends.
     */
    private ExecutorService refreshTasks;

    @Before
    public void setUp() throws Exception
    {
        // The test host is prepared first; app is the Application it returns, and every file path
        // in these tests hangs off its external files directory.
        TestHost.server();
        app = TestHost.phone();
        // Storage permission is granted by default so start() does not stop at a permission
        // request; the denied case revokes it itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a new process: the favourites model reads favorites.json again, no status is known yet
        Field loaded = FavoriteServerModel.class.getDeclaredField("isLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        // Both fields are static, read and written with a null target, so without this reset
        // favourites loaded by one test would stay in memory for the next and favorites.json would
        // not be read again.
        Field favourites = FavoriteServerModel.class.getDeclaredField("favoriteServers");
        favourites.setAccessible(true);
        ((List<?>) favourites.get(null)).clear();
        // The update status is static too; Unknown matches a launcher that has not checked yet, so
        // each test sees only the status its own check reaches.
        InfoFragment.Companion.setUpdateStatus(UpdateActivity.GameStatus.Unknown);
        refreshTasks = Executors.newCachedThreadPool();
        // A cached pool gives each task its own thread, so a refresh loop that keeps running
        // cannot hold the check or a download behind it.
        ShadowPausedAsyncTask.overrideExecutor(refreshTasks);
    }

    /** Ends the server refresh task that each MainActivity starts, as the end of its process would. */
    @After
    public void tearDown()
    {
        // shutdownNow interrupts the pool's threads instead of waiting for them, since a refresh
        // loop only finishes once its activity is destroyed.
        refreshTasks.shutdownNow();
    }

    private MainActivity start()
    {
        // setup() runs create, start, postCreate, resume and visible, so everything the launcher
        // does on startup has been started when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The lite game data and the client's own files, as an installed game has them. */
    private File installGame() throws Exception
    {
        // The game data goes to a "files" folder beside the app's external files directory, the
        // same parent that the launcher takes as its game directory.
        File files = new File(app.getExternalFilesDir(null).getParentFile(), "files");
        TestHost.copy(TestHost.data.resolve("files/lite"), files.toPath());
        // The client's own files are copied over the same tree, so both sets end up merged under
        // that files folder.
        TestHost.copy(TestHost.data.resolve("files/samp"), files.toPath());
        return files;
    }

    /** The Information page once the check has reached a status other than "checking". */
    private View checked(MainActivity activity) throws Exception
    {
        // getRootView climbs from the status layout to the window's root, so the status text and
        // update button can be found from the returned view.
        View page = activity.findViewById(R.id.status_layout).getRootView();
        // The wait stops on a final status or on any dialog, such as a server or network error;
        // the result of idleUntil is ignored, so on a timeout the page comes back as it is and the
        // caller's assertion fails instead.
        TestHost.idleUntil(10000, () -> !text(page, R.id.status_text).equals(app.getString(R.string.check_game))
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return page;
    }

    /** The texts of a server page's rows (0 favourites, 1 public hosts). */
    private static List<String> rows(MainActivity activity, int position)
    {
        List<String> rows = new ArrayList<>();
        // Only an added ServersFragment and a page whose view exists are read, so before the
        // servers tab is shown this returns an empty list rather than throwing, which lets
        // idleUntil poll it.
        for (Fragment servers : activity.getSupportFragmentManager().getFragments())
            if (servers instanceof ServersFragment && servers.isAdded())
                for (Fragment page : servers.getChildFragmentManager().getFragments())
                    if (page instanceof ServerPageFragment && ((ServerPageFragment) page).getMPagePosition() == position
                            && page.getView() != null)
                    {
                        // Only rows that exist as child views of the list are read, and each is
                        // taken by the text of its server field.
                        ViewGroup list = page.requireView().findViewById(R.id.list);
                        for (int i = 0; i < list.getChildCount(); i++)
                            rows.add(text(list.getChildAt(i), R.id.server));
                    }
        return rows;
    }

    private static View row(MainActivity activity, int position, String name)
    {
        // Unlike rows, every matching page is read through requireView, so call this only once
        // rows has shown the page's list; the last matching page found supplies the list.
        View list = null;
        for (Fragment servers : activity.getSupportFragmentManager().getFragments())
            if (servers instanceof ServersFragment)
                for (Fragment page : servers.getChildFragmentManager().getFragments())
                    if (page instanceof ServerPageFragment && ((ServerPageFragment) page).getMPagePosition() == position)
                        list = page.requireView().findViewById(R.id.list);
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++)
            if (text(((ViewGroup) list).getChildAt(i), R.id.server).equals(name))
                return ((ViewGroup) list).getChildAt(i);
        // null when no row's server text equals name exactly.
        return null;
    }

    private File favorites(String... keys) throws Exception
    {
        // Written beside the files folder, where the favourites model reads favorites.json after
        // setUp has cleared its cache.
        File file = new File(app.getExternalFilesDir(null).getParentFile(), "favorites.json");
        StringBuilder json = new StringBuilder("{\"servers\":[");
        for (String key : keys)
            json.append(json.length() > 12 ? "," : "").append("{\"apiKey\":\"").append(key).append("\"}");
        Files.writeString(file.toPath(), json + "]}");
        return file;
    }

    /** Taps the Information page's update button and starts the update screen that it asks for. */
    private UpdateActivity startUpdate() throws Exception
    {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launcher.get();
        // checked waits for the check to settle first; the tap brings up a confirmation dialog,
        // which positive() accepts.
        checked(activity).findViewById(R.id.update_client).performClick();
        positive();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("GameUpdate", intent.getStringExtra("mode"));
        // The launcher finishes itself when it hands over to the update screen.
        assertTrue(activity.isFinishing());
        // Tearing the launcher down and clearing its dialogs keeps them from being picked up by
        // the waits on the update screen.
        launcher.pause().stop().destroy();
        ShadowAlertDialog.reset();
        // The update screen is built from the very intent the launcher sent, so it sees the same
        // mode extra.
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    private static boolean logged(String message)
    {
        // Whole messages under the "aktah" tag are matched, so a message with extra text does not
        // count.
        return ShadowLog.getLogsForTag("aktah").stream().anyMatch(log -> log.msg.equals(message));
    }

    /** Taps the positive button of the dialog shown last. */
    private static void positive()
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, such as a repeated check or a started
        // activity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsThreeTabsAndLoadsSettings() throws Exception
    {
        // settings.json sits in files/SAMP under the game directory and is written before start(),
        // so it is in place when the launcher starts.
        File settings = new File(app.getExternalFilesDir(null).getParentFile(), "files/SAMP/settings.json");
        settings.getParentFile().mkdirs();
        Files.writeString(settings.toPath(), "{\"client\":{\"server\":{\"apikey\":\"Alpha123\"},\"password\":\"pw\"},"
                + "\"launcher\":{\"nickname\":\"Somchai\",\"fpslimit\":90}}");
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getText(R.string.servers), text(tabs.getTabAt(1).getCustomView(), R.id.tabText));
        // The condition is never true, so this just idles the full period, letting the tabs settle
        // before their colours are read.
        TestHost.idleUntil(1000, () -> false);
        // The first tab is selected at start, so its label shows the accent colour.
        assertEquals(app.getColor(R.color.colorAccent), ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tabText)).getCurrentTextColor());
        assertEquals(app.getExternalFilesDir(null).getParentFile(), Utils.Companion.getGAME_DIR());
        assertEquals("Somchai", Settings.Companion.getNickname());
        // The nickname and FPS limit come from the launcher section; the client section shares the
        // same file.
        assertEquals(90, (int) Settings.Companion.getFpsLimit());
    }

    @Test
    public void gameCheckReportsUpToDate() throws Exception
    {
        installGame();
        // Lite data plus the client's files make a complete install, so the check ends Updated,
        // hides the update button and stores the status in InfoFragment's static field.
        View page = checked(start());
        assertEquals(app.getString(R.string.game_updated), text(page, R.id.status_text));
        assertEquals(View.GONE, page.findViewById(R.id.update_client).getVisibility());
        assertEquals(UpdateActivity.GameStatus.Updated, InfoFragment.Companion.getUpdateStatus());
    }

    @Test
    public void gameCheckGoesOnWhenStorageIsDenied() throws Exception
    {
        installGame();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        // start() asks for the revoked storage permission; the same request code and permissions
        // are fed back with a denial, as the system would answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial does not stop the check: it still reaches up to date.
        assertEquals(app.getString(R.string.game_updated), text(checked(activity), R.id.status_text));
    }

    @Test
    public void gameCheckAsksForUpdateWhenAFileIsMissing() throws Exception
    {
        // Removing one client file is enough for the check to ask for an update.
        new File(installGame(), "SAMP/client.dat").delete();
        View page = checked(start());
        assertEquals(app.getString(R.string.need_game_update), text(page, R.id.status_text));
        assertEquals(app.getString(R.string.update_client), text(page, R.id.update_client));
        // The update button shows again, labelled to update the client.
        assertEquals(View.VISIBLE, page.findViewById(R.id.update_client).getVisibility());
    }

    @Test
    public void gameCheckReportsClientNotInstalled() throws Exception
    {
        installGame();
        // Only create runs before the package is removed, so start, resume and the check that
        // follows see the app's own package missing.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create();
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        View page = checked(launcher.start().postCreate(null).resume().visible().get());
        assertEquals(app.getString(R.string.game_not_exist), text(page, R.id.status_text));
        // With no client installed, the button offers to install it instead of updating.
        assertEquals(app.getString(R.string.install_client), text(page, R.id.update_client));
    }

    @Test
    public void gpuFilesCountOnlyForTheirGpu() throws Exception
    {
        File files = new File(app.getExternalFilesDir(null).getParentFile(), "files");
        // Only the full game's audio is copied, with none of its textures.
        TestHost.copy(TestHost.data.resolve("files/full/audio"), files.toPath().resolve("audio"));
        TestHost.copy(TestHost.data.resolve("files/samp"), files.toPath());
        // The GPU type is static, so the finally block puts it back to NONE for the tests that
        // follow.
        Utils.Companion.setGPU(Utils.GpuType.ADRENO);
        try
        {
            // the full game's dxt textures are missing, and an Adreno GPU needs them
            assertEquals(app.getString(R.string.need_game_update), text(checked(start()), R.id.status_text));
        } finally
        {
            Utils.Companion.setGPU(Utils.GpuType.NONE);
        }
    }

    @Test
    public void serverErrorOffersRepeat() throws Exception
    {
        installGame();
        // Removing clientVersion.txt from the test data makes the check fail; its content is kept
        // so it can be written back before the retry.
        Path version = TestHost.data.resolve("clientVersion.txt");
        String saved = Files.readString(version);
        Files.delete(version);
        MainActivity activity = start();
        checked(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.update_server_error), shadowOf(dialog).getMessage().toString());
        // The file is restored before the tap, so the repeated check can succeed.
        Files.writeString(version, saved);
        positive();
        // Clearing the old dialog matters: checked stops at any latest dialog, and the stale one
        // would end its wait at once.
        ShadowAlertDialog.reset();
        assertEquals(app.getString(R.string.game_updated), text(checked(activity), R.id.status_text));
    }

    @Test
    public void noInternetOffersRepeat() throws Exception
    {
        installGame();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network makes the launcher show the no-internet dialog while starting, so no
        // wait is needed before reading it.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
        shadowOf(network).setActiveNetworkInfo(online);
        positive();
        ShadowAlertDialog.reset();
        assertEquals(app.getString(R.string.game_updated), text(checked(activity), R.id.status_text));
    }

    @Test
    public void updateDownloadsFilesAndClientThenInstalls() throws Exception
    {
        File files = installGame();
        new File(files, "SAMP/client.dat").delete();
        new File(files, "SAMP/colours.dat").delete();
        Path version = TestHost.data.resolve("clientVersion.txt");
        // Raising the served client version to 55 makes the update fetch the client apk as well as
        // the missing data files; the finally block writes 54 back for the other tests.
        Files.writeString(version, "55");
        try
        {
            UpdateActivity update = startUpdate();
            // The test waits for the first dialog, then checks that both downloads are complete at
            // that point.
            assertTrue(TestHost.idleUntil(15000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
            assertEquals(app.getString(R.string.install_choose_client), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Sizes are compared with the sources in the test data, so a partial download fails
            // here.
            assertEquals(Files.size(TestHost.data.resolve("files/samp/SAMP/client.dat")), new File(files, "SAMP/client.dat").length());
            assertTrue(new File(files, "SAMP/colours.dat").exists());
            File apk = new File(app.getExternalFilesDir(null).getParentFile(), "samp_client.apk");
            assertEquals(Files.size(TestHost.data.resolve("client.apk")), apk.length());

            positive();
            // The installer is started for a result, with a content URI under the app's provider
            // authority.
            Intent install = shadowOf(update).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
            assertEquals("mobile.leakapk.game.provider", install.getData().getAuthority());
            // A successful install result removes the downloaded apk and returns to MainActivity.
            shadowOf(update).receiveResult(install, Activity.RESULT_OK, null);
            assertTrue(!apk.exists());
            assertEquals(MainActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        } finally
        {
            Files.writeString(version, "54");
        }
    }

    @Test
    public void updateEndsWhenADownloadFailsTwice() throws Exception
    {
        // a folder in the way of a download: first of a data file, then of the client apk
        File dataFile = new File(installGame(), "SAMP/client.dat");
        dataFile.delete();
        // A folder at the data file's path makes its download fail; the first update is awaited
        // through its "Update game" log message.
        new File(dataFile, "in-the-way").mkdirs();
        startUpdate();
        assertTrue(TestHost.idleUntil(15000, () -> logged("Update game")));

        // The data path is cleared again and the apk path blocked instead, with the version raised
        // so the second update also needs the apk.
        new File(dataFile, "in-the-way").delete();
        dataFile.delete();
        File apk = new File(app.getExternalFilesDir(null).getParentFile(), "samp_client.apk");
        new File(apk, "in-the-way").mkdirs();
        Path version = TestHost.data.resolve("clientVersion.txt");
        Files.writeString(version, "55");
        try
        {
            startUpdate();
            // The second run logs the data error, yet the data file itself has been written this
            // time.
            assertTrue(TestHost.idleUntil(15000, () -> logged("Error update game data")));
            assertTrue(dataFile.isFile());
        } finally
        {
            Files.writeString(version, "54");
        }
    }

    @Test
    public void gameTypeChoiceLeadsBackToACheck() throws Exception
    {
        // No game is installed, so the launcher asks for the game type by starting CacheActivity
        // for a result.
        MainActivity activity = start();
        assertTrue(TestHost.idleUntil(10000, () -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent cache = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CacheActivity.class.getName(), cache.getComponent().getClassName());
        // CacheActivity is built from the launcher's own request intent, so its result can be fed
        // straight back.
        CacheActivity choice = Robolectric.buildActivity(CacheActivity.class, cache).setup().get();
        choice.findViewById(R.id.lite_button).performClick();
        assertEquals("Lite", shadowOf(choice).getResultIntent().getStringExtra("gameType"));
        // Delivering the choice to the launcher starts a new check for that game type.
        shadowOf(activity).receiveResult(cache, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // a Lite game with no data files needs the update
        assertEquals(app.getString(R.string.need_game_update), text(checked(activity), R.id.status_text));
    }

    @Test
    public void gameFilesPathFromCacheActivityLeadsBackToACheck() throws Exception
    {
        MainActivity activity = start();
        assertTrue(TestHost.idleUntil(10000, () -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent cache = shadowOf(activity).getNextStartedActivityForResult().intent;
        CacheActivity choice = Robolectric.buildActivity(CacheActivity.class, cache).setup().get();
        // The path button opens a dialog; closing it without a change hands back the current game
        // directory as updatePath.
        choice.findViewById(R.id.cache_path_button).performClick();
        TestHost.idleUntil(1000, () -> choice.findViewById(R.id.buttonClose) != null);
        choice.findViewById(R.id.buttonClose).performClick();
        assertEquals(Utils.Companion.getGAME_DIR().toString(), shadowOf(choice).getResultIntent().getStringExtra("updatePath"));
        shadowOf(activity).receiveResult(cache, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        // still no game data: the new check asks for the game type again
        assertTrue(TestHost.idleUntil(10000, () -> shadowOf(activity).peekNextStartedActivityForResult() != null));
    }

    @Test
    public void gameFilesPathIsChosenResetAndSaved() throws Exception
    {
        installGame();
        MainActivity activity = start();
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(2).select();
        // Tab 2 is the settings page; the idle lets its views inflate before the path button is
        // tapped.
        TestHost.idleUntil(1000, () -> false);
        activity.findViewById(R.id.cache_path_button).performClick();
        TestHost.idleUntil(1000, () -> activity.findViewById(R.id.buttonSelectNewPath) != null);
        activity.findViewById(R.id.buttonSelectNewPath).performClick();
        // Choosing a new path opens the system folder picker for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AGames");
        // A tree URI on the primary volume resolves to that folder under the primary storage path,
        // and the choice is saved to the "settings" preferences at once.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(new File("/storage/emulated/0/Games"), Utils.Companion.getGAME_DIR());
        SharedPreferences settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals("/storage/emulated/0/Games", settings.getString("game_dir", ""));

        // Reset returns the game directory to the external directory in memory; the preference
        // only takes that value when the dialog is closed.
        activity.findViewById(R.id.buttonResetPath).performClick();
        assertEquals(Utils.Companion.getEXTERNAL_DIR(), Utils.Companion.getGAME_DIR());
        activity.findViewById(R.id.buttonClose).performClick();
        assertEquals(Utils.Companion.getEXTERNAL_DIR().toString(), settings.getString("game_dir", ""));
    }

    @Test
    public void serverListsFillFromTheStandIn() throws Exception
    {
        installGame();
        // a key of another length is kept in the file but not queried
        favorites("Fav78901", "Short1");
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launcher.get();
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // The favourites page (0) and the public page (1) fill asynchronously, so both are polled
        // until the expected names appear.
        assertTrue(TestHost.idleUntil(20000, () -> rows(activity, 0).contains("Favourite Deathmatch")
                && rows(activity, 1).contains("Alpha Roleplay") && rows(activity, 1).contains("เซิร์ฟเวอร์ Bravo")));
        // Each server's last status is cached as Gson JSON in the "servers" preferences, under
        // CUSTOM_ plus the key for favourites and HOSTED_ plus the key for public hosts.
        SharedPreferences servers = app.getSharedPreferences("servers", Context.MODE_PRIVATE);
        ServerInfo favourite = new Gson().fromJson(servers.getString("CUSTOM_Fav78901", ""), ServerInfo.class);
        assertEquals("127.0.0.2", favourite.getAddress());
        assertEquals(1, favourite.getUptime());
        // bit 0 password, bit 1 aim lock, as svinfo and every UDP answer give them
        assertEquals(1, new Gson().fromJson(servers.getString("HOSTED_Alpha123", ""), ServerInfo.class).getFlags());
        assertEquals(2, new Gson().fromJson(servers.getString("HOSTED_Bravo456", ""), ServerInfo.class).getFlags());
        // the refresh task ends with the activity
        AsyncTask<?, ?, ?> refresh = activity.getQuery();
        launcher.pause().stop().destroy();
        // Reaching FINISHED only after destroy shows the loop is tied to the activity's life.
        assertTrue(TestHost.idleUntil(10000, () -> refresh.getStatus() == AsyncTask.Status.FINISHED));
    }

    @Test
    public void addingAFavouriteChecksTheKey() throws Exception
    {
        installGame();
        // no favourites file yet: the first key starts it, and later keys add to it
        File file = new File(app.getExternalFilesDir(null).getParentFile(), "favorites.json");
        MainActivity activity = start();
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(1).select();
        TestHost.idleUntil(1000, () -> false);
        activity.findViewById(R.id.add_server).performClick();
        TestHost.idleUntil(1000, () -> activity.findViewById(R.id.add_server_to_favorites) != null);
        ((EditText) activity.findViewById(R.id.player_nickname)).setText("Fav78901");
        // The key is typed into the dialog field that reuses the player_nickname id.
        activity.findViewById(R.id.add_server_to_favorites).performClick();
        // A valid new key closes the dialog and shows no toast, so the toast count below covers
        // only the two refused keys.
        TestHost.idleUntil(1000, () -> false);
        activity.findViewById(R.id.add_server).performClick();
        TestHost.idleUntil(1000, () -> activity.findViewById(R.id.add_server_to_favorites) != null);
        EditText key = activity.findViewById(R.id.player_nickname);
        // "abc-2345" has the same length as the accepted keys but a hyphen, and "Fav78901" is
        // already a favourite, so each is refused with a toast.
        for (String wrong : new String[]{"abc-2345", "Fav78901"})
        {
            key.setText(wrong);
            activity.findViewById(R.id.add_server_to_favorites).performClick();
        }
        assertEquals(2, ShadowToast.shownToastCount());
        key.setText("Bravo456");
        activity.findViewById(R.id.add_server_to_favorites).performClick();
        String saved = Files.readString(file.toPath());
        assertTrue(saved.contains("Bravo456"));
        // The duplicate attempt left a single Fav78901 entry in the file.
        assertEquals(saved.indexOf("Fav78901"), saved.lastIndexOf("Fav78901"));
        // The new favourite is queried and shown on the favourites page.
        assertTrue(TestHost.idleUntil(20000, () -> rows(activity, 0).contains("เซิร์ฟเวอร์ Bravo")));
    }

    @Test
    public void serverDetailsToggleFavouriteAndConnect() throws Exception
    {
        installGame();
        File file = favorites("Fav78901");
        MainActivity activity = start();
        // The game check is allowed to settle before the servers tab is used.
        checked(activity);
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(1).select();
        assertTrue(TestHost.idleUntil(20000, () -> rows(activity, 1).contains("Alpha Roleplay")));
        row(activity, 1, "Alpha Roleplay").performClick();
        TestHost.idleUntil(1000, () -> activity.findViewById(R.id.connect) != null);
        // The details view shows the server's key in its ip field.
        assertEquals("Alpha123", text(activity.findViewById(R.id.connect).getRootView(), R.id.ip));

        // Tapping favourite adds the server to favorites.json and flips the label to delete; a
        // second tap removes it and restores the label.
        activity.findViewById(R.id.favorite).performClick();
        assertEquals(app.getString(R.string.server_delete), text(activity.findViewById(R.id.favorite), R.id.favorite_text));
        assertTrue(Files.readString(file.toPath()).contains("Alpha123"));
        activity.findViewById(R.id.favorite).performClick();
        assertEquals(app.getString(R.string.server_favorites), text(activity.findViewById(R.id.favorite), R.id.favorite_text));
        assertTrue(!Files.readString(file.toPath()).contains("Alpha123"));

        EditText nickname = activity.findViewById(R.id.player_nickname);
        EditText password = activity.findViewById(R.id.server_password);
        // A two-letter nickname is refused, and so is an empty password for Alpha, whose flags
        // carry the password bit; each refusal shows a toast and starts nothing.
        nickname.setText("ab");
        activity.findViewById(R.id.connect).performClick();
        nickname.setText("Somchai");
        password.setText("");
        activity.findViewById(R.id.connect).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        password.setText("secret");
        activity.findViewById(R.id.connect).performClick();
        // With a password given, the game activity starts and the nickname, password and key are
        // found in settings.json.
        assertEquals(SAMP.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String settings = Files.readString(new File(Utils.Companion.getGAME_DIR(), "files/SAMP/settings.json").toPath());
        assertTrue(settings.contains("\"nickname\":\"Somchai\"") && settings.contains("\"password\":\"secret\"")
                && settings.contains("\"apikey\":\"Alpha123\""));
    }

    @Test
    public void settingsControlsWriteSettingsJson() throws Exception
    {
        File file = new File(installGame(), "SAMP/settings.json");
        // The unknown "own" field checks that saving merges into the file instead of replacing it.
        Files.writeString(file.toPath(), "{\"client\":{\"server\":{\"apikey\":\"Alpha123\"},\"password\":\"\",\"own\":7},"
                + "\"launcher\":{\"nickname\":\"Somchai\",\"fpslimit\":60,\"chatlines\":10}}");
        MainActivity activity = start();
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(2).select();
        TestHost.idleUntil(1000, () -> false);
        int[] switches = {R.id.timestamp_switch, R.id.displayfps_switch, R.id.voice_switch, R.id.systemkeyboard_switch, R.id.modifymode_switch};
        // Each toggle flips a switch from its loaded state; turning modify mode on raises a
        // warning dialog.
        for (int id : switches)
            activity.<CompoundButton>findViewById(id).toggle();
        assertEquals(app.getString(R.string.modifymode_alert_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        int[] bars = {R.id.fpslimitBar, R.id.chatStringsBar};
        // a touch without a move keeps the stored values
        for (int id : bars)
            shadowOf(activity.<SeekBar>findViewById(id)).getOnSeekBarChangeListener().onStopTrackingTouch(activity.findViewById(id));
        // A touch with no move leaves the file's 60 and 10 in place.
        JSONObject kept = new JSONObject(Files.readString(file.toPath())).getJSONObject("launcher");
        assertEquals(60, kept.getInt("fpslimit"));
        assertEquals(10, kept.getInt("chatlines"));
        for (int id : bars)
        {
            SeekBar bar = activity.findViewById(id);
            // Progress 3 is stored as fpslimit 90 and chatlines 15, as the assertion below shows.
            bar.setProgress(3);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        }
        JSONObject saved = new JSONObject(Files.readString(file.toPath()));
        // merged into the file: what the launcher does not know stays
        assertEquals(7, saved.getJSONObject("client").getInt("own"));
        JSONObject launcher = saved.getJSONObject("launcher");
        // The values are copied into a fresh JSONObject in a fixed order, so one string comparison
        // covers all seven; voice and keyboard read false, so the toggles turned them off.
        assertEquals("{\"timestamp\":true,\"displayfps\":true,\"voice\":false,\"keyboard\":false,\"modifymode\":true,\"fpslimit\":90,\"chatlines\":15}",
                new JSONObject().put("timestamp", launcher.get("timestamp")).put("displayfps", launcher.get("displayfps"))
                        .put("voice", launcher.get("voice")).put("keyboard", launcher.get("keyboard")).put("modifymode", launcher.get("modifymode"))
                        .put("fpslimit", launcher.get("fpslimit")).put("chatlines", launcher.get("chatlines")).toString());

        // The modify-mode warning is cleared so positive() reaches the delete confirmation.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.delete_button).performClick();
        positive();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The uninstall intent targets the app's own package.
        assertEquals("package:mobile.leakapk.game", delete.getDataString());
    }
}
