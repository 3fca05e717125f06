/*
 * Drives role reporting, analytics events and each pay route from GRGameSdkCenter through to Unity
 * messages, toasts, started activities and the fake server's records. Most tests first call
 * signIn() to register a player. pay() then sends the same 0.99 gems100 order each time, and
 * payResult() waits for a Pay message newer than those already seen. The route follows the
 * server's pay status or the developer params: billing by default, a web activity for status "1",
 * the recharge WebView dialog for "2", and the SDK's own pay dialog for a WEBSDK channel.
 */
package com.solsavio.game.sdk.connect;

import android.content.Intent;
import android.webkit.WebView;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.SdkTestBase;
import com.android.billingclient.api.BillingClient;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRSDKParams;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.activity.GrWebReActivity;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Role data and its analytics, and the pay paths, from GRGameSdkCenter on. */
public class GrConnectSDKPayTest extends SdkTestBase {

    /**
     * The fixed start of every Pay message Unity receives; tests append the code and data to match
     * the whole line.
     */
    private static final String PAY = "UnitySendMessage PlatformManager OnCallback {\"callbackType\":\"Pay\",";

    /**
     * Starts the game and registers payer01, asserting success, so every pay test begins signed
     * in.
     */
    private void signIn() {
        startGame();
        // The SDK ignores a login within a second of the last one (an earlier test's).
        sleep(1000);
        assertTrue(register("payer01", "secret1").contains("10010"));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void pay() {
        GRGameSdkCenter.pay("Hero", 12, 0.99f, "gems100", "s1", "ext1", "Gems", "100 gems");
    }

    /**
     * Counts the Pay messages already present and waits for one past them, so an earlier Pay
     * message cannot satisfy the wait.
     */
    private String payResult() {
        return waitForUnityAfter("Pay", unity("Pay").size());
    }

    /**
     * Matching on a prefix ignores each event's trailing parameter text.
     */
    private int count(String prefix) {
        int n = 0;
        for (String l : lines()) {
            if (l.startsWith(prefix)) n++;
        }
        return n;
    }

    /**
     * waitUntil polls this until it holds, because role reports arrive from other threads.
     */
    private void waitForRoles(final int n) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.getRoles().size() >= n;
            }
        });
    }

    @Test
    public void rolesReachTheServer() {
        signIn();
        // Together these give three role reports, with data types 1, 2 and 3.
        GRGameSdkCenter.createRole("s1", 1700000000L, "r1", "50");
        GRGameSdkCenter.notifyZone(3, "s1", 1700000000L, "r1", "Hero", "1", "50", 0);
        waitForRoles(3);
        // Each report goes out on its own pool thread, so they may arrive in any order.
        Map<String, Map<String, String>> byType = new TreeMap<String, Map<String, String>>();
        for (Map<String, String> role : server.getRoles()) {
            byType.put(role.get("data_type"), role);
        }
        assertEquals("[1, 2, 3]", byType.keySet().toString());
        Map<String, String> entered = byType.get("3");
        assertEquals("r1", entered.get("role_id"));
        assertEquals("Hero", entered.get("role_name"));
        // The report carries the signed-in token's user id.
        assertEquals("" + GRSDK.getInstance().getUToken().getUserID(), entered.get("user_id"));
        // Entering the game remembers the role for the account centre and pay.
        assertEquals("Hero", ImageUtils.getString(activity, "solsavio_role"));
    }

    @Test
    public void levelEventsFireOncePerRoleAndSignInEventsByDay() {
        // No sign-in is needed here. Each submitExtendData call also sends a role report, twelve
        // in all, which the last line waits for so none is still on its way when the test ends.
        startGame();
        GRGameSdkCenter.submitExtendData(4, "s1", 0L, "r1", "Hero", "12", "0", 0);
        GRGameSdkCenter.submitExtendData(4, "s1", 0L, "r1", "Hero", "12", "0", 0);
        // Type 4 at level 12 fires the level event and event1 once. Repeating the same level for
        // the same role adds nothing, and 12 does not reach event2.
        assertEquals(1, count("FirebaseAnalytics logEvent af_level_achieved {af_level_achieved=12}"));
        assertEquals(1, count("AppsFlyer trackEvent event1 "));
        assertEquals(0, count("AppsFlyer trackEvent event2 "));
        // A jump past every threshold fires the two still missing, once.
        GRGameSdkCenter.submitExtendData(4, "s1", 0L, "r1", "Hero", "55", "0", 0);
        GRGameSdkCenter.submitExtendData(4, "s1", 0L, "r1", "Hero", "55", "0", 0);
        // event1 stays at one because it already fired for r1.
        assertEquals(1, count("AppsFlyer trackEvent event1 "));
        assertEquals(1, count("AppsFlyer trackEvent event2 "));
        assertEquals(1, count("FirebaseAnalytics logEvent event3 {event3=55}"));
        // Another role starts over.
        GRGameSdkCenter.submitExtendData(4, "s1", 0L, "r2", "Mage", "12", "0", 0);
        // r2 at level 12 fires the level event and event1 again, giving two of each.
        assertEquals(2, count("AppsFlyer trackEvent event1 "));
        assertEquals(2, count("FirebaseAnalytics logEvent af_level_achieved {af_level_achieved=12}"));

        // Type 7 carries a number in its last argument; across 3, 3, 4, 7 and 15 the asserts
        // expect af_share twice, af_invite once and bonus_claimed once.
        GRGameSdkCenter.submitExtendData(7, "s1", 0L, "r1", "Hero", "55", "0", 3);
        GRGameSdkCenter.submitExtendData(7, "s1", 0L, "r1", "Hero", "55", "0", 3);
        GRGameSdkCenter.submitExtendData(7, "s1", 0L, "r1", "Hero", "55", "0", 4);
        GRGameSdkCenter.submitExtendData(7, "s1", 0L, "r1", "Hero", "55", "0", 7);
        GRGameSdkCenter.submitExtendData(7, "s1", 0L, "r1", "Hero", "55", "0", 15);
        assertEquals(2, count("AppsFlyer trackEvent af_share "));
        assertEquals(1, count("FirebaseAnalytics logEvent af_invite "));
        assertEquals(1, count("AppsFlyer trackEvent bonus_claimed "));
        // Tutorial events: once per role.
        GRGameSdkCenter.submitExtendData(6, "s1", 0L, "r1", "Hero", "55", "0", 0);
        GRGameSdkCenter.submitExtendData(6, "s1", 0L, "r1", "Hero", "55", "0", 0);
        assertEquals(1, count("AppsFlyer trackEvent af_tutorial_completion "));
        waitForRoles(12);
    }

    @Test
    public void googlePlayPayReportsUnpaidThenPaid() {
        signIn();
        // No purchase is set to succeed: the game gets -1, and the order id saved under
        // solsavio_orderid is not paid on the server.
        pay();
        assertEquals(PAY + "\"code\":-1,\"data\":\"pay fail\"}", payResult());
        String unpaid = ImageUtils.getString(activity, "solsavio_orderid");
        assertFalse(server.isPaid(unpaid));

        // The next purchase succeeds, so a new order is made, marked paid on the server and logged
        // once as a purchase event.
        BillingClient.setNextPurchaseSucceeds(true);
        pay();
        assertEquals(PAY + "\"code\":10010,\"data\":\"pay success\"}", payResult());
        String paid = ImageUtils.getString(activity, "solsavio_orderid");
        assertFalse(paid.equals(unpaid));
        assertTrue(server.isPaid(paid));
        assertEquals(1, count("FirebaseAnalytics logEvent purchase "));
    }

    @Test
    public void payIsRefusedWhileOrderingAndWhenSignedOut() {
        signIn();
        // The second pay arrives while the first order is still in progress and is refused with
        // the ordering toast; only the first ends in a Pay message.
        pay();
        pay();
        assertEquals(activity.getString(GrR.string.gr_is_ordering), latestToast());
        waitForUnity("Pay");

        int before = unity("Logout").size();
        GrAPI.getInstance().grLogout(activity);
        assertTrue(waitForUnityAfter("Logout", before).contains("10010"));
        // Signed out, pay is refused with the not-login toast and sends no Pay message, leaving
        // the count at one.
        pay();
        assertEquals(activity.getString(GrR.string.gr_not_login), latestToast());
        settle();
        assertEquals(1, unity("Pay").size());
    }

    @Test
    public void aFailedPaySwitchShowsTheNetworkErrorAndLetsThePlayerPayAgain() {
        signIn();
        // With the server stopped, each pay shows the network error. The second toast shows that
        // the first failure did not leave the SDK refusing pay as if still ordering.
        server.stop();
        pay();
        assertEquals(activity.getString(GrR.string.gr_network_error), latestToast());
        pay();
        assertEquals(activity.getString(GrR.string.gr_network_error), latestToast());
    }

    /**
     * Settles first so a toast posted from background work has been shown.
     */
    private String latestToast() {
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void webPayOpensThePayPageEachTime() {
        signIn();
        // Pay status "1" with a page URL makes pay start GrWebReActivity.
        server.setPayStatus("1", server.getBaseUrl() + "/pay/h5");
        // Run twice to check the page opens again on a second pay.
        for (int i = 0; i < 2; i++) {
            GRGameSdkCenter.pay("Sir Hero&Co", 12, 0.99f, "gems100", "s1", "ext1", "Gems", "100 gems");
            // The activity starts only after the server answers, so the test polls for it.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(activity).peekNextStartedActivity() != null;
                }
            });
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(GrWebReActivity.class.getName(), started.getComponent().getClassName());
            // The role name's space and ampersand must be percent-encoded in the query, which
            // begins with uname and uid.
            assertTrue(started.getStringExtra("pay_url").startsWith(server.getBaseUrl()
                    + "/pay/h5?uname=payer01&uid=" + GRSDK.getInstance().getUToken().getUserID() + "&rolename=Sir%20Hero%26Co&"));
        }
    }

    @Test
    public void rechargeDialogShowsThePayPage() {
        signIn();
        // Status "2" loads the page in the gr_web_recharge WebView dialog instead.
        server.setPayStatus("2", server.getBaseUrl() + "/pay/h5");
        pay();
        waitUntilShowing("gr_web_recharge");
        String url = shadowOf((WebView) view("gr_web_recharge")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/pay/h5?uname=payer01&uid="));
        tap("gr_web_recharge_close");
        assertFalse(showing("gr_web_recharge"));
    }

    @Test
    public void otherChannelPaysThroughTheSdkPayDialog() throws Exception {
        signIn();
        Map<String, String> config = new HashMap<String, String>();
        config.put("SOLSAVIO_CHANNEL_KEY", "WEBSDK");
        config.put("SOLSAVIO_CHANNELID", "0");
        config.put("SOLSAVIO_GAME_VERSION", "1.0.0");
        // The shipped params are kept and put back in finally, so later tests get the usual pay
        // route.
        GRSDKParams shipped = GRSDK.getInstance().developInfo;
        GRSDK.getInstance().developInfo = new GRSDKParams(config);
        try {
            pay();
            waitUntilShowing("gr_pay_solsavio_layout_alipay");
            // The dialog shows the price passed to pay().
            assertEquals("0.99", ((android.widget.TextView) view("gr_pay_paymoney_solsavio")).getText().toString());
            // Closing the list is a cancel: no pay result reaches the game.
            tap("gr_solsavio_dialog_title_bar_button_close");
            assertFalse(showing("gr_pay_solsavio_layout_alipay"));
            assertEquals(0, unity("Pay").size());

            pay();
            waitUntilShowing("gr_pay_solsavio_layout_alipay");
            // Choosing the alipay row opens the recharge WebView on an order id starting with GR.
            tap("gr_pay_solsavio_layout_alipay");
            waitUntilShowing("gr_web_recharge");
            WebView page = (WebView) view("gr_web_recharge");
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.getBaseUrl() + "/pay/h5?orderid=GR"));
            // The page answers unpaid; only this test's own call to the bridge reports a payment.
            Object bridge = shadowOf(page).getJavascriptInterface("GrPay");
            // Calling paySuccess on the object registered as GrPay acts as the page's script
            // would: the game gets pay success and the page closes.
            java.lang.reflect.Method paySuccess = bridge.getClass().getMethod("paySuccess");
            paySuccess.setAccessible(true);
            paySuccess.invoke(bridge);
            assertEquals(PAY + "\"code\":10010,\"data\":\"pay success\"}", payResult());
            assertFalse(showing("gr_web_recharge"));
        } finally {
            GRSDK.getInstance().developInfo = shipped;
        }
    }
}
