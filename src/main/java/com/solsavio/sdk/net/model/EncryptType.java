/*
 * Its name(), either no or md5, is sent as the encrypt field.
 */
package com.solsavio.sdk.net.model;

/**
 * How the password of a login request is written: no = as typed, md5 = the md5 digest of it
 * (the form the history list hands out).
 */
public enum EncryptType {
    no, md5
}
