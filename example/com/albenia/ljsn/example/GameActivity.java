/*
 * Acts as the host activity that the example driver builds. onCreate publishes itself as
 * UnityPlayer.currentActivity and calls GRGameSdkCenter.init before GrAPI's own create hook runs.
 * Every other lifecycle callback, including activity results, goes to the GrAPI singleton in the
 * same order Android delivers it.
 */
package com.albenia.ljsn.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.albenia.ljsn.GRGameSdkCenter;
import com.solsavio.mobile.GrAPI;
import com.unity3d.player.UnityPlayer;

/**
 * Does a Unity game's part: it is the current activity, starts the SDK through the Unity bridge
 * and forwards its lifecycle and activity results to GrAPI.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before init, so the SDK init already finds this activity through UnityPlayer.
        UnityPlayer.currentActivity = this;
        GRGameSdkCenter.init(true);
        GrAPI.getInstance().grOnCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GrAPI.getInstance().grOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GrAPI.getInstance().grOnResume(this);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy notify GrAPI before calling super, while the start-side
        // callbacks notify after super. GrAPI therefore sees the activity in its live state both
        // ways.
        GrAPI.getInstance().grOnPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        GrAPI.getInstance().grOnStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GrAPI.getInstance().grOnRestart();
    }

    @Override
    protected void onDestroy() {
        GrAPI.getInstance().grOnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GrAPI.getInstance().grOnNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GrAPI.getInstance().grOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GrAPI.getInstance().grOnSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results handed back by the driver's result command arrive here and go on to GrAPI
        // together with this activity.
        GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data, this);
    }
}
