/*
 * Adds nothing to GRSDKParams except its type, so domain values are read back the same way as the
 * developer params.
 */
package com.solsavio.game.sdk;

import java.util.Map;

/**
 * The server base URLs (DOMAIN, DOMAINS, DOMAIN_MSDK, DOMAIN_TJ, DOMAIN_PAY) from the shipped
 * domain config.
 */
public class GRSDKDomain extends GRSDKParams {

    public GRSDKDomain(Map<String, String> values) {
        super(values);
    }
}
