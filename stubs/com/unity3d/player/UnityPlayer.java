// Stand-in for the Unity engine (the host program that loads this SDK); not a rebuild of it.
// It holds the game's current activity and prints every message the SDK sends to the game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only prints the call, unlike Unity, which delivers the message to the named method on
        // the named GameObject.
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
