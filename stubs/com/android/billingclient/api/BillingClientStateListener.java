// Stand-in for the Play Billing library's BillingClientStateListener; not a rebuild of it.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);
}
