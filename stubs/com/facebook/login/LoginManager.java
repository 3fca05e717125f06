// Stand-in for the Facebook SDK's LoginManager (Facebook login); not a rebuild of it.
// Logging in starts the login screen for a result (request code LOGIN_REQUEST_CODE) on the given
// activity. When that activity's result reaches the CallbackManager, the account set with
// setSignedInAccount is signed in (onSuccess); with no account set, the login is cancelled
// (onCancel). The result code and data of that activity result are not read.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;
    static final String LOGIN_ACTION = "com.facebook.login.LOGIN";

    private static LoginManager instance;

    private static String accountUserId;
    private static String accountName;
    private static String accountToken;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Test and example hook: the Facebook account that the login screen signs in from now on.
     * A null userId leaves none, so logins are cancelled.
     */
    public static synchronized void setSignedInAccount(String userId, String name, String token) {
        accountUserId = userId;
        accountName = name;
        accountToken = token;
    }

    public void logOut() {
        // This clears only the access token, whereas the SDK's logOut also clears the current
        // Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * A CallbackManager that is not a CallbackManagerImpl fails here with a ClassCastException,
     * whereas the SDK throws FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        finishLogin(callback);
                        return true;
                    }
                });
    }

    /**
     * Permissions are not checked here, whereas the SDK throws FacebookException when given a
     * publish or manage permission.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        System.out.println("Facebook login screen opened, permissions " + permissions);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    private void finishLogin(FacebookCallback<LoginResult> callback) {
        AccessToken token;
        synchronized (LoginManager.class) {
            token = accountUserId == null ? null
                    : new AccessToken(accountToken, accountUserId, accountName);
        }
        if (token == null) {
            System.out.println("Facebook login cancelled");
            callback.onCancel();
            return;
        }
        AccessToken.setCurrentAccessToken(token);
        System.out.println("Facebook login signed in " + token.getUserId());
        callback.onSuccess(new LoginResult(token));
    }
}
