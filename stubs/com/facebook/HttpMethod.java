// Stand-in for the Facebook SDK's HttpMethod (Graph API requests); not a rebuild of it.
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET; the real enum also has POST and DELETE.
     */
    GET
}
