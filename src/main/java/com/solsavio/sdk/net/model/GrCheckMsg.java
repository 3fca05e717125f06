/*
 * One read-only count, which reads 0 when nothing sets it.
 */
package com.solsavio.sdk.net.model;

/**
 * Count of the user's unread messages.
 */
public class GrCheckMsg {
    private int count;

    public int getCount() {
        return count;
    }
}
