/*
 * Drives the account dialogs by tapping and typing on resource-id names against the test server,
 * and checks what reaches Unity as Login callbacks. Registering a new name after opening and
 * closing the user agreement signs in. Registering a taken name only shows a toast. The guest
 * helper signs in a new guest and returns its server-given name, and the reminder helper checks
 * the bind reminder text. The last two tests chain these helpers, then rewrite the stored day for
 * the account so the reminder comes back.
 */
package com.solsavio.mobile;

import android.webkit.WebView;
import android.widget.TextView;

import com.albenia.ljsn.GRGameSdkCenter;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.utils.ImageUtils;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterAndGuestTest extends AccountTestBase {

    @Test
    public void registerAfterReadingTheAgreementSignsIn() {
        startGame();
        GRGameSdkCenter.login();
        waitUntilShowing("gr_account_login_reg");
        tap("gr_account_login_reg");
        tap("gr_tv_register_agreement");
        WebView page = (WebView) view("gr_webview_register_agreement");
        // The agreement page is loaded from the test server's base URL, so this check holds
        // whatever port the server is on.
        assertEquals(server.getBaseUrl() + "/agreement/user.html", shadowOf(page).getLastLoadedUrl());
        // The right title-bar button closes the agreement page and leaves the register form open,
        // and the form is filled in next.
        tap("gr_dialog_title_bar_button_right");
        assertFalse(showing("gr_webview_register_agreement"));
        type("gr_account_register_account_dialog", "newbie01");
        type("gr_account_register_password_dialog", "secret01");
        tap("gr_account_register_log_dialog");
        String msg = waitForUnity("Login");
        // The message is also the assertion text, so a failure prints the whole callback; it must
        // carry code 10010 and the new name.
        assertTrue(msg, msg.contains("\"code\":10010") && msg.contains("newbie01"));
        assertEquals(1, unity("Login").size());
    }

    @Test
    public void anExistingAccountIsNotRegisteredAgain() throws Exception {
        account("taken001", "secret01");
        startGame();
        GRGameSdkCenter.login();
        waitUntilShowing("gr_account_login_reg");
        tap("gr_account_login_reg");
        type("gr_account_register_account_dialog", "taken001");
        type("gr_account_register_password_dialog", "another1");
        tap("gr_account_register_log_dialog");
        waitForToast("account already exists");
        // Settling after the toast lets any late callback arrive, so a sign-in that came after the
        // toast would still fail the empty check below.
        settle();
        assertTrue(unity("Login").isEmpty());
        // The register button still showing means the form stayed open for another try.
        assertTrue(showing("gr_account_register_log_dialog"));
    }

    /** Signs in as a new guest and returns the account the server gave. */
    private String guest() {
        GRGameSdkCenter.login();
        waitUntilShowing("gr_account_guest_login_reg");
        tap("gr_account_guest_login_reg");
        final TextView account = (TextView) view("gr_account_fast_register_account_dialog");
        // The guest name comes from the server after the dialog opens, so it is read only once the
        // text view is no longer empty.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return account.getText().length() > 0;
            }
        });
        String name = account.getText().toString();
        tap("gr_account_fast_register_log_dialog");
        String msg = waitForUnity("Login");
        assertTrue(msg, msg.contains("\"code\":10010") && msg.contains(name));
        return name;
    }

    /** Waits for the bind reminder (GrTipDialog type 2). */
    private void reminder() {
        waitUntilShowing("gr_tip_dialogfragment_msg");
        assertEquals(activity.getString(GrR.string.gr_guest_member_tip_content),
                ((TextView) view("gr_tip_dialogfragment_msg")).getText().toString());
    }

    @Test
    public void guestSignsInAsTypeFourWithABindReminder() {
        startGame();
        String name = guest();
        assertTrue(name.startsWith("guest"));
        assertEquals(1, unity("Login").size());
        assertEquals("4", ImageUtils.getString(activity, "solsavio_account_type"));
        reminder();
        // Whole days since the epoch as a string: milliseconds divided by 86400000, so 172800000
        // ms gives "2". The day is stored under a key that ends in the account name.
        String today = "" + System.currentTimeMillis() / 86400000L;
        assertEquals(today, ImageUtils.getString(activity, "solsavio_not_bind_last_time_" + name));
    }

    @Test
    public void theBindReminderComesAtMostOnceADay() {
        startGame();
        String name = guest();
        reminder();
        tap("gr_tip_dialogfragment_cancel_btn");
        pause();
        GRGameSdkCenter.login(); // the stored guest signs in again the same day
        // The 1 is the number of Login callbacks already seen, so this waits for the second one.
        waitForUnityAfter("Login", 1);
        settle();
        // The stored day equals today, so the same-day login shows no reminder.
        assertFalse(showing("gr_tip_dialogfragment_msg"));
        long yesterday = System.currentTimeMillis() / 86400000L - 1;
        // Storing yesterday's day number under the account's key makes it differ from today, so
        // the next login shows the reminder again.
        ImageUtils.share(activity, "solsavio_not_bind_last_time_" + name, "" + yesterday);
        pause();
        GRGameSdkCenter.login();
        waitForUnityAfter("Login", 2);
        reminder();
    }
}
