/*
 * Base class for end-to-end tests. Each test starts a local SdkServer on a port the OS picks,
 * points the SDK at it through ExampleDriver, and captures System.out so assertions can read the
 * callback lines the SDK prints. startServer and stopServer bracket each test; in between, a test
 * calls startGame, drives dialogs by view id name, and waits for printed callback messages.
 * Requests run on real background threads, so waiting means idling the paused main looper and
 * polling again rather than blocking. Sign-in and billing state set through LoginManager,
 * GoogleSignIn and BillingClient is cleared after each test.
 */
package com.albenia.ljsn;

import android.Manifest;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.albenia.ljsn.example.ExampleDriver;
import com.albenia.ljsn.example.GameActivity;
import com.android.billingclient.api.BillingClient;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.solsavio.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game activity the way the example does, against the server replacement on a free
 * port, and records every line printed (Unity messages, analytics events, reset codes).
 * Surefire gives each test class its own JVM, so the SDK's singletons start fresh per class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected SdkServer server;
    protected GameActivity activity;
    /**
     * Receives every byte printed while a test runs; lines() reads it back.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream originalOut;

    @Before
    public void startServer() throws Exception {
        originalOut = System.out;
        // Each println(String) is also copied to the real stdout so it shows in the test log;
        // print calls only reach the buffer.
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void println(String x) {
                super.println(x);
                originalOut.println(x);
            }
        });
        // Port 0 lets the OS pick a free port; getBaseUrl carries the chosen one.
        server = SdkServer.start(0);
        ExampleDriver.pointSdkAt(server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow app, so code that checks these permissions sees them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the package one fixed signature, so code that reads the app's signatures gets a
        // value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
    }

    @After
    public void stopServer() {
        LoginManager.setSignedInAccount(null, null, null);
        GoogleSignIn.setSignedInAccount(null, null, null);
        BillingClient.setNextPurchaseSucceeds(false);
        server.stop();
        // Restored last, so output printed during teardown is still captured.
        System.setOut(originalOut);
    }

    /** Starts the game activity, which calls GRGameSdkCenter.init(true), and waits for Init. */
    protected GameActivity startGame() {
        // setup() takes the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitForUnity("Init");
        return activity;
    }

    /** Every printed line so far. */
    protected List<String> lines() {
        List<String> all = new ArrayList<String>();
        // The whole buffer is split again on each call; only "\n" separates lines, so a "\r" stays
        // at the end of a line.
        for (String l : printed.toString().split("\n")) all.add(l);
        return all;
    }

    /** The Unity messages of one callback type, oldest first. */
    protected List<String> unity(String type) {
        List<String> found = new ArrayList<String>();
        for (String l : lines()) {
            // Matches on the prefix and on the exact fragment "callbackType":"<type>", so the JSON
            // must have no spaces around the colon.
            if (l.startsWith("UnitySendMessage PlatformManager OnCallback ")
                    && l.contains("\"callbackType\":\"" + type + "\"")) {
                found.add(l);
            }
        }
        return found;
    }

    /** Waits for a Unity message of that type and returns the newest one. */
    protected String waitForUnity(String type) {
        return waitForUnityAfter(type, 0);
    }

    /** Runs the main looper while background requests come back, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) {
        // An 8-second deadline; each pass idles the main looper so posted results run, checks the
        // condition, then sleeps 10 ms to let worker threads progress.
        long end = System.currentTimeMillis() + 8000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test at once.
            throw new AssertionError(e);
        }
        // Reached only when the deadline passes with the condition still false.
        fail("condition not met in time");
    }

    /** Lets pending background work finish and runs what it posted. */
    protected void settle() {
        // A fixed 40 passes of idle plus a 10 ms sleep, at least about 0.4 s, with no condition;
        // slower work may still be pending afterwards.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected View view(String idName) {
        return view(idName, 0);
    }

    protected View view(String idName, int n) {
        try {
            // Any lookup failure becomes an AssertionError, which fails the test at this call.
            return ExampleDriver.find(idName, n);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected boolean showing(String idName) {
        try {
            ExampleDriver.find(idName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    protected void tap(String idName) {
        // performClick runs the listener synchronously; settle then gives the requests it started
        // time to come back.
        view(idName).performClick();
        settle();
    }

    /** login() ignores a call within a second of the last one. */
    protected static void pause() {
        try {
            // 1100 ms clears the one-second window with a 100 ms margin.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the login dialog and signs in with the form. */
    protected String loginWithForm(String account, String password) {
        // Counting the earlier Login messages first makes the wait return the one this login
        // produces, not an older one.
        int before = unity("Login").size();
        GRGameSdkCenter.login();
        // The dialog can appear after login() returns, so the test polls for its button before
        // typing.
        waitUntilShowing("gr_account_login_log");
        type("gr_account_login_account", account);
        type("gr_account_login_password", password);
        tap("gr_account_login_log");
        return waitForUnityAfter("Login", before);
    }

    /** Registers a new account through the login dialog; the SDK then signs it in. */
    protected String register(String account, String password) {
        int before = unity("Login").size();
        GRGameSdkCenter.login();
        waitUntilShowing("gr_account_login_reg");
        // Opens the registration form, whose fields have their own id names.
        tap("gr_account_login_reg");
        type("gr_account_register_account_dialog", account);
        type("gr_account_register_password_dialog", password);
        tap("gr_account_register_log_dialog");
        return waitForUnityAfter("Login", before);
    }

    protected void waitUntilShowing(final String idName) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return showing(idName);
            }
        });
    }

    /** Waits for the first message of that type after the first {@code before} ones. */
    protected String waitForUnityAfter(final String type, final int before) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return unity(type).size() > before;
            }
        });
        // Index before is the first new message in oldest-first order: with 2 earlier Login
        // messages, get(2) is the third.
        return unity(type).get(before);
    }
}
