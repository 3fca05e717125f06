/*
 * Covers Google Play pay through GRGameSdkCenter.pay and the checks behind it, plus GoogleReview.
 * Each pay test signs in a fresh account and counts Pay callbacks first, so waitForUnityAfter
 * returns only the new one. The first test reaches into GooglePayV3's private BillingManager and
 * feeds it purchases directly. The second lets one purchase go through and then checks orders
 * again with Security.verifyPurchase. The review test counts log lines from the review manager.
 */
package com.solsavio.mobile.haiwai;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.SdkTestBase;
import com.android.billing.BillingManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.mobile.googlepay.Security;
import com.solsavio.mobile.utils.ImageUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules Google Play pay rests on, and the in-app review. */
public class GooglePayV3Test extends SdkTestBase {

    /**
     * The tail every failed pay callback ends with, compared with endsWith because the lines start
     * with the UnitySendMessage prefix.
     */
    private static final String FAIL = "{\"callbackType\":\"Pay\",\"code\":-1,\"data\":\"pay fail\"}";

    private void signIn() throws InterruptedException {
        startGame();
        pause(); // an earlier test's login may be less than a second ago
        register("payer01", "secret1");
    }

    private String payAndWait() {
        int before = unity("Pay").size();
        GRGameSdkCenter.pay("Hero", 12, 0.99f, "gems100", "s1", "ext1", "Gems", "100 gems");
        return waitForUnityAfter("Pay", before);
    }

    private String check(String orderId) {
        GRPayParams params = new GRPayParams();
        params.setOrderID(orderId);
        params.setProductId("gems100");
        int before = unity("Pay").size();
        // Checks an order again with fixed product JSON, signature and Play order id; the result
        // arrives as a new Pay callback.
        Security.verifyPurchase(activity, params, "{\"productId\":\"gems100\"}", "sig", "GPA.9");
        return waitForUnityAfter("Pay", before);
    }

    @Test
    public void onlyCompletedPurchasesAreConsumedAndAFailedConsumeFails() throws Exception {
        signIn();
        // Without setNextPurchaseSucceeds the pay ends in the failure callback.
        assertTrue(payAndWait().endsWith(FAIL));
        // The billing client hands the manager a pending purchase and a completed one it does not own.
        Field f = GooglePayV3.class.getDeclaredField("mBillingManager");
        f.setAccessible(true);
        BillingManager manager = (BillingManager) f.get(GooglePayV3.getInstance());
        Purchase pending = new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"gems100\",\"purchaseState\":4,"
                + "\"purchaseToken\":\"t7\"}", "sig");
        Purchase stale = new Purchase("{\"orderId\":\"GPA.8\",\"productId\":\"gems100\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"t8\"}", "sig");
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK)
                .build(), Arrays.asList(pending, stale));
        settle();
        // One callback from the first pay plus exactly one from the update: the pending purchase
        // adds none, and the completed one the manager does not own ends in failure.
        assertEquals(2, unity("Pay").size());
        assertTrue(unity("Pay").get(1).endsWith(FAIL));
    }

    @Test
    public void refusedPayChecksFail() throws Exception {
        signIn();
        BillingClient.setNextPurchaseSucceeds(true);
        assertTrue(payAndWait().contains("\"code\":10010"));
        String paid = ImageUtils.getString(activity, "solsavio_orderid");
        // The server now records the order id the SDK stored as paid.
        assertTrue(server.isPaid(paid));
        // Checking an already-paid order fails, and so does an unknown id; the last assert shows
        // the paid record is left as it was.
        assertTrue(check(paid).endsWith(FAIL));
        assertTrue(check("GR99999999").endsWith(FAIL));
        assertTrue(server.isPaid(paid));
    }

    @Test
    public void reviewFlowsReachTheReviewScreen() {
        startGame();
        GoogleReview.getInstance().review(activity);
        GoogleReview.getInstance().testReview(activity);
        GoogleReview.getInstance().requestReview(activity);
        // A review info serves one flow: a second request asks for a new one.
        GoogleReview.getInstance().requestReview(activity);
        int requests = 0;
        int flows = 0;
        // Counts the review manager's log lines, one request and one finished flow per run.
        for (String l : lines()) {
            if (l.equals("ReviewManager requestReviewFlow: review info granted")) requests++;
            if (l.equals("ReviewManager launchReviewFlow: review flow finished for ReviewInfo")) flows++;
        }
        // Four of each: one for review, testReview and each of the two requestReview calls.
        assertEquals(4, requests);
        assertEquals(4, flows);
    }
}
