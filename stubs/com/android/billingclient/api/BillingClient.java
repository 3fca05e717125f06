// Stand-in for the Play Billing library's BillingClient; not a rebuild of it.
// It answers unpaid: a purchase flow ends with USER_CANCELED. Only a test's own call to
// setNextPurchaseSucceeds(true) makes the next purchase succeed; that purchase (order id
// "GPA.<n>", product id, purchase token, the obfuscated account id given to the flow also as
// developer payload, all in its JSON, and a signature) goes to the PurchasesUpdatedListener and
// stays owned until it is consumed. The signature is the Base64 SHA-1 digest of the JSON, not
// Google's RSA signature. Answers come on the main thread, as the real client's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static boolean nextPurchaseSucceeds;
    private static int orderCount;
    // Purchases not consumed yet, by token; they belong to the Play account, not to one client.
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /** Test-only hook: makes the next purchase flow succeed (paid) instead of being cancelled. */
    public static synchronized void setNextPurchaseSucceeds(boolean succeeds) {
        nextPurchaseSucceeds = succeeds;
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /**
     * Always reports OK; the real client can fail set-up or report billing unavailable.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    /**
     * Does nothing, so the client stays usable; the real client disconnects and later calls fail
     * until it reconnects.
     */
    public void endConnection() {
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params,
                                     final SkuDetailsResponseListener responseListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> details = new ArrayList<SkuDetails>();
                try {
                    // Makes an entry for every requested id, with the id as title and no price;
                    // the real client returns only products set up in the Play Console.
                    for (String sku : params.getSkusList()) {
                        details.add(new SkuDetails(new JSONObject().put("productId", sku)
                                .put("type", params.getSkuType()).put("title", sku).toString()));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * The activity is ignored and no purchase screen appears; OK is returned even when the flow
     * then cancels, as the real call's result only says the flow started.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = nextPurchaseSucceeds ? newPurchase(sku, params.getObfuscatedAccountId()) : null;
            nextPurchaseSucceeds = false;
            if (purchase != null) {
                owned.put(purchase.getPurchaseToken(), purchase);
            }
        }
        if (purchase == null) {
            System.out.println("Play Billing purchase of " + sku + ": USER_CANCELED (unpaid)");
        } else {
            System.out.println("Play Billing purchase of " + sku + ": paid, order " + purchase.getOrderId());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                } else {
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK),
                            Collections.singletonList(purchase));
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    private Purchase newPurchase(String sku, String accountId) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + (++orderCount))
                    .put("packageName", context.getPackageName())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("quantity", 1)
                    .put("acknowledged", false);
            if (accountId != null) {
                json.put("obfuscatedAccountId", accountId).put("developerPayload", accountId);
            }
            String data = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data.getBytes(StandardCharsets.UTF_8));
            return new Purchase(data, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final boolean wasOwned;
        synchronized (BillingClient.class) {
            wasOwned = owned.remove(token) != null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result(wasOwned ? BillingResponseCode.OK
                        : BillingResponseCode.ITEM_NOT_OWNED), token);
            }
        });
    }

    /**
     * skuType is ignored and every owned purchase is returned; the real call returns only
     * purchases of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK),
                    new ArrayList<Purchase>(owned.values()));
        }
    }
}
