/*
 * Covers SDK start-up in the example GameActivity: the Init message to Unity, the storage
 * permission screen that comes before it, the toast and media-scan helpers, and the forwarding of
 * activity lifecycle calls to GRSDK's activity callback. It also checks GrAPI's queries before and
 * after a login. Robolectric builds the activities, and the shadow application grants or denies
 * permissions to pick each path.
 */
package com.solsavio.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.SdkTestBase;
import com.albenia.ljsn.example.GameActivity;
import com.solsavio.game.sdk.GRActivityCallback;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.activity.GrCheckPermissionsActivity;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import helpers.AndroidHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestBase {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void initReportsSuccessToUnity() {
        startGame();
        // The first Init message carries success.
        assertEquals("UnitySendMessage PlatformManager OnCallback "
                + "{\"callbackType\":\"Init\",\"code\":10010,\"data\":\"init gamesdk success\"}", unity("Init").get(0));
    }

    /** Without storage the permission screen comes first: granted goes on to Init, denied quits. */
    @Test
    public void missingStorageOpensThePermissionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Denying Constants.PERMISSIONS makes GameActivity start GrCheckPermissionsActivity for a
        // result, with request code 10027, instead of initializing.
        shadowOf(app).denyPermissions(Constants.PERMISSIONS);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(10027, asked.requestCode);
        assertEquals(GrCheckPermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        settle();
        assertTrue(unity("Init").isEmpty());
        // the player grants them
        shadowOf(app).grantPermissions(Constants.PERMISSIONS);
        // With the permissions granted, the check activity sets result 10029 as soon as it is set
        // up; handing that back to the game starts Init.
        Activity check = Robolectric.buildActivity(GrCheckPermissionsActivity.class, asked.intent).setup().get();
        assertEquals(10029, shadowOf(check).getResultCode());
        shadowOf(game).receiveResult(asked.intent, 10029, null);
        assertTrue(waitForUnity("Init").contains("\"code\":10010"));

        // next start, the player denies them
        shadowOf(app).denyPermissions(Constants.PERMISSIONS);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        asked = shadowOf(game).getNextStartedActivityForResult();
        check = Robolectric.buildActivity(GrCheckPermissionsActivity.class, asked.intent).setup().get();
        check.onRequestPermissionsResult(0, Constants.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Both denied: the check activity sets 10028, and the game finishes on receiving it.
        assertEquals(10028, shadowOf(check).getResultCode());
        shadowOf(game).receiveResult(asked.intent, 10028, null);
        assertTrue(game.isFinishing());
    }

    @Test
    public void showToastOnlyInDebugAndScanFileAsksForStorageFirst() {
        startGame();
        GRGameSdkCenter.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // init(false) turns debug off; from then on showToast shows nothing, as the unchanged
        // toast count proves.
        GRGameSdkCenter.init(false);
        int shown = ShadowToast.shownToastCount();
        GRGameSdkCenter.showToast("quiet");
        assertEquals(shown, ShadowToast.shownToastCount());

        String path = activity.getExternalFilesDir(null) + "/shot.png";
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        // Without WRITE, scanFile requests it with code 100 and scans nothing; once it is granted,
        // the same call scans the path.
        AndroidHelper.scanFile(path);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(new String[]{WRITE}, asked.requestedPermissions);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        AndroidHelper.scanFile(path);
        assertEquals(Arrays.asList(path), new ArrayList<String>(ShadowMediaScannerConnection.getSavedPaths()));
    }

    /** The game activity's lifecycle reaches GRSDK's activity callbacks; GrAPI's queries follow the login. */
    @Test
    public void lifecycleForwardingAndQueriesAroundALogin() throws Exception {
        final List<String> calls = new ArrayList<String>();
        // A dynamic proxy records the name of every GRActivityCallback method called, in call
        // order.
        GRSDK.getInstance().setActivityCallback((GRActivityCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GRActivityCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        return null;
                    }
                }));
        // setup() runs create, start and resume, which give the first three names.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        waitForUnity("Init");
        GrAPI api = GrAPI.getInstance();
        assertFalse(api.grIsLogined(activity));
        assertNull(api.grGetUid());
        assertNull(api.grGetSessionId(activity));
        // Before any login, the agent id is "1" and the platform type "67".
        assertEquals("1", api.grGetAgentId(activity));
        assertEquals("67", api.grGetPlatformType(activity));
        assertEquals("67", GrBaseInfo.gChannelId);

        // The message's prefix, "UnitySendMessage PlatformManager OnCallback " with its trailing
        // space, is 44 characters, so substring(44) starts at the JSON.
        JSONObject login = new JSONObject(new JSONObject(register("player01", "secret01").substring(44)).getString("data"));
        assertTrue(api.grIsLogined(activity));
        assertEquals("player01", api.grGetAccountName(activity));
        assertEquals(login.getString("uid"), api.grGetUid());
        assertEquals(login.getString("token"), api.grGetSessionId(activity));
        api.grSetScreenOrientation(GrAPI.SCREEN_ORIENTATION_LANDSCAPE);
        // GrAPI's landscape constant maps to the platform's landscape orientation in GrBaseInfo.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, GrBaseInfo.screenOrientation);

        // restart() adds onRestart, followed by onStart and onResume, before onNewIntent.
        game.pause().stop().restart().resume().newIntent(new Intent("again"));
        activity.onConfigurationChanged(new Configuration());
        game.saveInstanceState(new Bundle());
        shadowOf(activity).callOnActivityResult(5, Activity.RESULT_OK, null);
        game.pause().stop().destroy();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onConfigurationChanged", "onSaveInstanceState", "onActivityResult", "onPause", "onStop",
                "onDestroy"), calls);
    }
}
