/*
 * Sets the test server's update state before login() and checks the alert that comes up ahead of
 * the login dialog. With state 1 the user can skip to the login dialog. State 2 starts the
 * download service and goes on to login. State 3 opens the APK address in a viewer, finishes the
 * activity and kills the process. loginOffersUpdate holds the shared setup and returns the alert,
 * and closeLoginDialog clears the process-wide login dialog after each test.
 */
package com.solsavio.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.SdkTestBase;
import com.solsavio.mobile.service.GrVersionUpdateService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check that login() runs before the login dialog. */
public class VersionUpdateTest extends SdkTestBase {

    /**
     * This is the address the server offers and also the value expected in the service extra and
     * the view intent; the expected download path ends in ljsn_2.0.0.apk.
     */
    private static final String APK = "http://127.0.0.1:1/ljsn-2.0.0.apk";

    private AlertDialog loginOffersUpdate(int state) throws InterruptedException {
        startGame();
        pause(); // an earlier test's login may be less than a second ago
        server.setUpdate(state, APK);
        GRGameSdkCenter.login();
        // The alert does not appear at once after login(), so the test polls until Robolectric
        // records a latest alert dialog.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the game is available.", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** The login dialog is one instance for the process; a later test's login shows it again. */
    @After
    public void closeLoginDialog() {
        GrLoginControl.clearAllDialog();
    }

    @Test
    public void optionalUpdateMayBeSkippedForTheLoginDialog() throws Exception {
        AlertDialog dialog = loginOffersUpdate(1);
        // While the optional-update alert is up, the login dialog has not been shown yet.
        assertFalse(showing("gr_account_login_log"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntilShowing("gr_account_login_log");
    }

    @Test
    public void downloadUpdateStartsTheServiceAndGoesOnToLogin() throws Exception {
        AlertDialog dialog = loginOffersUpdate(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the click's work run, so the started service is recorded before it is
        // read.
        settle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GrVersionUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(APK, service.getStringExtra("url"));
        // Only the path suffix is checked, because the storage root comes from the environment.
        assertTrue(service.getStringExtra("sdCardPath").endsWith("/grcommplatform/downapp/ljsn_2.0.0.apk"));
        waitUntilShowing("gr_account_login_log");
    }

    @Test
    public void forcedUpdateOpensTheUrlAndQuits() throws Exception {
        AlertDialog dialog = loginOffersUpdate(3);
        // A forced update gives the user no visible way to skip.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APK, view.getDataString());
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Quitting means the login dialog never appears.
        assertFalse(showing("gr_account_login_log"));
    }
}
