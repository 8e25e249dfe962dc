/*
 * Drives MainActivity under Robolectric through the launcher's jobs: handing off to an installed
 * game client, showing the tabs, installing the bundled client, filling the favourite and hosted
 * server lists, requeuing a failed svinfo request, adding favourite keys, toggling a favourite,
 * connecting and writing settings.json. setUp restores the static state a new process has and
 * sends AsyncTask work to a single-thread executor, which finishRefresh shuts down and waits for
 * after each test. Helpers find fragments by class, a server list by page position and its row
 * names, and click lets posted work run.
 */
package mobile.leakapk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.util.Logger;

import app.favorites.FavoriteServerInfo;
import app.favorites.FavoritesStore;
import app.favorites.ServerInfo;
import app.info.AddServerFragment;
import app.info.InfoFragment;
import app.info.OpenServerFragment;
import app.info.ServerListFragment;
import app.info.ServersPageFragment;
import app.info.SettingsFragment;
import app.launcher.tasks.ErrorLogCallback;
import app.launcher.tasks.ServerInfoCallback;
import app.settings.AppSettings;
import databinding.SettingsBinding;

/** The installer launcher's jobs, through MainActivity, against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobsTest
{
    /**
     * The application object; its shadow decides whether a started activity must be installed.
     */
    private Application app;
    /**
     * Parent of the external files folder. setUp makes it Logger.externalDir, so relative paths
     * here name the same files the app reads and writes.
     */
    private File base;
    /**
     * Single thread for the AsyncTask refreshes, made fresh in setUp and drained in finishRefresh.
     */
    private ExecutorService refreshTasks;

    @Before
    public void setUp() throws Exception
    {
        TestHost.server();
        app = TestHost.phone();
        shadowOf(app).checkActivities(true); // an activity that is not installed fails to start
        base = app.getExternalFilesDir(null).getParentFile();
        // the app's static state, as a new process starts it
        Logger.externalDir = base;
        FavoritesStore.favorites.clear();
        FavoritesStore.loaded = false;
        // With no settings.json in the new folder, load cannot read it. It resets the values to
        // their defaults and writes a file holding them, so later reads find every key.
        AppSettings.Companion.load();
        // ServerRefreshTask runs here, so each test can wait for its own refresh to end
        refreshTasks = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(refreshTasks);
    }

    @After
    public void finishRefresh() throws Exception
    {
        // Waiting up to 30000 ms for termination keeps a refresh that is still running from
        // touching the next test's freshly reset statics.
        refreshTasks.shutdown();
        TestHost.idleUntil(30000, refreshTasks::isTerminated);
    }

    private MainActivity start()
    {
        // setup() takes the activity through create, start and resume, so its pages exist when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void write(String path, String text) throws Exception
    {
        File file = new File(base, path);
        // Parent folders are created first so any relative path can be written.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private String read(String path) throws Exception
    {
        return Files.readString(new File(base, path).toPath());
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type)
    {
        // Returns the first attached fragment of the given class, or null when there is none.
        for (Fragment fragment : fragments)
            if (type.isInstance(fragment))
                return type.cast(fragment);
        return null;
    }

    private static RecyclerView list(MainActivity activity, int pagePosition)
    {
        // Requires an attached ServersPageFragment. The tests read favourites at position 0 and
        // hosted servers at position 1; null means no page has that position.
        ServersPageFragment servers = fragment(activity.getSupportFragmentManager().getFragments(), ServersPageFragment.class);
        // Every child page is cast to ServerListFragment, so a child of another type would throw.
        for (Fragment page : servers.getChildFragmentManager().getFragments())
            if (((ServerListFragment) page).pagePosition == pagePosition)
                return page.requireView().findViewById(R.id.list);
        return null;
    }

    private static List<String> rowNames(RecyclerView list)
    {
        List<String> names = new ArrayList<>();
        // Only rows laid out as child views are read, so rows scrolled out of view are not listed.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.server)).getText().toString());
        return names;
    }

    private static void click(View view) throws InterruptedException
    {
        view.performClick();
        // Idles with a condition that never becomes true, giving work posted by the click up to
        // 300 ms to run.
        TestHost.idleUntil(300, () -> false);
    }

    @Test
    public void clientPresentHandsOffAndCloses()
    {
        ComponentName client = new ComponentName("mobile.leakapk.game", "mobile.leakapk.launcher.MainActivity");
        // Registers an activity answering the game client's action, so the launcher finds the
        // client installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(client);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(client, new IntentFilter("mobile.leakapk.game"));
        // Only create() runs: the hand-off happens there and the activity finishes without being
        // shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent handOff = shadowOf(app).getNextStartedActivity();
        assertEquals(client, handOff.getComponent());
        assertEquals("mobile.leakapk.game", handOff.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clientAbsentShowsThreeTabs()
    {
        MainActivity activity = start();
        assertFalse(activity.isFinishing());
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        int[] titles = {R.string.information, R.string.servers, R.string.settings};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++)
            assertEquals(activity.getString(titles[i]),
                    ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabText)).getText().toString());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragment(pages, InfoFragment.class) != null && fragment(pages, ServersPageFragment.class) != null);
    }

    @Test
    public void informationPageOffersInstallAndInstallStartsInstaller() throws Exception
    {
        MainActivity activity = start();
        TextView status = activity.findViewById(R.id.status_text);
        TextView install = activity.findViewById(R.id.update_client);
        // Waits up to 5000 ms for the install button to show before reading the status text.
        assertTrue(TestHost.idleUntil(5000, () -> install.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.game_not_exist), status.getText().toString());
        assertEquals(activity.getString(R.string.install_client), install.getText().toString());

        shadowOf(app).checkActivities(false); // the phone's package installer
        click(install);
        // The click copies the bundled asset to samp_client.apk in the base folder; the contents
        // are compared as strings.
        byte[] asset = app.getAssets().open("samp").readAllBytes();
        assertEquals(new String(asset), read("samp_client.apk"));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent installer = started.intent;
        // The installer is started for a result with request code 228 and a content URI from the
        // app's file provider that names the copied file.
        assertEquals(228, started.requestCode);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("mobile.leakapk.launcher.provider", installer.getData().getAuthority());
        assertEquals("samp_client.apk", installer.getData().getLastPathSegment());
    }

    @Test
    public void serverListsFillFromStandInWithTheirFlags() throws Exception
    {
        // Three favourites, but Short1 has six characters, so only two of the keys are eight long.
        write("files/SAMP/favorites.json", "{\"servers\":[{\"apiKey\":\"Alpha123\"},{\"apiKey\":\"Bravo456\"},{\"apiKey\":\"Short1\"}]}");
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launcher.get();
        // a favourite whose key is not 8 characters long gets no request and holds up no other
        assertTrue(TestHost.idleUntil(30000, () -> activity.favoriteList.size() == 2
                && activity.favoriteList.stream().allMatch(favorite -> favorite.uptime == 1)
                && rowNames(list(activity, 0)).containsAll(List.of("Alpha Roleplay", "เซิร์ฟเวอร์ Bravo"))));
        // Idles one more second so that work posted after the condition first held can finish.
        TestHost.idleUntil(1000, () -> false);

        // svinfo: bit 0 password, bit 1 aim lock
        assertEquals(2, activity.allServers.size());
        for (ServerInfo hosted : activity.allServers)
            assertEquals(hosted.apiKey.equals("Alpha123") ? 1 : 2, hosted.flags);
        // connectinfo gives address, community URL and aim lock; the UDP reply name, players and password
        for (ServerInfo favorite : activity.favoriteList)
        {
            boolean alpha = favorite.apiKey.equals("Alpha123");
            assertEquals("127.0.0.2", favorite.address);
            assertEquals(1, favorite.uptime);
            assertEquals(alpha ? "Alpha Roleplay" : "เซิร์ฟเวอร์ Bravo", favorite.name);
            assertEquals(alpha ? "https://community.example/alpha" : "-", favorite.serverUrl);
            assertEquals(alpha ? 1 : 2, favorite.flags);
        }
        assertTrue(rowNames(list(activity, 0)).containsAll(List.of("Alpha Roleplay", "เซิร์ฟเวอร์ Bravo")));
        assertTrue(rowNames(list(activity, 1)).containsAll(List.of("Alpha Roleplay", "เซิร์ฟเวอร์ Bravo")));

        // a connectinfo reply of fewer than five lines leaves the favourite as it was and counts down
        CountDownLatch latch = new CountDownLatch(1);
        // A fresh FavoriteServerInfo gets the rejected reply; the list's first entry must keep its
        // address.
        new ServerInfoCallback(new MainActivity.ServerRefreshTask(activity), new FavoriteServerInfo("Alpha123"), latch)
                .onResponse("unknown key\n");
        assertEquals(0, latch.getCount());
        assertEquals("127.0.0.2", activity.favoriteList.get(0).address);

        // the refresh, which goes on while a favourite is unresolved, ends with the activity
        launcher.pause().stop().destroy();
        // The executor is shut down here so the refresh can be awaited. finishRefresh repeats the
        // shutdown, which has no further effect.
        refreshTasks.shutdown();
        assertTrue(TestHost.idleUntil(30000, refreshTasks::isTerminated));
    }

    @Test
    public void svinfoFailureIsLoggedAndQueuedAgain() throws Exception
    {
        MainActivity activity = start();
        // start() is never called on this queue, so no dispatcher runs the request. The listener
        // only records which request each event belongs to.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        List<Request<?>> queued = new ArrayList<>();
        queue.addRequestEventListener((request, event) -> queued.add(request));
        new ErrorLogCallback(activity, queue).onErrorResponse(new VolleyError());
        // Exactly one event must be recorded, for the activity's own serverListener, so the failed
        // request itself is queued again.
        assertEquals(List.of(activity.serverListener), queued);
        // The log must hold an ERROR line naming the svinfo URL under the server's base address.
        assertTrue(read("launcher_logs.txt").contains(" ERROR: can't load info " + TestHost.server() + "api/apks/svinfo\n"));
    }

    @Test
    public void addingKeysChecksFormatAndDuplicatesAndSaves() throws Exception
    {
        MainActivity activity = start();
        TestHost.idleUntil(1000, () -> false);
        // Each key is paired with the toast it must raise: abc-1234 fails the format check, the
        // second Fav78901 is a duplicate, and null means the key is accepted.
        String[] keys = {"abc-1234", "Fav78901", "Fav78901", "Bravo456"};
        String[] toasts = {"รูปแบบ API KEY ไม่ถูกต้อง!", null, "เซิร์ฟเวอร์นี้อยู่ในรายการแล้ว!", null};
        for (int i = 0; i < keys.length; i++)
        {
            ShadowToast.reset();
            // The add button is looked up again in each round, starting from the favourites list's
            // root view.
            click(list(activity, 0).getRootView().findViewById(R.id.add_server));
            AddServerFragment add = fragment(activity.getSupportFragmentManager().getFragments(), AddServerFragment.class);
            add.binding.playerNickname.setText(keys[i]);
            click(add.binding.addServerToFavorites);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            // An accepted key removes the add fragment; a rejected one leaves it attached, so it
            // is closed before the next round.
            assertEquals(toasts[i] == null, !add.isAdded());
            if (toasts[i] != null)
                click(add.binding.close);
        }
        // Only the accepted keys are saved, in the order they were added.
        assertEquals("{\"servers\":[{\"apiKey\":\"Fav78901\"},{\"apiKey\":\"Bravo456\"}]}", read("files/SAMP/favorites.json"));
    }

    @Test
    public void openServerTogglesFavouriteAndConnectSavesSettings() throws Exception
    {
        MainActivity activity = start();
        // Waits for both hosted rows. Alpha's flags have the password bit set, so its open page
        // shows the password field.
        assertTrue(TestHost.idleUntil(10000, () -> list(activity, 1).getChildCount() == 2));
        RecyclerView hosts = list(activity, 1);
        click(hosts.getChildAt(rowNames(hosts).indexOf("Alpha Roleplay")));
        OpenServerFragment open = fragment(activity.getSupportFragmentManager().getFragments(), OpenServerFragment.class);
        assertEquals(View.VISIBLE, open.binding.serverPassword.getVisibility());

        // Each toggle rewrites favorites.json at once. The second toggle empties the list but
        // keeps the servers array.
        click(open.binding.favorite);
        assertEquals(activity.getString(R.string.server_delete), open.binding.favoriteText.getText().toString());
        assertEquals("{\"servers\":[{\"apiKey\":\"Alpha123\"}]}", read("files/SAMP/favorites.json"));
        click(open.binding.favorite);
        assertEquals(activity.getString(R.string.server_favorites), open.binding.favoriteText.getText().toString());
        assertEquals("{\"servers\":[]}", read("files/SAMP/favorites.json"));

        // The connect checks run in order: the two-character name is refused, then the empty
        // password, and only then is the client's absence reported.
        open.binding.playerNickname.setText("ab");
        click(open.binding.connect);
        assertEquals("คุณต้องป้อนชื่อ!", ShadowToast.getTextOfLatestToast());
        open.binding.playerNickname.setText("Player");
        click(open.binding.connect);
        assertEquals("คุณต้องป้อนรหัสผ่านเซิร์ฟเวอร์!", ShadowToast.getTextOfLatestToast());
        open.binding.serverPassword.setText("secret");
        click(open.binding.connect);
        assertEquals(activity.getString(R.string.client_not_installed), ShadowToast.getTextOfLatestToast());
        // By the time of the last toast, settings.json holds the nickname, the password and the
        // opened server's key.
        JSONObject settings = new JSONObject(read("files/SAMP/settings.json"));
        assertEquals("Player", settings.getJSONObject("launcher").getString("nickname"));
        assertEquals("secret", settings.getJSONObject("client").getString("password"));
        assertEquals("Alpha123", settings.getJSONObject("client").getJSONObject("server").getString("apikey"));
    }

    private SettingsBinding settingsPage(MainActivity activity) throws InterruptedException
    {
        ((TabLayout) activity.findViewById(R.id.main_tabs)).getTabAt(2).select();
        TestHost.idleUntil(500, () -> false);
        return fragment(activity.getSupportFragmentManager().getFragments(), SettingsFragment.class).getBinding();
    }

    @Test
    public void settingsControlsWriteTheirValuesAndDeleteAsksToUninstall() throws Exception
    {
        MainActivity activity = start();
        SettingsBinding page = settingsPage(activity);
        // Each click flips a default: timestamp, displayfps and modifymode turn on, while voice
        // and keyboard turn off.
        for (View control : new View[]{page.timestampSwitch, page.displayfpsSwitch, page.voiceSwitch,
                page.systemkeyboardSwitch, page.modifymodeSwitch})
            click(control);
        // Turning modify mode on raises an alert carrying its explanation text.
        assertEquals(activity.getString(R.string.modifymode_alert_text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // setProgress does not go through a touch, so the release callback is invoked directly.
        // Progress 5 gives an fps limit of 240.
        page.fpslimitBar.setProgress(5);
        shadowOf(page.fpslimitBar).getOnSeekBarChangeListener().onStopTrackingTouch(page.fpslimitBar);
        // Chat progress 3 is stored as 15 chatlines.
        page.chatStringsBar.setProgress(3);
        shadowOf(page.chatStringsBar).getOnSeekBarChangeListener().onStopTrackingTouch(page.chatStringsBar);
        assertEquals("240", page.fpslimitText.getText().toString());
        JSONObject launcher = new JSONObject(read("files/SAMP/settings.json")).getJSONObject("launcher");
        // Compares the whole launcher object as a string, so the check depends on the key order
        // save() writes; nickname stays the empty default.
        assertEquals("{\"nickname\":\"\",\"timestamp\":true,\"displayfps\":true,\"chatlines\":15,\"fpslimit\":240,"
                + "\"voice\":false,\"modifymode\":true,\"keyboard\":false}", launcher.toString());

        shadowOf(app).checkActivities(false); // the phone's uninstaller
        click(page.deleteButton);
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.delete_game_request), shadowOf(request).getMessage().toString());
        // Confirming the delete request starts ACTION_DELETE for the game package.
        click(request.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:mobile.leakapk.game", uninstall.getDataString());
    }

    @Test
    public void storedSettingsAreShownAndKeptOnSave() throws Exception
    {
        // The file is written after setUp's load has reset the values. The page therefore shows
        // what a later read of this file gives: voice is absent and keeps its default true, and
        // AppSettings does not read extra.
        write("files/SAMP/settings.json", "{\"launcher\":{\"timestamp\":true,\"fpslimit\":144,\"chatlines\":10},"
                + "\"client\":{\"password\":\"pw\"},\"extra\":1}");
        SettingsBinding page = settingsPage(start());
        assertTrue(page.timestampSwitch.isChecked() && page.voiceSwitch.isChecked());
        // The stored 144 appears as bar progress 4, and chatlines 10 is shown as written.
        assertEquals(4, page.fpslimitBar.getProgress());
        assertEquals("144", page.fpslimitText.getText().toString());
        assertEquals("10", page.chatStringsText.getText().toString());
        // a bar touched and released without a move keeps its value
        shadowOf(page.fpslimitBar).getOnSeekBarChangeListener().onStopTrackingTouch(page.fpslimitBar);
        shadowOf(page.chatStringsBar).getOnSeekBarChangeListener().onStopTrackingTouch(page.chatStringsBar);
        // Turning voice off saves. save merges into the stored file, so extra and the client
        // password survive, and the released bars keep 144 and 10.
        click(page.voiceSwitch);
        JSONObject settings = new JSONObject(read("files/SAMP/settings.json"));
        assertEquals(1, settings.getInt("extra"));
        assertEquals("pw", settings.getJSONObject("client").getString("password"));
        assertFalse(settings.getJSONObject("launcher").getBoolean("voice"));
        assertEquals(144, settings.getJSONObject("launcher").getInt("fpslimit"));
        assertEquals(10, settings.getJSONObject("launcher").getInt("chatlines"));
    }
}
