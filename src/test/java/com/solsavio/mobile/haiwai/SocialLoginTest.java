/*
 * Signs in through the Facebook and Google buttons of the login dialog and checks the Login
 * callback Unity gets. signInWith opens the dialog, taps the button and returns RESULT_OK for the
 * sign-in activity it started. With no signed-in account set, that ends in the cancel callback.
 * Once an account is set, the callback carries code 10010 and data matching the SDK's stored user
 * token. A mismatched app key on the server makes sign-in fail with a toast and no callback.
 */
package com.solsavio.mobile.haiwai;

import android.app.Activity;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.SdkTestBase;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.solsavio.game.sdk.GRSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook and Google sign-in from the login dialog, through the sign-in stand-ins and getToken. */
public class SocialLoginTest extends SdkTestBase {

    private static final String CANCEL = "UnitySendMessage PlatformManager OnCallback "
            + "{\"callbackType\":\"Login\",\"code\":-1,\"data\":\"login cancel\"}";

    /** Opens the login dialog, taps the button and hands the sign-in screen's result back. */
    private void signInWith(String button) throws InterruptedException {
        // Pausing keeps a login that is less than a second after the previous one from running.
        pause();
        GRGameSdkCenter.login();
        waitUntilShowing(button);
        tap(button);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
    }

    private JSONObject loginData(String line) throws Exception {
        // The JSON starts at the first brace after the UnitySendMessage prefix, and data is itself
        // a JSON string that is parsed a second time.
        JSONObject message = new JSONObject(line.substring(line.indexOf('{')));
        assertEquals(10010, message.getInt("code"));
        return new JSONObject(message.getString("data"));
    }

    @Test
    public void facebookCancelThenSignIn() throws Exception {
        startGame();
        signInWith("gr_account_facebook_log");
        // With no signed-in account, a RESULT_OK still ends in the cancel callback.
        assertEquals(CANCEL, waitForUnity("Login"));

        LoginManager.setSignedInAccount("fb-1001", "Fay", "fb-token");
        signInWith("gr_account_facebook_log");
        // The 1 skips the cancel callback already seen.
        JSONObject data = loginData(waitForUnityAfter("Login", 1));
        assertEquals(data.getString("uid"), "" + GRSDK.getInstance().getUToken().getUserID());
        assertEquals(data.getString("username"), GRSDK.getInstance().getUToken().getUsername());
    }

    @Test
    public void googleCancelThenSignIn() throws Exception {
        startGame();
        signInWith("gr_account_login_google");
        assertEquals(CANCEL, waitForUnity("Login"));

        GoogleSignIn.setSignedInAccount("g-2002", "gina@example.com", "Gina");
        signInWith("gr_account_login_google");
        JSONObject data = loginData(waitForUnityAfter("Login", 1));
        assertEquals(data.getString("token"), GRSDK.getInstance().getUToken().getToken());
    }

    /** A refused token shows the server's message and signs nobody in. */
    @Test
    public void refusedTokenShowsTheServerMessage() throws Exception {
        // The server's key for 1001 no longer matches the game's, so the token request is refused.
        server.setAppKey("1001", "not-the-game-key");
        startGame();
        GoogleSignIn.setSignedInAccount("g-3003", "gus@example.com", "Gus");
        signInWith("gr_account_login_google");
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("sign error");
            }
        });
        // Settling lets any late callback arrive before checking that none came.
        settle();
        assertTrue(unity("Login").isEmpty());
    }
}
