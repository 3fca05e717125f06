/*
 * Drives the game activity inside a single Robolectric test from a line-based script on standard
 * input, and prints what the SDK shows and starts. The run test starts the SdkServer on a free
 * port and points every SDK domain at it. It then grants storage permissions and gives the package
 * a signature before it reads any command. Each command goes through command, which calls
 * GRGameSdkCenter, sets sign-in accounts, changes server settings or acts on views that find
 * locates through windows. After each command, settle idles the main looper and reports new
 * toasts, started activities and services, and notifications. The activity, toasts and notes
 * fields carry state across commands, so each report is printed only once.
 */
package com.albenia.ljsn.example;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.albenia.ljsn.GRGameSdkCenter;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.solsavio.channel.DemoChannelUser;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRSDKDomain;
import com.solsavio.mobile.haiwai.GoogleReview;
import com.solsavio.server.SdkServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game activity under Robolectric, with the SDK's server replacement, and takes one
 * command a line from standard input. See README.md for the commands.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleDriver {

    public static void main(String[] args) {
        // The exit code follows the JUnit result. Exceptions from single commands are caught
        // inside run, so only a failure outside the command loop exits with 1.
        System.exit(JUnitCore.runClasses(ExampleDriver.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Set by the first init command and reused afterwards. Commands that pass it, such as review
     * or result, get null if init has not run yet.
     */
    private Activity activity;
    /**
     * Count of toasts already printed. settle compares ShadowToast.shownToastCount against it so
     * that each toast is printed once.
     */
    private int toasts;
    private SdkServer server;
    /**
     * Notifications already printed. HashSet.add returns false for one seen before, so every round
     * of settle reports each posted notification only once.
     */
    private final Set<Notification> notes = new HashSet<Notification>();

    @Test
    public void run() throws Exception {
        // Port 0 lets the server pick a free port. Its base URL is known only after start, which
        // is why pointSdkAt follows immediately.
        server = SdkServer.start(0);
        pointSdkAt(server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that storage access succeeds; the deny command revokes both later,
        // so the refused path can be driven.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An installed app is always signed; Robolectric's package has no signature of its own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        // Reads until end of input. A blank line or one starting with # is skipped, so a script
        // can carry comments.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                // Splitting on single spaces means a doubled space yields an empty argument. The
                // raw line is passed as well, for showToast, whose text may contain spaces.
                command(line.split(" "), line);
            } catch (Exception e) {
                // A failing command prints its stack trace to standard output, in line with the
                // rest of the transcript, and the script continues.
                e.printStackTrace(System.out);
            }
            // Settling runs after every command, even a failed one, so whatever the SDK posted is
            // flushed before the next line is read.
            settle();
        }
        // Reached only at end of input.
        server.stop();
    }

    /** Points every SDK domain at the running server replacement. */
    public static void pointSdkAt(String baseUrl) {
        Map<String, String> domains = new HashMap<String, String>();
        for (String key : new String[]{"DOMAIN", "DOMAINS", "DOMAIN_MSDK", "DOMAIN_TJ", "DOMAIN_PAY"}) {
            domains.put(key, baseUrl);
        }
        // Replaces the domains GRSDK holds. It must be set before the SDK makes a request, which
        // is why run calls it before any init command.
        GRSDK.getInstance().domainInfo = new GRSDKDomain(domains);
    }

    private void command(String[] a, String line) throws Exception {
        // Arguments are positional and unchecked. Too few raise ArrayIndexOutOfBoundsException and
        // a malformed number raises NumberFormatException; run prints both.
        switch (a[0]) {
            case "init":
                // The first init builds GameActivity and takes it through setup, whose onCreate
                // calls GRGameSdkCenter.init. Later inits only re-run GRGameSdkCenter.init(true)
                // against the existing activity.
                if (activity == null) activity = Robolectric.buildActivity(GameActivity.class).setup().get();
                else GRGameSdkCenter.init(true);
                break;
            case "login": GRGameSdkCenter.login(); break;
            case "logout": GRGameSdkCenter.logout(); break;
            case "exit": GRGameSdkCenter.exit(); break;
            case "createRole": GRGameSdkCenter.createRole(a[1], Long.parseLong(a[2]), a[3], a[4]); break;
            // Both names take the same eight arguments: int, string, long, four strings and a
            // final int.
            case "notifyZone":
            case "submitExtendData":
                GRGameSdkCenter.notifyZone(Integer.parseInt(a[1]), a[2], Long.parseLong(a[3]), a[4], a[5],
                        a[6], a[7], Integer.parseInt(a[8]));
                break;
            case "pay":
                GRGameSdkCenter.pay(a[1], Integer.parseInt(a[2]), Float.parseFloat(a[3]), a[4], a[5], a[6], a[7], a[8]);
                break;
            // Offset 10 skips "showToast " (nine letters and a space) and keeps the rest of the
            // raw line with its spaces; for example, "showToast hi there" shows "hi there".
            case "showToast": GRGameSdkCenter.showToast(line.substring(10)); break;
            case "review": GoogleReview.getInstance().review(activity); break;
            case "requestReview": GoogleReview.getInstance().requestReview(activity); break;
            case "testReview": GoogleReview.getInstance().testReview(activity); break;
            case "scanFile": helpers.AndroidHelper.scanFile(a[1]); break;
            // These pass three arguments (one for channel) to the sign-in classes' setters, ahead
            // of a login command.
            case "facebook": LoginManager.setSignedInAccount(a[1], a[2], a[3]); break;
            case "google": GoogleSignIn.setSignedInAccount(a[1], a[2], a[3]); break;
            case "channel": DemoChannelUser.setAccount(a[1]); break;
            case "server": serverSetting(a); break;
            case "deny":
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            // With no code given, the result is Activity.RESULT_OK, which is -1.
            case "result": deliverResult(a.length > 1 ? Integer.parseInt(a[1]) : Activity.RESULT_OK); break;
            // Usage is "type id [text [n]]". Without text the view is cleared, and n picks among
            // views sharing the id, counted from the top window.
            case "type": ((TextView) find(a[1], a.length > 3 ? Integer.parseInt(a[3]) : 0)).setText(a.length > 2 ? a[2] : ""); break;
            case "tap":
                View hit = find(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0);
                // A tap lands on the nearest clickable view, as a finger's would.
                while (!hit.isClickable() && hit.getParent() instanceof View) hit = (View) hit.getParent();
                hit.performClick();
                break;
            // Always drags the first matching view.
            case "drag": drag(find(a[1], 0), Float.parseFloat(a[2]), Float.parseFloat(a[3])); break;
            case "outside":
                // Sends ACTION_OUTSIDE at 0,0 to the last shown window. With no shown window,
                // get(-1) throws and run prints the exception.
                windows().get(windows().size() - 1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
                break;
            case "screen":
                // The last shown root in WindowManagerGlobal's list is treated as the top window,
                // and its position is read from its WindowManager layout params.
                View top = windows().get(windows().size() - 1);
                WindowManager.LayoutParams at = (WindowManager.LayoutParams) top.getLayoutParams();
                System.out.println("window at " + at.x + "," + at.y);
                print(top, "");
                break;
            default: System.out.println("unknown command");
        }
    }

    /** The server replacement's settings; a url that starts with "/" is a path on the server. */
    private void serverSetting(String[] a) {
        // url is the fourth argument if there is one, else empty. For example, "/pay" becomes the
        // server's base URL plus "/pay", while a full URL passes unchanged.
        String url = a.length > 3 ? (a[3].startsWith("/") ? server.getBaseUrl() + a[3] : a[3]) : "";
        switch (a[1]) {
            case "update": server.setUpdate(Integer.parseInt(a[2]), url); break;
            case "pay": server.setPayStatus(a[2], url); break;
            case "loginType": server.setLoginType(a[2]); break;
            case "float": server.setFloatState(Integer.parseInt(a[2])); break;
            case "channelPay": server.setChannelPayResult(Integer.parseInt(a[2])); break;
            default: System.out.println("unknown server setting");
        }
    }

    /** Prints what the SDK asked Android to start; a started service runs, as Android would run it. */
    private static void printStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) System.out.println("started activity: " + describe(i));
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("started service: " + describe(i));
            try {
                // The service is built and driven through create and then startCommand with flags
                // 0 and start id 1, so its work runs within this settle round.
                Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                System.out.println("no such service");
            }
        }
    }

    private static String describe(Intent i) {
        // An explicit intent is named by its short class name and an implicit one by its action.
        // The data string and extras are appended when present.
        return (i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction())
                + (i.getData() != null ? " " + i.getDataString() : "") + (i.getExtras() != null ? " " + i.getExtras() : "");
    }

    /** Presses the view, moves it by dx, dy on the screen and lets go. */
    private static void drag(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Pressing one pixel inside the view's top-left corner keeps the touch within its bounds.
        float x = at[0] + 1, y = at[1] + 1;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // DOWN is at the start point, while MOVE and UP are both at the start plus dx, dy.
            // Event times 0, 50 and 100 ms match the 50 ms idled between events.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, actions[i], x + (i > 0 ? dx : 0), y + (i > 0 ? dy : 0), 0));
            // lets the window move before the finger lifts, as the screen would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Hands the activity started last for a result back to the game activity, as Android would. */
    private void deliverResult(int resultCode) {
        // shadowOf needs the activity from init; before it, activity is null.
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started == null) {
            System.out.println("no pending activity result");
            return;
        }
        // The result data is a copy of the request intent, so the receiver gets its own extras
        // back along with resultCode.
        shadow.receiveResult(started.intent, resultCode, new Intent(started.intent));
    }

    /** Runs the main looper while the SDK's background requests come back. */
    private void settle() throws InterruptedException {
        // Sixty rounds of 25 ms looper idling plus 25 ms sleep give about 1.5 s of looper time and
        // 1.5 s of wall time per command.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            printStarted();
            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (notes.add(n)) System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            // The real sleep gives worker threads, which idling the looper does not run, time to
            // finish and post their results back.
            Thread.sleep(25);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<View> windows() throws Exception {
        // Reflection reads WindowManagerGlobal's private list of root views, which holds the root
        // of every added window (activity, dialog or popup) in the order added.
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> all = new ArrayList<View>();
        for (View v : (List<View>) f.get(WindowManagerGlobal.getInstance())) {
            // Only shown roots count, so dismissed or hidden windows are skipped.
            if (v.isShown()) all.add(v);
        }
        return all;
    }

    /** The n-th visible view with that id name, searching the top window first. */
    public static View find(String idName, int n) throws Exception {
        // Looks the name up among the app's own id resources first; getIdentifier returns 0 when
        // it finds none.
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        // else one of Android's own ids, as an alert dialog's buttons have (button1, button2)
        if (id == 0) id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
        List<View> roots = windows();
        List<View> hits = new ArrayList<View>();
        // Windows are walked from last to first, so index 0 is the first match in the newest
        // window. For example, if two dialogs each have button1, n=0 picks the one on top.
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), id, hits);
        // An n at or past the number of matches throws, and the message names the id.
        if (hits.size() <= n) throw new IllegalArgumentException("no view " + idName);
        return hits.get(n);
    }

    private static void collect(View v, int id, List<View> hits) {
        // Hidden subtrees are pruned, so a view inside a hidden parent is never collected.
        if (!v.isShown()) return;
        if (v.getId() == id) hits.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, hits);
        }
    }

    private static void print(View v, String indent) {
        if (!v.isShown()) return;
        String name = "";
        // Views without an id (NO_ID is -1) print no name, and an id with no resource entry prints
        // as # followed by the number.
        if (v.getId() > 0) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                name = "#" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // CompoundButton extends TextView, so a check box prints its text and then its checked
        // state.
        if (v instanceof CompoundButton) text += ((CompoundButton) v).isChecked() ? " checked" : " unchecked";
        System.out.println(indent + name + " " + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
