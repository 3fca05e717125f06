/*
 * Exercises GRSDK's core under Robolectric: application proxies named in manifest meta-data, crash
 * handling in the platform applications, channel plugins chosen by login type, defaults for
 * missing developer params, and parsing of token replies. Tests drive the SDK through GRSDK,
 * GRGameSdkCenter or GrAPI. They then check what reaches Unity (unity() and waitForUnity() from
 * SdkTestBase), the logged lines, or the fake server's reports. CALLS is static and every Proxy
 * instance appends to it, so the meta-data test's exact comparison holds only when nothing else
 * has recorded into it first.
 */
package com.solsavio.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.SdkTestBase;
import com.albenia.ljsn.example.ExampleDriver;
import com.solsavio.channel.DemoChannelPay;
import com.solsavio.channel.DemoChannelUser;
import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.game.sdk.verify.GRVerify;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrPlatformApplication;
import com.solsavio.mobile.MobilePlatformApplication;
import com.solsavio.mobile.status.GrBaseInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SdkCoreTest extends SdkTestBase {

    /**
     * Proxy callbacks logged as "<simple class name>.<event>"; static so that instances GRSDK
     * creates from class names can still reach it.
     */
    static final List<String> CALLS = new ArrayList<String>();

    /** An application proxy that records what GRSDK hands it. */
    public static class Proxy implements GRApplicationListener {
        private String name() {
            return getClass().getSimpleName();
        }

        public void onProxyCreate() {
            CALLS.add(name() + ".create");
        }

        public void onProxyAttachBaseContext(Context base) {
            CALLS.add(name() + ".attach");
        }

        public void onProxyConfigurationChanged(Configuration config) {
            CALLS.add(name() + ".config");
        }
    }

    /**
     * Named under the TGRGame_Application key rather than in the proxy list; the expected order
     * shows it is called after every listed proxy.
     */
    public static class Game extends Proxy {
    }

    /** The channel stand-in, with an exit screen of its own. */
    public static class ExitingChannelUser extends DemoChannelUser {
        /**
         * Static because GRPluginFactory builds the plugin from its class name, leaving the test
         * no reference to the instance.
         */
        static boolean exited;

        @Override
        public boolean isSupport(String method) {
            return "exit".equals(method);
        }

        @Override
        public void exit() {
            exited = true;
        }
    }

    @Test
    public void proxiesNamedInMetaDataGetTheApplicationCalls() {
        // The application Robolectric builds from the manifest must be GrPlatformApplication and
        // must already be the one GRSDK holds.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GrPlatformApplication);
        assertSame(app, GRSDK.getInstance().getApplication());
        // Edits the installed package's meta-data in place, so GRSDK reads these keys during the
        // application calls below.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        // A comma-separated list: the empty entry and the class that does not exist are passed
        // over without stopping the rest, and the leading-dot name reaches com.gr.sdk.GameProxy.
        meta.putString("SOLSAVIO_APPLICATION_PROXY_NAME", Proxy.class.getName() + ",,com.solsavio.NoSuchProxy,.GameProxy");
        meta.putString("TGRGame_Application", Game.class.getName());
        // Each application call fans out to the listed proxies in list order and then to the game
        // class. Three calls times three receivers gives the nine expected entries.
        GRSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        GRSDK.getInstance().onAppCreate(app);
        GRSDK.getInstance().onAppConfigurationChanged(app, new Configuration());
        assertEquals(Arrays.asList("Proxy.attach", "GameProxy.attach", "Game.attach", "Proxy.create",
                "GameProxy.create", "Game.create", "Proxy.config", "GameProxy.config", "Game.config"), CALLS);
    }

    /** A crash is written to a file, then goes to the earlier handler; with none, the logs are uploaded. */
    @Test
    public void crashesAreWrittenThenPassedOnOrUploaded() throws Exception {
        // The default handler and System.err are both saved so the finally block undoes both
        // changes for later tests.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        PrintStream err = System.err; // MobilePlatformApplication sends it to its log file
        final Throwable[] passed = new Throwable[1];
        try {
            // A recording handler installed before the application is built and attached, so the
            // crash has an earlier handler to be passed on to.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread t, Throwable e) {
                    passed[0] = e;
                }
            });
            GrPlatformApplication app = new GrPlatformApplication();
            // Attaching gives the application a context, which it needs to find its external files
            // directory for the crash file.
            app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            RuntimeException crash = new IllegalStateException("first crash");
            app.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passed[0]);
            // Exactly one crash file must exist under Documents/com.solsavio.mobile. Reading it
            // with the \A delimiter returns the whole file in one token, which must contain the
            // message.
            File[] written = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "com.solsavio.mobile").listFiles();
            assertEquals(1, written.length);
            assertTrue(new Scanner(written[0]).useDelimiter("\\A").next().contains("first crash"));

            // With no earlier handler, the second crash takes the upload path instead of being
            // passed on.
            Thread.setDefaultUncaughtExceptionHandler(null);
            // Uploads go to the fake server, and GrBaseInfo needs a context for them.
            ExampleDriver.pointSdkAt(server.getBaseUrl());
            GrBaseInfo.gContext = RuntimeEnvironment.getApplication();
            passed[0] = null;
            new MobilePlatformApplication().uncaughtException(Thread.currentThread(), new IllegalStateException("second"));
            assertNull(passed[0]);
            List<String> uploaded = new ArrayList<String>();
            // Two crash_ uploads are expected, one of them the file the first crash wrote, so
            // earlier crash files are uploaded along with the new one.
            for (Map<String, String> report : server.getReports()) {
                String name = report.get("name");
                if ("/log/upload".equals(report.get("path")) && name.startsWith("crash_")) uploaded.add(name);
            }
            assertEquals(2, uploaded.size());
            assertTrue(uploaded.toString(), uploaded.contains(written[0].getName()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
            System.setErr(err);
        }
    }

    /** Login type "0": GRSDK.init starts the configured plugins, and the SDK's calls reach them. */
    @Test
    public void channelLoginTypeHandsCallsToThePlugins() throws Exception {
        // Login type "0" makes GRSDK.init load the classes mapped here under "user" and "pay".
        server.setLoginType("0");
        GRPluginFactory.getInstance().pluginClasses.put("user", ExitingChannelUser.class.getName());
        GRPluginFactory.getInstance().pluginClasses.put("pay", DemoChannelPay.class.getName());
        DemoChannelUser.setAccount("channel-7");
        startGame();
        pause();
        GRGameSdkCenter.login();
        // Login goes through DemoChannelUser with the account set above and reports success to
        // Unity.
        assertTrue(waitForUnity("Login").contains("\"code\":10010"));
        assertTrue(GrAPI.getInstance().grIsLogined(activity));

        GRGameSdkCenter.createRole("s1", 1L, "r1", "0");
        // createRole reaches the user plugin as role data of type 2.
        assertTrue(lines().contains("DemoChannelUser role data type=2 server=s1 role=r1 name= level=1"));
        Map<String, String> channel = new HashMap<String, String>();
        channel.put("SOLSAVIO_CHANNEL_KEY", "CHANNEL7");
        // Gives the pay path a channel key while the channel plugins are active.
        GRSDK.getInstance().developInfo = new GRSDKParams(channel);
        server.setChannelPayResult(0);
        GRGameSdkCenter.pay("hero", 3, 0.99f, "gem_small", "s1", "ext", "Gems", "A few gems");
        assertTrue(waitForUnity("Pay").contains("\"code\":-1"));
        // The pay plugin receives the product and price, with a null order id, while the game gets
        // code -1.
        assertTrue(lines().contains("DemoChannelPay pay product=gem_small price=0.99 order=null"));
        GrAPI.getInstance().grLogout(activity);
        assertTrue(waitForUnity("Logout").contains("\"code\":10010"));
        GRGameSdkCenter.exit();
        // Runs the pending work so the exit has reached the plugin before the flag is read.
        settle();
        assertTrue(ExitingChannelUser.exited);
    }

    /** Without developer params: channel 0 is sent as 67, the key as GOOGLESDK (Google Play pay). */
    @Test
    public void missingDeveloperParamsFallBackToDefaults() throws Exception {
        // An empty params map: startup falls back to channel "67", and both GrBaseInfo and GrAPI
        // report it.
        GRSDK.getInstance().developInfo = new GRSDKParams(new HashMap<String, String>());
        startGame();
        assertEquals("67", GrBaseInfo.gChannelId);
        assertEquals("67", GrAPI.getInstance().grGetPlatformType(activity));
        pause();
        register("player02", "secret02");
        GRGameSdkCenter.pay("hero", 3, 0.99f, "gem_small", "s1", "ext", "Gems", "A few gems");
        assertTrue(waitForUnity("Pay").contains("\"code\":-1"));
    }

    @Test
    public void tokenRepliesParse() throws Exception {
        // parseAuthResult is private and static, hence setAccessible and a null receiver.
        Method parse = GRVerify.class.getDeclaredMethod("parseAuthResult", String.class);
        parse.setAccessible(true);
        // A negative ret is a failure that keeps the server's msg.
        GRToken refused = (GRToken) parse.invoke(null, "{\"ret\":-6,\"msg\":\"login expired\"}");
        assertFalse(refused.isSuc());
        assertEquals("login expired", refused.getMsg());
        // ret 1 is not enough on its own: data missing sdkUserID, token and the rest still fails,
        // with msg null.
        GRToken partial = (GRToken) parse.invoke(null, "{\"ret\":1,\"data\":{\"userID\":7,\"username\":\"u7\"}}");
        assertFalse(partial.isSuc());
        assertNull(partial.getMsg());
        // An empty reply yields a failed token rather than an exception.
        assertFalse(((GRToken) parse.invoke(null, "")).isSuc());
        // With every field present the token succeeds; userID and is_new come back as numbers, the
        // rest as strings.
        GRToken full = (GRToken) parse.invoke(null, "{\"ret\":1,\"data\":{\"userID\":7,\"sdkUserID\":\"s7\",\"username\":\"u7\","
                + "\"sdkUserName\":\"su7\",\"token\":\"t7\",\"extension\":\"{}\",\"channelID\":\"67\",\"is_new\":1}}");
        assertTrue(full.isSuc());
        assertEquals(7, full.getUserID());
        assertEquals("s7", full.getSdkUserID());
        assertEquals("u7", full.getUsername());
        assertEquals("t7", full.getToken());
        assertEquals("67", full.getChannelID());
        assertEquals(1, full.getIs_new());
    }
}
