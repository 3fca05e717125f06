/*
 * Static fields shared across the SDK: one part writes a value and other parts read it. Each field
 * holds whatever was written last, and starts as null, 0 or false until it is assigned.
 */
package com.solsavio.mobile.status;

import android.content.Context;

import com.solsavio.sdk.net.model.LoginReturn;

/**
 * The SDK's global state: the game's ids, a context, the signed-in session and screen settings.
 */
public class GrBaseInfo {

    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static Context gContext;
    /** The signed-in session, null when nobody is signed in. */
    public static LoginReturn gSessionObj;
    /** An ActivityInfo orientation: 1 portrait, 0 landscape, 4 sensor. */
    public static int screenOrientation;
    public static boolean gIsRestartWhenSwitchAccount;
}
