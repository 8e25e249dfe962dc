/*
 * Stand-in for the game engine's activity com.rockstargames.gtasa.GTASA. The engine (its
 * renderer and its own native library) is not part of this project: this plain activity only
 * shows main_render_screen and keeps the fields and methods that SAMP uses, so that SAMP runs.
 */
package com.rockstargames.gtasa;

import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import mobile.leakapk.game.R;

public class GTASA extends AppCompatActivity
{
    private static final String TAG = "GTASA";
    public boolean ResumeEventDone = false;
    public boolean viewIsActive = false;
    public boolean paused = false;
    public boolean GameIsFocused = false;
    private SurfaceView surfaceView = null;

    public void setGamePath(String path)
    {
        Log.i(TAG, "game path " + path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_render_screen);
        surfaceView = findViewById(R.id.main_sv);
        viewIsActive = true;
    }

    public SurfaceView GetSurfaceView()
    {
        return surfaceView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        paused = false;
        ResumeEventDone = true;
    }

    @Override
    public void onPause()
    {
        paused = true;
        super.onPause();
    }

    public void pauseEvent()
    {
        Log.i(TAG, "pauseEvent");
    }

    public void resumeEvent()
    {
        Log.i(TAG, "resumeEvent");
    }

    public void hideSystemUI()
    {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
