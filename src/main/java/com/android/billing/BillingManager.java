/*
 * The constructor builds the client with this object as its purchase listener and starts
 * connecting. onBillingClientSetupFinished fires only when set-up returns OK, and the stored
 * response code lets callers check the state. A purchase goes through querySkuDetailsAsync and
 * initiatePurchaseFlow; then onPurchasesUpdated gives the purchases to the listener, and
 * consumeAsync reports back through onConsumeFinished. queryPurchases replays owned purchases
 * through the same onPurchasesUpdated call. destroy ends the connection and resets the code to -1.
 */
package com.android.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Play Billing client: connects on creation and reports purchases, their consumption
 * and the end of the set-up to a {@link BillingUpdatesListener}. The purchase itself is checked
 * by the pay server after consumption (googlepay.Security), not here.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Static and shared by every manager, so all of them log under one tag.
     */
    private static final LoggerUtil loggerUtil = new LoggerUtil();

    static {
        loggerUtil.setTag("BillingManager");
    }

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(BillingResult result, String purchaseToken);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mUpdatesListener;
    /**
     * Built once per manager. After destroy its connection is ended, and this class never
     * reconnects it.
     */
    private final BillingClient mBillingClient;
    // -1 until the connection is set up, then the set-up's response code.
    private int mBillingClientResponseCode = -1;

    /**
     * Connecting is asynchronous, so the constructor returns before set-up finishes. Querying or
     * buying should wait for onBillingClientSetupFinished.
     */
    public BillingManager(Activity activity, String base64PublicKey, String productId,
                          BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this)
                .enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                mBillingClientResponseCode = result.getResponseCode();
                loggerUtil.printDebugLog("Setup finished. Response code: %s", mBillingClientResponseCode);
                // A failed set-up only records its code and the listener hears nothing, so
                // getBillingClientResponseCode is the way to see the failure.
                if (mBillingClientResponseCode == BillingResponseCode.OK) {
                    mUpdatesListener.onBillingClientSetupFinished();
                }
            }
        });
    }

    /**
     * -1 before set-up finishes and after destroy; otherwise the set-up's response code.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList,
                                     SkuDetailsResponseListener listener) {
        // itemType is a BillingClient.SkuType value such as INAPP. The listener receives the
        // client's answer asynchronously.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList)
                .setType(itemType).build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    /**
     * The SDK's order id travels with the purchase as its obfuscated account id.
     */
    public void initiatePurchaseFlow(SkuDetails skuDetails, String orderId) {
        loggerUtil.printDebugLog("Launching purchase flow for %s, order %s", skuDetails.getSku(), orderId);
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                .setObfuscatedAccountId(orderId).build();
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // An OK response with a null list takes the else branch as well.
        if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            mUpdatesListener.onPurchasesUpdated(purchases);
        } else {
            // The listener has no call for a flow that ends unpaid, so it ends the pay flow the
            // way a failed consumption does, with the flow's response code.
            loggerUtil.printDebugLog("Purchase flow ended without a purchase, response code: %s",
                    result.getResponseCode());
            mUpdatesListener.onConsumeFinished(result, null);
        }
    }

    public void consumeAsync(Purchase purchase) {
        // Consumption is keyed only by the purchase token. The listener gets the token back with
        // the result, so it can tell which purchase finished.
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                mUpdatesListener.onConsumeFinished(result, purchaseToken);
            }
        });
    }

    /**
     * Hands the owned (not yet consumed) in-app purchases of the product to the listener; with an
     * empty product id, all of them.
     */
    public void queryPurchases(String productId) {
        // This call is synchronous and asks only for INAPP items, so subscriptions never appear;
        // an error code is logged and nothing is reported.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getBillingResult().getResponseCode() != BillingResponseCode.OK) {
            loggerUtil.printErrorLog("queryPurchases() got an error response code: %s",
                    result.getBillingResult().getResponseCode());
            return;
        }
        List<Purchase> purchases = new ArrayList<Purchase>();
        for (Purchase purchase : result.getPurchasesList()) {
            // For example, "gem_100" keeps only purchases whose sku list contains it, while null
            // or empty keeps them all.
            if (productId == null || productId.length() == 0
                    || purchase.getSkus().contains(productId)) {
                purchases.add(purchase);
            }
        }
        // Called even when the filtered list is empty.
        mUpdatesListener.onPurchasesUpdated(purchases);
    }

    public void destroy() {
        loggerUtil.printDebugLog("Destroying the manager.");
        mBillingClient.endConnection();
        mBillingClientResponseCode = -1;
    }
}
