/*
 * Runs a Google Play in-app purchase for the SDK and checks it. init(context, params, key) stores
 * the order id, key and product id and creates a BillingManager; once billing setup finishes, the
 * product's SKU details are queried, the matching entry is kept in mSkuDetails and doPay starts
 * the purchase flow with the SDK order id. Completed purchases come back to onPurchasesUpdated,
 * which saves their signature, JSON and Google order id into shared fields and consumes them. A
 * successful consume passes those fields to Security.verifyPurchase, while a failed one reports
 * -61 to the pay callback. init(context) creates a second manager whose listener only records
 * purchase data, and onResume and onDestroy must be driven from the Activity lifecycle.
 */
package com.solsavio.mobile.haiwai;

import android.app.Activity;

import com.android.billing.BillingManager;
import com.android.billing.LoggerUtil;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.connect.GrConnectSDK;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.googlepay.Security;
import com.solsavio.mobile.log.Log;
import com.solsavio.statistics.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs the Google Play in-app purchase flow through {@link BillingManager}.
 */
public class GooglePayV3 {

    // Debug tag, for logging
    public static final String TAG = "GooglePayV3";

    // The helper object
    private BillingManager mBillingManager;
    /**
     * Second manager built by init(context) with no key and an empty product id; its listener
     * records purchases instead of consuming them.
     */
    private BillingManager mPreBillingManager;
    /**
     * SKU details for the product being bought, refilled by handleManagerAndUiReady; doPay only
     * ever launches its first entry.
     */
    private List<SkuDetails> mSkuDetails = new ArrayList<SkuDetails>();

    /**
     * Signature, original JSON and Google order id of the latest purchase handled by either
     * listener; both listeners overwrite them, and the consume callbacks read whatever they hold
     * when they run.
     */
    private String dataSignature;
    private String purchaseData;
    private String googleOrderId;

    /**
     * SDK order id set from GRPayParams by init(context, params, key) and passed to the purchase
     * flow; the init(context) listener replaces it with a purchase's developer payload.
     */
    private String orderId = null;
    private String pkey = null;

    private Activity activity;
    /**
     * Static logger shared by all listeners; the static block gives it the TAG before any instance
     * exists.
     */
    private static LoggerUtil loggerUtil = new LoggerUtil();

    static {
        loggerUtil.setTag(TAG);
    }

    private static GooglePayV3 mInstance;

    /**
     * Lazily created single instance, so both init methods, onResume and onDestroy act on the same
     * managers and fields.
     */
    public static GooglePayV3 getInstance(){
        if(mInstance == null){
            mInstance = new GooglePayV3();
        }
        return mInstance;
    }

    private GooglePayV3(){

    }

    /**
     * Starts the purchase only when a manager exists, its response code is above -1 and at least
     * one SKU detail is held; otherwise it does nothing and reports nothing. orderId is passed
     * along with the SKU.
     */
    private void doPay() {

        if (mBillingManager != null
                && mBillingManager.getBillingClientResponseCode()
                > -1) {
            if(mSkuDetails != null && mSkuDetails.size() > 0){
                mBillingManager.initiatePurchaseFlow(mSkuDetails.get(0), orderId);
            }
        }
    }

    /**
     * Creates and initializes the {@link BillingManager}
     */
    public void init(Activity context, final GRPayParams params, String key) {

        // These fields are set before the BillingManager is created, because its callbacks and
        // onResume read them.
        orderId = params.getOrderID();
        pkey = key;
        preProductId = params.getProductId();
        // Create and initialize BillingManager which talks to BillingLibrary
        activity = context;
        mBillingManager = new BillingManager(context, pkey, preProductId, new BillingManager.BillingUpdatesListener() {

            @Override
            public void onBillingClientSetupFinished() {

                loggerUtil.printDebugLog("Consumption finished. Purchase product id: %s", params.getProductId());
                List<String> skuList = new ArrayList<> ();
                // Queries details for just the product in params, as the "inapp" type.
                skuList.add(params.getProductId());
                handleManagerAndUiReady("inapp", skuList, params.getProductId());
            }

            @Override
            public void onConsumeFinished(BillingResult result,String purchaseToken) {

                loggerUtil.printDebugLog("Consumption finished. Purchase token: %s, result: %s", purchaseToken, result.getResponseCode());
                if(result.getResponseCode() == BillingResponseCode.OK){

                    loggerUtil.printDebugLog("Consumption successful. Provisioning.");

                    // Verifies with the signature, JSON and Google order id saved by
                    // onPurchasesUpdated before consumeAsync.
                    Security.verifyPurchase(context, params, purchaseData,dataSignature,googleOrderId);
                }else{
                    loggerUtil.printDebugLog("Error while consuming: %1$s", result.getResponseCode());

                    // -61 is the value reported to the game's pay callback when consuming fails.
                    GrConnectSDK.getInstance().getCallBackListener().onPayResult(-61);
                }
                loggerUtil.printDebugLog("End consumption flow.");
                // Marks payment finished whether consumption succeeded or failed.
                GrAPI.PAY_STUTE = GrAPI.PAY_END;
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {

                // Every completed purchase is consumed; pending ones wait until they complete.
                for (Purchase purchase : purchases) {
                    // Entries in any state other than PURCHASED are skipped, so only completed
                    // purchases are saved and consumed.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        loggerUtil.printDebugLog("Purchase not completed yet, state: %s", purchase.getPurchaseState());
                        continue;
                    }
                    loggerUtil.printDebugLog("We have gas. Consuming it.");

                    dataSignature = purchase.getSignature();
                    purchaseData = purchase.getOriginalJson();
                    googleOrderId = purchase.getOrderId();

                    // Consumption finishes in onConsumeFinished above, which reads the fields just
                    // set.
                    mBillingManager.consumeAsync(purchase);
                }
            }
        });
    }

    public void init(Activity context) {

        // Create and initialize BillingManager which talks to BillingLibrary
        activity = context;
        // No key and an empty product id are passed, unlike the purchase manager.
        mPreBillingManager = new BillingManager(context, null, "", new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {

            }

            @Override
            public void onConsumeFinished(BillingResult result, String purchaseToken) {

                loggerUtil.printDebugLog("Consumption finished. Purchase token: %s, result: %s",
                        purchaseToken, result.getResponseCode());

                if(result.getResponseCode() == BillingResponseCode.OK){

                    loggerUtil.printDebugLog("Consumption successful. Provisioning.");

                    // Verification needs an order id; with none recorded, a successful consume is
                    // only logged.
                    if(orderId != null) {

                        Security.verifyPurchase(context, purchaseData,dataSignature,orderId,null);
                    }
                }else{
                    loggerUtil.printDebugLog("Error while consuming: %1$s", result.getResponseCode());

                }
                loggerUtil.printDebugLog("End consumption flow.");
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {

                // Remembers the purchase data without consuming it.
                for (Purchase purchase : purchases) {
                    loggerUtil.printDebugLog("We have gas. Consuming it.");

                    dataSignature = purchase.getSignature();
                    purchaseData = purchase.getOriginalJson();
                    // The developer payload is stored as the order id, replacing any order id set
                    // by the other init.
                    orderId = purchase.getDeveloperPayload();
                    googleOrderId = purchase.getOrderId();
                }

            }
        });
    }

    /**
     * Builds a JSON string from the SDK user token, the current role's extra data, the amount and
     * the order id; both are stored as strings, so amount 600 becomes "600" and a null orderId
     * becomes "null". Errors while filling are printed and the partial JSON is returned.
     */
    private String getThirdPayParam(Activity activity, int amount, String orderId){

        JSONObject jsonparam = new JSONObject();
        try{
            jsonparam.put("openid", 	GRSDK.getInstance().getUToken().getSdkUserID());
            jsonparam.put("uuid", Util.getDeviceParams(activity));
            jsonparam.put("userID", GRSDK.getInstance().getUToken().getUserID());
            jsonparam.put("roleName", GrConnectSDK.getInstance().getmExtraData().getRoleName());
            jsonparam.put("roleLevel", GrConnectSDK.getInstance().getmExtraData().getRoleLevel() + "");
            jsonparam.put("serverID", GrConnectSDK.getInstance().getmExtraData().getServerID());
            jsonparam.put("money", amount + "");
            jsonparam.put("ext", orderId + "");

        }catch(Exception e){
            e.printStackTrace();
        }

        return jsonparam.toString();
    }

    /**
     * Product id from the last init(context, params, key); onResume queries purchases for it.
     */
    private String preProductId;
    /**
     * Queries the SKU details and starts the purchase for the matching SKU.
     */
    private void handleManagerAndUiReady(final String billingType, List<String> skuList, final String skuId) {

        // The listener runs when the query returns; a failed response code is only logged, so the
        // player gets no pay result in that case.
        mBillingManager.querySkuDetailsAsync(billingType, skuList,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result,
                                                     List<SkuDetails> skuDetailsList) {

                        if (result.getResponseCode() != BillingResponseCode.OK) {
                            loggerUtil.printErrorLog("Unsuccessful query for type: %s . Error code: %s",
                                    billingType, result.getResponseCode());
                        } else if (skuDetailsList != null
                                && skuDetailsList.size() > 0) {

                            // Old entries are cleared only when a non-empty list arrives, and only
                            // entries whose SKU equals skuId are kept, each followed by a doPay
                            // call.
                            mSkuDetails.clear();
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuId.equals(skuDetails.getSku())) {
                                    mSkuDetails.add(skuDetails);
                                    doPay();
                                }
                            }

                        }
                    }
                });

    }

    public void onResume(){

        Log.e("solsavio","GooglePayV3 onResume");
        // Queries purchases only when the purchase manager exists and reports an OK response code.
        if(mBillingManager != null) {
            if (mBillingManager.getBillingClientResponseCode() == BillingResponseCode.OK) {
                mBillingManager.queryPurchases(preProductId);
                Log.e("solsavio","GooglePayV3 onResume queryPurchases");
            }
        }
    }

    public void onDestroy(){
        Log.e("solsavio","GooglePayV3 onDestroy");
        loggerUtil.printDebugLog("Destroying helper.");
        // Both managers are released if they were created; the fields keep pointing to them
        // afterwards.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }

        if (mPreBillingManager != null) {
            mPreBillingManager.destroy();
        }
    }
}
