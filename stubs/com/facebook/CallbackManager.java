// Stand-in for the Facebook SDK's CallbackManager (Facebook login); not a rebuild of it.
// The game's activity hands its results to it; the login result goes to the registered callback.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
