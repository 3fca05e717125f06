/*
 * Sends Google Play purchase data to the game server for checking in an AsyncTask, then reports
 * the outcome through the SDK pay callback and analytics events. Each verifyPurchase overload
 * builds an OrderTask and starts it. doInBackground posts the order to the server and writes the
 * shared isGooglePaySuccess flag. onPostExecute then calls onPayResult with -62 on success or -61
 * otherwise, and logs custom and Firebase purchase events. The generatePublicKey and verify
 * helpers are separate. They check an RSA signature on the device and are not called by the task.
 */
package com.solsavio.mobile.googlepay;

import android.content.Context;
import android.os.AsyncTask;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.connect.GrConnectSDK;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.haiwai.firebase.FireBaseUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.service.PayService;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

public class Security {
    private static final String TAG = "IABUtil/Security";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Static and shared by all tasks. It is written on the worker thread in doInBackground and
     * read by both verifyPurchase overloads.
     */
    private static boolean isGooglePaySuccess = false;

    /**
     * Overload taking GRPayParams: the product and order ids come from params, and the Google
     * order id is sent as well. On success a Firebase purchase event is logged as well as the
     * custom event.
     */
    public static boolean verifyPurchase(Context mContext, GRPayParams params,
                                         String signedData, String signature,
                                         String google_order) {
        new OrderTask(mContext, params, google_order, signedData, signature).execute();
        // execute() returns before the request runs, so this value is the one left by whichever
        // task finished last (false before any task has finished). The result of this purchase
        // arrives through the pay callback.
        return isGooglePaySuccess;
    }

    /**
     * Overload without params: googleOrderId and params stay null, so the request carries no
     * Google order id and only the custom event from logPayEvent can be logged on success.
     */
    public static boolean verifyPurchase(Context mContext, String signedData,
                                         String signature, String productId,
                                         String orderid) {
        new OrderTask(mContext, productId, orderid, signedData, signature).execute();
        return isGooglePaySuccess;
    }

    static class OrderTask extends AsyncTask<String, Void, String> {

        private String productId;
        private String orderId;

        private String googleOrderId;
        private String signedData;
        private String signature;
        private String roleId = null;
        private GRPayParams params;
        private Context context;
        /**
         * The URL is computed from the SDK domain each time a task is constructed, so a domain
         * change affects only tasks created afterwards.
         */
        private String url = GRSDK.getInstance().getDomain() + "/pay/sdk/google_callback.php";


        public OrderTask(Context context, GRPayParams params,
                         String google_order, String signedData, String signature) {
            this.context = context;
            this.params = params;
            this.googleOrderId = google_order;
            this.signedData = signedData;
            this.signature = signature;
            // params is dereferenced here, so this constructor needs a non-null GRPayParams.
            this.productId = params.getProductId();
            this.orderId = params.getOrderID();
        }

        public OrderTask(Context context, String productId, String orderid,
                         String signedData, String signature) {
            this.context = context;
            this.signedData = signedData;
            this.signature = signature;
            this.productId = productId;
            this.orderId = orderid;
        }

        @Override
        protected String doInBackground(String... arg0) {
            android.util.Log.i("solsavio", "yanzhegn pay end,change paystute to end");
            // Sets the global pay status to 6 before the server call, whatever the outcome.
            GrAPI.PAY_STUTE = 6;

            try {
                // Runs on the background thread. It sends the app id and key along with the order
                // ids, product id and the Play signed data and signature.
                String json = new PayService().getGoogleResult(GrBaseInfo.gAppId,
                        GrBaseInfo.gAppKey,
                        orderId,
                        googleOrderId,
                        roleId,
                        productId,
                        signedData,
                        signature,
                        this.url);

                Log.i("solsavio", "json : " + json);
                JSONObject jsonObject = new JSONObject(json);

                String ret = jsonObject.optString("ret");
                // Only a "ret" equal to "1" counts as success. optString returns "" when the field
                // is missing, so that case falls through to failure. A network error or unparsable
                // reply also ends in failure, through the catch.
                if (ret.equals("1")) {
                    isGooglePaySuccess = true;
                    Log.i("solsavio", "支付成功");
                    return "1";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            isGooglePaySuccess = false;
            Log.i("solsavio", "支付失败");

            return "-1";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread with the string returned by doInBackground: "1" means success,
            // anything else (here "-1") means failure.
            if (result != null && result.equals("1")) {
                GrConnectSDK.getInstance().getCallBackListener().onPayResult(-62);
                // The null check protects logPayEvent, which calls equals on productId.
                if (productId != null) {
                    logPayEvent(context, orderId, productId);
                }
                if (params != null) {
                    FireBaseUtils.analyticsPurchaseEvent(context, params.getOrderID(),
                            params.getPrice());
                }
            } else {
                GrConnectSDK.getInstance().getCallBackListener().onPayResult(-61);
            }
        }
    }

    /**
     * Compares the product id with configured event slots 4 to 10 in order, and the first match
     * picks the event name. For example, a product equal to getEvent6() logs "event6" with the
     * order id. If two slots hold the same id, the lower number wins. With no match, nothing is
     * logged.
     */
    private static void logPayEvent(Context context, String orderId, String productId) {
        String event = null;
        if (productId.equals(GRSDK.getInstance().getEvent4())) {
            event = "event4";
        } else if (productId.equals(GRSDK.getInstance().getEvent5())) {
            event = "event5";
        } else if (productId.equals(GRSDK.getInstance().getEvent6())) {
            event = "event6";
        } else if (productId.equals(GRSDK.getInstance().getEvent7())) {
            event = "event7";
        } else if (productId.equals(GRSDK.getInstance().getEvent8())) {
            event = "event8";
        } else if (productId.equals(GRSDK.getInstance().getEvent9())) {
            event = "event9";
        } else if (productId.equals(GRSDK.getInstance().getEvent10())) {
            event = "event10";
        }

        if (event != null) {
            FireBaseUtils.analyticsCustomEvent(context, event, orderId);
        }
    }

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IllegalArgumentException if encodedPublicKey is invalid
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        // Decodes Base64 text into X.509-encoded key bytes and builds an RSA public key. A
        // malformed key or bad Base64 becomes an IllegalArgumentException, and a missing RSA
        // provider becomes a RuntimeException.
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAG, "Invalid key specification.");
            throw new IllegalArgumentException(e);
        } catch (Base64DecoderException e) {
            Log.e(TAG, "Base64 decoding failed.");
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey  public key associated with the developer account
     * @param signedData signed data from server
     * @param signature  server signature
     * @return true if the data and signature match
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        // Checks a SHA1withRSA signature over signedData encoded with the platform default
        // charset. The signature itself is Base64 text. No exception reaches the caller: every
        // failure, including bad Base64 or a bad key, is logged and returns false.
        Signature sig;
        try {
            sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes());
            if (!sig.verify(Base64.decode(signature))) {
                Log.e(TAG, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.e(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e(TAG, "Signature exception.");
        } catch (Base64DecoderException e) {
            Log.e(TAG, "Base64 decoding failed.");
        }
        return false;
    }
}
