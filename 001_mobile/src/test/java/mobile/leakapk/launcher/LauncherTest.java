package mobile.leakapk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import mobile.leakapk.game.R;
import mobile.leakapk.launcher.activity.UpdateActivity;
import mobile.leakapk.launcher.fragment.InfoFragment;
import mobile.leakapk.launcher.util.Utils.Settings;
import mobile.leakapk.launcher.util.Utils.Utils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher screens' jobs, through MainActivity against the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
    private Application app;

    @Before
    public void setUp() throws Exception
    {
        TestHost.server();
        app = TestHost.phone();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MainActivity start()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The lite game data and the client's own files, as an installed game has them. */
    private File installGame() throws Exception
    {
        File files = new File(app.getExternalFilesDir(null).getParentFile(), "files");
        TestHost.copy(TestHost.data.resolve("files/lite"), files.toPath());
        TestHost.copy(TestHost.data.resolve("files/samp"), files.toPath());
        return files;
    }

    /** The Information page once the check has reached a status other than "checking". */
    private View checked(MainActivity activity) throws Exception
    {
        View page = activity.findViewById(R.id.status_layout).getRootView();
        TestHost.idleUntil(10000, () -> !text(page, R.id.status_text).equals(app.getString(R.string.check_game))
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return page;
    }

    private static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsThreeTabsAndLoadsSettings() throws Exception
    {
        File settings = new File(app.getExternalFilesDir(null).getParentFile(), "files/SAMP/settings.json");
        settings.getParentFile().mkdirs();
        Files.writeString(settings.toPath(), "{\"client\":{\"server\":{\"apikey\":\"Alpha123\"},\"password\":\"pw\"},"
                + "\"launcher\":{\"nickname\":\"Somchai\",\"fpslimit\":90}}");
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.main_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getText(R.string.servers), text(tabs.getTabAt(1).getCustomView(), R.id.tabText));
        TestHost.idleUntil(1000, () -> false);
        assertEquals(app.getColor(R.color.colorAccent), ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tabText)).getCurrentTextColor());
        assertEquals(app.getExternalFilesDir(null).getParentFile(), Utils.Companion.getGAME_DIR());
        assertEquals("Somchai", Settings.Companion.getNickname());
        assertEquals(90, (int) Settings.Companion.getFpsLimit());
    }

    @Test
    public void gameCheckReportsUpToDate() throws Exception
    {
        installGame();
        View page = checked(start());
        assertEquals(app.getString(R.string.game_updated), text(page, R.id.status_text));
        assertEquals(View.GONE, page.findViewById(R.id.update_client).getVisibility());
        assertEquals(UpdateActivity.GameStatus.Updated, InfoFragment.Companion.getUpdateStatus());
    }

    @Test
    public void gameCheckAsksForUpdateWhenAFileIsMissing() throws Exception
    {
        new File(installGame(), "SAMP/client.dat").delete();
        View page = checked(start());
        assertEquals(app.getString(R.string.need_game_update), text(page, R.id.status_text));
        assertEquals(app.getString(R.string.update_client), text(page, R.id.update_client));
        assertEquals(View.VISIBLE, page.findViewById(R.id.update_client).getVisibility());
    }

    @Test
    public void gameCheckReportsClientNotInstalled() throws Exception
    {
        installGame();
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create();
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        View page = checked(launcher.start().postCreate(null).resume().visible().get());
        assertEquals(app.getString(R.string.game_not_exist), text(page, R.id.status_text));
        assertEquals(app.getString(R.string.install_client), text(page, R.id.update_client));
    }

    @Test
    public void serverErrorOffersRepeat() throws Exception
    {
        installGame();
        Path version = TestHost.data.resolve("clientVersion.txt");
        String saved = Files.readString(version);
        Files.delete(version);
        MainActivity activity = start();
        checked(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.update_server_error), shadowOf(dialog).getMessage().toString());
        Files.writeString(version, saved);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        assertEquals(app.getString(R.string.game_updated), text(checked(activity), R.id.status_text));
    }

    @Test
    public void noInternetOffersRepeat() throws Exception
    {
        installGame();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
        shadowOf(network).setActiveNetworkInfo(online);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        assertEquals(app.getString(R.string.game_updated), text(checked(activity), R.id.status_text));
    }
}
