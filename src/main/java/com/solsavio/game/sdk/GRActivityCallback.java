/*
 * Declares the callbacks a plugin receives for the host activity's lifecycle, results, new
 * intents, configuration changes, saved state and back presses. Each uses Android's own
 * parameters, so a host can forward its callbacks unchanged.
 */
package com.solsavio.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that a plugin registers with GRSDK.setActivityCallback.
 */
public interface GRActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onRestart();
}
