/*
 * Walks the account flows through the SDK's own dialogs: form login, input checks, cancelling, a
 * remembered account, logout back to the form, a lost server, and a password reset by mailed code.
 * Accounts are made on the fake server with account(). The UI is then driven by view id names with
 * type(), tap() and showing(), and results are read from the Login and Logout messages Unity
 * receives. AccountTestBase supplies the account-centre steps and resets the SDK's singleton
 * dialogs after each test.
 */
package com.solsavio.mobile;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.example.ExampleDriver;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.context.ApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AccountLoginTest extends AccountTestBase {

    @Test
    public void formLoginReachesUnityAndShowsTheBall() throws Exception {
        account("player01", "secret01");
        startGame();
        String msg = loginWithForm("player01", "secret01");
        // The Unity message has text before its JSON, so parsing starts at the first brace; data
        // is itself a JSON string.
        JSONObject json = new JSONObject(msg.substring(msg.indexOf('{')));
        assertEquals(10010, json.getInt("code"));
        JSONObject data = new JSONObject(json.getString("data"));
        assertEquals("player01", data.getString("username"));
        // uid must be a positive decimal with no leading zero.
        assertTrue(data.getString("uid").matches("[1-9][0-9]*"));
        assertFalse(data.getString("token").isEmpty());
        assertFalse(data.getString("channelID").isEmpty());
        settle();
        // After a login the float ball is shown.
        assertTrue(showing("img_floatwindows"));
    }

    @Test
    public void shortInputAndWrongPasswordAreRefused() throws Exception {
        account("player02", "secret02");
        startGame();
        GRGameSdkCenter.login();
        waitUntilShowing("gr_account_login_log");
        // A three-letter account is refused with the account check toast before any request; a
        // three-letter password likewise gets the password toast.
        type("gr_account_login_account", "abc");
        type("gr_account_login_password", "secret02");
        tap("gr_account_login_log");
        assertEquals(activity.getString(GrR.string.gr_grAcount_check), ShadowToast.getTextOfLatestToast());
        type("gr_account_login_account", "player02");
        type("gr_account_login_password", "abc");
        tap("gr_account_login_log");
        assertEquals(activity.getString(GrR.string.gr_password_null), ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong password goes to the server, whose message is toasted; no Login
        // reaches Unity and the form stays open.
        type("gr_account_login_password", "wrong02");
        tap("gr_account_login_log");
        waitForToast("wrong password");
        settle();
        assertTrue(unity("Login").isEmpty());
        assertTrue(showing("gr_account_login_log"));
    }

    @Test
    public void closingTheFormCancelsLogin() {
        startGame();
        GRGameSdkCenter.login();
        waitUntilShowing("gr_account_login_log");
        View root = view("gr_account_login_log").getRootView();
        // Back key down then up on the form's window cancels, which Unity receives as code -1,
        // login cancel.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(waitForUnity("Login").endsWith("{\"callbackType\":\"Login\",\"code\":-1,\"data\":\"login cancel\"}"));
        assertFalse(showing("gr_account_login_log"));
    }

    @Test
    public void rememberedAccountSignsInWithoutTheForm() throws Exception {
        account("player03", "secret03");
        startGame();
        loginWithForm("player03", "secret03");
        // The password is remembered, but not in the form typed.
        assertNotEquals("secret03", ImageUtils.getString(activity, "solsavio_password"));
        pause();
        startGame(); // the game restarts its activity in the same process
        GRGameSdkCenter.login();
        // Passing 1 skips the first login's message; the second login arrives without the form
        // being shown.
        String msg = waitForUnityAfter("Login", 1);
        assertTrue(msg, msg.contains("\"code\":10010") && msg.contains("player03"));
        assertFalse(showing("gr_account_login_log"));
    }

    @Test
    public void logoutFromTheMenuReturnsToTheForm() throws Exception {
        account("player04", "secret04");
        startGame();
        loginWithForm("player04", "secret04");
        openCentre();
        // The open centre shows the signed-in account.
        assertTrue(((TextView) view("gr_account_id")).getText().toString().contains("player04"));
        assertTrue(exitFromCentre().endsWith("{\"callbackType\":\"Logout\",\"code\":10010,\"data\":\"logout success\"}"));
        assertFalse(showing("img_floatwindows"));
        pause();
        GRGameSdkCenter.login();
        waitUntilShowing("gr_account_login_log");
        // the server's history of this device fills the form and the "more" popup
        assertEquals("player04", ((TextView) view("gr_account_login_account")).getText().toString());
        tap("gr_account_login_more");
        // The popup opened by "more" is the newest window, and its first child is the list of past
        // accounts.
        ListView list = (ListView) ((ViewGroup) ExampleDriver.windows().get(ExampleDriver.windows().size() - 1)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals("player04", row.getText().toString());
        // choosing it fills in the password the server handed out, which signs in as it is
        type("gr_account_login_account", "");
        type("gr_account_login_password", "");
        // Both fields were cleared first, so this login uses only what the row fills in.
        row.performClick();
        tap("gr_account_login_log");
        assertTrue(waitForUnityAfter("Login", 1).contains("\"code\":10010"));
    }

    /** With the server gone, the check dialog closes and each request reports its failure once. */
    @Test
    public void aLostServerClosesTheCheckDialogAndFailsOnce() {
        startGame();
        server.stop();
        GRGameSdkCenter.login();
        settle();
        // The check dialog shown for login is closed once the request fails, and no form appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(showing("gr_account_login_log"));

        final List<Object> results = new ArrayList<Object>();
        GrRequestCallback callback = new GrRequestCallback() {
            public void onGrRequestFinished(String tag, Object result) {
                results.add(result);
            }
        };
        ApplicationContext.shareContext().privateKey = null;
        GrLoginControl.getInstance().startAutoLogin(activity, "player05", "secret05", true, "int", callback);
        GrLoginControl.getInstance().startGetUserInfoThread(activity, "player05", "sid", "userinfo", callback);
        settle();
        // Each callback runs exactly once: auto login gives -100 and the user info thread gives
        // null.
        assertEquals(Arrays.asList(-100, null), results);
    }

    /** Binds the email through the account centre, as the player would. */
    private void bindEmail(String email) {
        openCentre();
        menuRow("gr_account_center_email").performClick();
        settle();
        type("gr_bindingphone_email_edit", email);
        tap("gr_bindingphone_btn");
        waitForToast("email bound");
        tap("gr_sure_button");
    }

    @Test
    public void aMailedCodeSetsANewPasswordThatSignsIn() throws Exception {
        account("forgot01", "secret01");
        startGame();
        loginWithForm("forgot01", "secret01");
        bindEmail("forgot01@example.com");
        exitFromCentre();
        pause();
        GRGameSdkCenter.login();
        waitUntilShowing("gr_login_forget_password");
        tap("gr_login_forget_password");
        type("gr_forgetpwd_account_dialog", "forgot01");
        // An email other than the bound one is refused with the server's message.
        type("gr_forgetpwd_email_dialog", "other@example.com");
        tap("gr_getcode_forgetpwd_dialog");
        waitForToast("the email is not the one bound to this account");
        type("gr_forgetpwd_email_dialog", "forgot01@example.com");
        tap("gr_getcode_forgetpwd_dialog");
        waitForToast(activity.getString(GrR.string.gr_code_sended));
        // The fake server hands back the code it mailed, as the player would read it.
        type("gr_code_forgetpwd_dialog", server.getMailedCode("forgot01"));
        tap("gr_account_forgetpwd_log_dialog");
        waitUntilShowing("gr_setpwd_log_dialog");
        type("gr_setpwd_account_dialog", "newpass1");
        type("gr_setpwd_password_dialog", "newpass1");
        tap("gr_setpwd_log_dialog");
        waitForToast(activity.getString(GrR.string.gr_reset_pwd_success));
        // The new password is not stored as typed.
        assertNotEquals("newpass1", ImageUtils.getString(activity, "solsavio_password"));
        type("gr_account_login_account", "forgot01");
        type("gr_account_login_password", "newpass1");
        // Counting first makes the wait skip the Login messages from before the reset.
        int before = unity("Login").size();
        tap("gr_account_login_log");
        String msg = waitForUnityAfter("Login", before);
        assertTrue(msg, msg.contains("\"code\":10010") && msg.contains("forgot01"));
    }
}
