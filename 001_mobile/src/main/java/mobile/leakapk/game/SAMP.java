/*
 * Hosts the game's native multiplayer client on top of the GTASA activity. It passes launch
 * settings from the starting Intent into native code and gives that code Android UI operations. In
 * onCreate it reads extras into fields and calls super. It then builds the dialog, input, height
 * and clipboard helpers. Last, it pushes the game path, aim mode, user agent, theme and custom
 * buttons to native before calling initializeSAMP. Text crosses the native boundary as byte
 * arrays, mostly in ISO-8859-11, and UI requests are posted to the UI thread or the splash
 * handler.
 */
package mobile.leakapk.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.rockstargames.gtasa.GTASA;

import java.io.UnsupportedEncodingException;

import mobile.leakapk.game.core.DialogClientSettings;
import mobile.leakapk.game.ui.HeightProvider;
import mobile.leakapk.game.ui.InputManager;
import mobile.leakapk.game.ui.Splashgame;
import mobile.leakapk.game.ui.dialogs.Dialog;

public class SAMP extends GTASA implements InputManager.InputListener, HeightProvider.HeightListener
{
    private static final String TAG = "SAMP";
    /**
     * Set in onCreate after super.onCreate, so getInstance returns null until the first activity
     * has been created and afterwards refers to the most recently created one.
     */
    private static SAMP instance;
    protected String gamePath = null;
    private String apiKey = "ffffffff";
    private String serverPassword = "";
    private Boolean aimLock = false;
    /**
     * Colour components in R, G, B, A order, filled from intent extras in onCreate; if the
     * activity starts with no Intent they stay all zero.
     */
    private Integer[] primaryColor = {0, 0, 0, 0};
    private Integer[] secondaryColor = {0, 0, 0, 0};
    private Integer[] buttonColor = {0, 0, 0, 0};
    /**
     * Comma-separated list of type:label:rpc entries, parsed in initaliseClientInfo.
     */
    private String buttonCommands = null;
    private Dialog mDialog = null;
    private InputManager mInputManager = null;
    private HeightProvider mHeightProvider = null;
    protected DialogClientSettings mDialogClientSettings = null;
    protected ClipboardManager mClipboardManager = null;
    FrameLayout mAndroidUI = null;
    private Splashgame splashgame;

    /**
     * Runs once when the class is loaded, before any native method can be called.
     */
    static
    {
        Log.i(TAG, "**** Loading SO's");
        try
        {
            // Libraries load in this order, and a failure stops the rest from loading. The error
            // is only logged, so the class still initializes, and later native calls can throw
            // UnsatisfiedLinkError.
            System.loadLibrary("bass");
            System.loadLibrary("SAMP");
            System.loadLibrary("AML");
            System.loadLibrary("cleo");
        } catch (ExceptionInInitializerError |
                 UnsatisfiedLinkError e)
        {
            Log.e(TAG, e.getMessage());
        }
    }

    public String getHudElementColor(int id)
    {
        // Native code returns the colour as raw bytes, which are decoded here as windows-1251
        // text.
        byte[] data = getNativeHudElementColor(id);
        try
        {
            return new String(data, "windows-1251");
        } catch (UnsupportedEncodingException ignored)
        {

        }
        // Reached only when the windows-1251 charset is unavailable.
        return null;
    }

    public native void onEventBackPressed();

    private native void onInputEnd(byte[] text);

    private native void onNativeHeightChanged(int height, int diff);

    public native void onSettingsWindowDefaults(int newTab);

    public native void onSettingsWindowSave();

    public native void sendDialogResponse(int id, int button, int pos, byte[] str);

    private native void setGameFilesPath(byte[] path);

    private native void setUserAgent(byte[] agent, byte[] clientVersion, int clientVersionCode);

    public native void setNativeFPSSettings(int fps);

    public native void setNativeFOVSettings(int fov);

    public native void setNativePedSpeechAndRadio(boolean enable);

    public native void setNativeKeyboardSettings(boolean enable);

    public native void setNativeFpsCounterSettings(boolean enable);

    public native void setNativeWidgetPositionAndScale(int id, int offset, int offset2, int scale);

    public native void setNativeHudElementScale(int id, int offset, int offset2);

    public native void setNativeHudElementPosition(int id, int offset, int offset2);

    public native void setNativeHudElementColor(int id, int r, int g, int b, int a);

    public native void setNativeDialog(boolean disable);

    public native void setNativeCutoutSettings(boolean disable);

    public native void setNativeRadarrect(boolean isCircaSelected);

    public native byte[] getNativeHudElementColor(int id);

    public native int[] getNativeHudElementPosition(int id);

    public native int[] getNativeHudElementScale(int id);

    public native int[] getNativeWidgetPositionAndScale(int id);

    public native boolean getNativeDialog();

    public native boolean getNativePedSpeechAndRadio();

    public native boolean getNativeKeyboardSettings();

    public native boolean getNativeFpsCounterSettings();

    public native boolean getNativeCutoutSettings();

    public native int getNativeFOVSettings();

    public native int getNativeFPSSettings();

    public native boolean getNativeRadarrect();

    public native int[] getSAMPVoiceSettings();

    public native void setSAMPVoiceSettings(int offset, int offset2);

    private native void initializeSAMP();

    private void onMultiTouch(int type, int event, int idx, int x, int y, int mx, int my, int id)
    {
    }

    private native void setClientTheme(int primaryR, int primaryG, int primaryB, int primaryA, int secR, int secG, int secB, int secA, int buttonR, int buttonG, int butonB, int buttonA);

    private native void setClientAimMode(boolean enabled);

    private native void addCustomButton(int type, byte[] label, byte[] rpc);

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    public void updateUserAgentWithVersion(Context context)
    {
        // Kept as the agent prefix when the http.agent system property is absent.
        String httpAgent = "Unknown";
        try
        {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            if (System.getProperty("http.agent") != null)
            {
                httpAgent = System.getProperty("http.agent");
            }
            // With http.agent "Dalvik/2.1.0", versionName "1.21" and versionCode 54 this yields
            // "Dalvik/2.1.0 MobileLauncher/1.21#54".
            String userAgent = httpAgent + " MobileLauncher/" + versionName + "#" + versionCode;
            setUserAgent(userAgent.getBytes("UTF-8"), versionName.getBytes("UTF-8"), versionCode);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends every launch setting read from the Intent to native code, so it must run after
     * onCreate has filled the fields and before initializeSAMP.
     */
    private void initaliseClientInfo()
    {
        if (gamePath != null)
        {
            // Uses the platform default charset, unlike the explicit charsets used elsewhere in
            // this class.
            setGameFilesPath(gamePath.getBytes());
        }
        setClientAimMode(aimLock);
        updateUserAgentWithVersion(this);
        // Each colour array is unpacked into twelve ints in primary, secondary, button order, RGBA
        // within each.
        setClientTheme(primaryColor[0], primaryColor[1], primaryColor[2], primaryColor[3], secondaryColor[0], secondaryColor[1], secondaryColor[2], secondaryColor[3], buttonColor[0], buttonColor[1], buttonColor[2], buttonColor[3]);
        if (buttonCommands != null)
        {
            try
            {
                String[] cmds = buttonCommands.split(",");
                if (cmds.length > 0)
                {
                    // Example: "1:Menu:/menu,2:Bad" adds one button of type 1 with label "Menu"
                    // and rpc "/menu", and skips "2:Bad" because it splits into only two parts.
                    for (int i = 0; i != cmds.length; i++)
                    {
                        String[] data = cmds[i].split(":");
                        if (data.length == 3)
                        {
                            byte[] btnLabel = data[1].getBytes("ISO-8859-11");
                            byte[] btnRPC = data[2].getBytes("ISO-8859-11");
                            // A non-numeric type throws NumberFormatException, which the catch
                            // below logs. Because the catch sits outside the loop, the remaining
                            // entries are not added.
                            addCustomButton(Integer.parseInt(data[0]), btnLabel, btnRPC);
                        }
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Intent bridgeIntent = this.getIntent();
        if (bridgeIntent != null)
        {
            // Only non-null extras overwrite the field defaults; missing string extras leave null
            // or empty values in place.
            if (bridgeIntent.getStringExtra("game_path") != null)
            {
                gamePath = bridgeIntent.getStringExtra("game_path");
                setGamePath(gamePath);
            }

            if (bridgeIntent.getStringExtra("apiKey") != null)
            {
                apiKey = bridgeIntent.getStringExtra("apiKey");
            }
            if (bridgeIntent.getStringExtra("password") != null)
            {
                serverPassword = bridgeIntent.getStringExtra("password");
            }
            if (bridgeIntent.getStringExtra("buttonCommand") != null)
            {
                buttonCommands = bridgeIntent.getStringExtra("buttonCommand");
            }
            aimLock = bridgeIntent.getBooleanExtra("aimLock", false);
            // When an extra is missing, the defaults give a primary colour of (33,33,33,255), a
            // secondary of (127,25,25,255) and a button colour of (33,33,33,191).
            primaryColor[0] = bridgeIntent.getIntExtra("primaryR", 33);
            primaryColor[1] = bridgeIntent.getIntExtra("primaryG", 33);
            primaryColor[2] = bridgeIntent.getIntExtra("primaryB", 33);
            primaryColor[3] = bridgeIntent.getIntExtra("primaryA", 255);
            secondaryColor[0] = bridgeIntent.getIntExtra("secondaryR", 127);
            secondaryColor[1] = bridgeIntent.getIntExtra("secondaryG", 25);
            secondaryColor[2] = bridgeIntent.getIntExtra("secondaryB", 25);
            secondaryColor[3] = bridgeIntent.getIntExtra("secondaryA", 255);
            buttonColor[0] = bridgeIntent.getIntExtra("buttonR", 33);
            buttonColor[1] = bridgeIntent.getIntExtra("buttonG", 33);
            buttonColor[2] = bridgeIntent.getIntExtra("buttonB", 33);
            buttonColor[3] = bridgeIntent.getIntExtra("buttonA", 191);
        }

        initGameEnvironment();

        // The cutout mode and no-limits flag are set before super.onCreate, so the window already
        // lays out under the short-edge cutout when content is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // This uses a fresh LayoutParams, so its default values replace the window's previous
            // attributes.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        super.onCreate(savedInstanceState);
        splashgame = new Splashgame(this);
        instance = this;
        mClipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Looked up after super.onCreate, because the content view, and so ui_layout, exists only
        // after that call.
        mAndroidUI = findViewById(R.id.ui_layout);
        mInputManager = new InputManager(this);
        // Listens on the root view of the game surface; onResume attaches it again.
        mHeightProvider = new HeightProvider(this).init(GetSurfaceView().getRootView()).setHeightListener(this);
        // The same colour arrays filled above are passed to the dialog.
        mDialog = new Dialog(this, primaryColor, secondaryColor, buttonColor);
        // Catches only UnsatisfiedLinkError, which is thrown when a library in the static block
        // failed to load.
        try
        {
            initaliseClientInfo();
            initializeSAMP();
        } catch (UnsatisfiedLinkError e)
        {
            Log.e(TAG, e.getMessage());
        }
    }

    private void initGameEnvironment()
    {
        if (gamePath != null)
        {
            setupGamePath(gamePath);
        } else
        {
            Log.e(TAG, "Game path not set");
        }
    }

    private void setupGamePath(String path)
    {

        Log.i(TAG, "Setting up game at path: " + path);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Notifies native code of a Back press before the activity's default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onEventBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart()
    {
        Log.i(TAG, "**** onStart");
        super.onStart();
    }

    @Override
    public void onRestart()
    {
        Log.i(TAG, "**** onRestart");
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        Log.i(TAG, "**** onResume");
        super.onResume();
        if (mHeightProvider != null)
        {
            // Re-attaches the height provider to the surface's root view on every resume.
            mHeightProvider.init(GetSurfaceView().getRootView());
        }
    }

    @Override
    public void onPause()
    {
        Log.i(TAG, "**** onPause");
        super.onPause();
    }

    @Override
    public void onStop()
    {
        Log.i(TAG, "**** onStop");
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        Log.i(TAG, "**** onDestroy");
        super.onDestroy();
    }


    /**
     * Receives the finished text from InputManager. If ISO-8859-11 is unavailable, null is passed
     * to native code.
     */
    @Override
    public void OnInputEnd(String text)
    {
        byte[] data = null;
        try
        {
            // Characters that ISO-8859-11 cannot map are replaced by the charset's replacement
            // byte.
            data = text.getBytes("ISO-8859-11");
        } catch (UnsupportedEncodingException ignored)
        {

        }
        onInputEnd(data);
    }

    private void toggleInputLayout(boolean enable)
    {
        runOnUiThread(() -> mInputManager.ToggleInputLayout(enable));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.d(TAG, "onWindowFocusChanged ***");

        // While the client settings dialog is showing, the dialog takes focus. Reporting focus as
        // true here keeps that from pausing the game, and the system bars stay hidden.
        if ((mDialogClientSettings != null) && (mDialogClientSettings.getDialog() != null) && mDialogClientSettings.getDialog().isShowing())
        {
            hideSystemUI();
            super.onWindowFocusChanged(true);
            return;
        }
        // ResumeEventDone, viewIsActive, paused and GameIsFocused are inherited from GTASA. Pause
        // and resume only fire on a change in GameIsFocused.
        if (ResumeEventDone && viewIsActive && !paused)
        {
            if (GameIsFocused && !hasFocus)
            {
                if (mInputManager != null)
                {
                    // Losing focus to the on-screen input layout does not pause the game; any
                    // other focus loss does.
                    if (!mInputManager.IsShowing())
                    {
                        pauseEvent();
                    }
                } else
                {
                    pauseEvent();
                }
            } else if (!GameIsFocused && hasFocus)
            {
                resumeEvent();
            }
            GameIsFocused = hasFocus;
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            hideSystemUI();
        }
    }


    private void showSplashGame(boolean show)
    {
        // Posted to the splash handler, so it can be requested from any thread.
        Splashgame.getHandler().post(() -> splashgame.show(show));
    }

    private void updateSplashGameProg(int progress)
    {
        Splashgame.getHandler().post(() -> splashgame.updateProg(progress));
    }

    /**
     * Posts a hide of the splash whatever value is passed.
     */
    private void showActivity(int show)
    {
        Splashgame.getHandler().post(() -> splashgame.show(false));
    }

    private void setPauseState(boolean pause)
    {
        if (mAndroidUI == null)
        {
            // Looked up again when the field is still null, because this can be called before
            // onCreate has assigned it.
            mAndroidUI = findViewById(R.id.ui_layout);
        }
        // GONE rather than INVISIBLE, so the overlay takes no layout space while the game is
        // paused.
        runOnUiThread(() -> mAndroidUI.setVisibility((pause) ? View.GONE : View.VISIBLE));
    }

    /**
     * Posts to the UI thread because the dialog's views must be touched there.
     */
    private void showDialog(int id, int style, String caption, String content, String leftBtn, String rightBtn)
    {
        runOnUiThread(() -> mDialog.show(id, style, caption, content, leftBtn, rightBtn));
    }

    private void hideDialog()
    {
        runOnUiThread(() -> mDialog.hide());
    }

    private void hideDialogWithoutReset()
    {
        runOnUiThread(() -> mDialog.hideWithoutReset());
    }

    private void showDialogWithOldContent()
    {
        runOnUiThread(() -> mDialog.showWithOldContent());
    }

    private void showClientSettings()
    {
        runOnUiThread(() ->
        {
            if (mDialogClientSettings != null)
            {
                mDialogClientSettings = null;
            }
            // Each call shows a new settings fragment and replaces the reference to any earlier
            // one.
            mDialogClientSettings = new DialogClientSettings();
            mDialogClientSettings.show(getSupportFragmentManager(), "test");
        });
    }

    private byte[] getClipboardText()
    {
        // A single space is returned when there is no clip, the first item is null or it has no
        // text.
        String clipboardText = " ";
        if (mClipboardManager.getPrimaryClip() != null)
        {
            // Only the first item of the primary clip is read.
            ClipData.Item item = mClipboardManager.getPrimaryClip().getItemAt(0);
            if (item != null)
            {
                CharSequence charSequence = item.getText();
                if (charSequence != null)
                {
                    clipboardText = charSequence.toString();
                }
            }
        }
        byte[] bytes = null;
        try
        {
            bytes = clipboardText.getBytes("ISO-8859-11");
        } catch (UnsupportedEncodingException ignored)
        {

        }
        return bytes;
    }

    @Override
    public void onHeightChanged(int width, int height)
    {
        // Only the height is forwarded; the width is not used.
        if (mInputManager != null)
        {
            mInputManager.onHeightChanged(height);
        }
        if (mDialog != null)
        {
            mDialog.onHeightChanged(height);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Native code is notified after the default Back handling.
        super.onBackPressed();
        onEventBackPressed();
    }

    public static SAMP getInstance()
    {
        return instance;
    }
}
