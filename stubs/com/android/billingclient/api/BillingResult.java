// Stand-in for the Play Billing library's BillingResult; not a rebuild of it.
package com.android.billingclient.api;

/**
 * Holds only the code; the library's also carries a debug message.
 */
public final class BillingResult {

    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static final class Builder {
        private int responseCode;

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(responseCode);
        }
    }
}
