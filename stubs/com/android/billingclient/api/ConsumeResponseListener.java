// Stand-in for the Play Billing library's ConsumeResponseListener; not a rebuild of it.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
