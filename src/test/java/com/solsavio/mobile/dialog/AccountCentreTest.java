/*
 * Opens the account centre through logout() and works through its menu: the account line and menu
 * titles, email binding, password change, the fan page and contact texts, and logout. Menu items
 * are found by their visible title: tapMenu takes a string resource and finds its index among the
 * gr_menu_item_title views that menuTitles reads. Each test registers its own account first, and
 * dropMenu cancels the menu singleton so the next test's activity gets a fresh one. The exit test
 * drives exit() instead and checks the Exit callback and that the activity finishes.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.SdkTestBase;
import com.facebook.login.LoginManager;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.status.GrBaseInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account centre behind logout() and the exit dialog. */
public class AccountCentreTest extends SdkTestBase {

    /** A game keeps one activity; each test here has its own, so the menu singleton goes. */
    @After
    public void dropMenu() {
        GrFloatMenuDialog.cancelDialog();
    }

    /** Opens the account centre the way Unity does, and waves off the bind reminder if it comes. */
    private void openMenu() {
        GRGameSdkCenter.logout();
        // The account line shows the menu is up; settling then lets a bind reminder appear before
        // the check below.
        waitUntilShowing("gr_account_id");
        settle();
        if (showing("gr_tip_dialogfragment_cancel_btn")) tap("gr_tip_dialogfragment_cancel_btn");
    }

    private List<String> menuTitles() {
        List<String> titles = new ArrayList<String>();
        // Reads the nth title until view throws an AssertionError, which marks the end of the
        // menu; the cap of 10 bounds the loop.
        for (int n = 0; n < 10; n++) {
            try {
                titles.add(text(view("gr_menu_item_title", n)));
            } catch (AssertionError end) {
                break;
            }
        }
        return titles;
    }

    private void tapMenu(int title) {
        // The title's index among the visible items picks the row, and the click goes to the
        // title's parent, the whole row.
        int n = menuTitles().indexOf(activity.getString(title));
        ((View) view("gr_menu_item_title", n).getParent()).performClick();
        settle();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing toast text into "null", so equals can run before
                // any toast has been shown.
                return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    private void logoutThroughMenu() {
        // The Logout count is taken first so the wait below returns only a callback from this
        // logout.
        int before = unity("Logout").size();
        openMenu();
        tapMenu(GrR.string.gr_member_logout_tip_title);
        tap("gr_tip_dialogfragment_confirm_btn");
        waitForUnityAfter("Logout", before);
    }

    @Test
    public void menuShowsTheAccountAndFacebookAccountsHaveNoPasswordChange() {
        startGame();
        register("centre01", "secret01");
        openMenu();
        assertEquals(activity.getString(GrR.string.gr_member_account, "centre01"), text(view("gr_account_id")));
        List<String> all = menuTitles();
        // A registered account sees every title from gr_menu_titles, in that order.
        assertEquals(Arrays.asList(activity.getResources().getStringArray(GrR.array.gr_menu_titles)), all);
        // The right title-bar button closes the menu before logoutThroughMenu opens it again.
        tap("gr_dialog_title_bar_button_right");
        logoutThroughMenu();

        // With a signed-in account set, the result handed back below signs in instead of
        // cancelling.
        LoginManager.setSignedInAccount("fb1001", "Fay Book", "fbtoken");
        int before = unity("Login").size();
        GRGameSdkCenter.login();
        waitUntilShowing("gr_account_facebook_log");
        tap("gr_account_facebook_log");
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        // Hands RESULT_OK back for the sign-in screen the Facebook button started.
        shadowOf(activity).receiveResult(r.intent, Activity.RESULT_OK, null);
        waitForUnityAfter("Login", before);
        openMenu();
        // all still holds the registered account's titles; the Facebook account's list is the same
        // minus only the password-change title.
        all.remove(activity.getString(GrR.string.gr_changepwd_title));
        assertEquals(all, menuTitles());
    }

    @Test
    public void bindEmailRefusesABadFormatThenBindsAndShowsTheBoundEmail() {
        startGame();
        register("centre02", "secret02");
        openMenu();
        tapMenu(GrR.string.gr_bindingemail_title);
        type("gr_bindingphone_email_edit", "centre02.example.com");
        tap("gr_bindingphone_btn");
        waitForToast(activity.getString(GrR.string.gr_email_format_error));
        // The button staying enabled is how the test tells that the bad address was refused before
        // any request went out.
        assertTrue("no request went out", view("gr_bindingphone_btn").isEnabled());

        type("gr_bindingphone_email_edit", "centre02@example.com");
        tap("gr_bindingphone_btn");
        waitUntilShowing("gr_sure_button");
        tap("gr_sure_button");
        assertFalse(showing("gr_bindingphone_btn"));
        tap("gr_dialog_title_bar_button_right");

        openMenu();
        // The bound email reaches the session object some time after binding, so the test waits
        // for it before opening the bind page, which then shows it read-only.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "centre02@example.com".equals(GrBaseInfo.gSessionObj.getBindEmail());
            }
        });
        tapMenu(GrR.string.gr_bindingemail_title);
        assertEquals("centre02@example.com", text(view("gr_bindingphone_email_edit")));
        assertFalse(view("gr_bindingphone_email_edit").isEnabled());
        assertFalse(showing("gr_bindingphone_btn"));
    }

    @Test
    public void changePasswordNeedsTheOldOneAndTheNewOneSignsIn() {
        startGame();
        register("centre03", "secret03");
        openMenu();
        tapMenu(GrR.string.gr_changepwd_title);
        type("gr_changepwd_old_pwd", "wrong999");
        type("gr_changepwd_new_pwd", "newpass03");
        tap("gr_changepwd_confirm_btn");
        // The server refuses the wrong old password with this toast and the page stays open for
        // the retry.
        waitForToast("old password is wrong");
        type("gr_changepwd_old_pwd", "secret03");
        tap("gr_changepwd_confirm_btn");
        // The change page closes only on success, so its button disappearing marks the new
        // password as accepted.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !showing("gr_changepwd_confirm_btn");
            }
        });
        tap("gr_dialog_title_bar_button_right");

        logoutThroughMenu();
        // The new password now signs in through the login form.
        assertTrue(loginWithForm("centre03", "newpass03").contains("\"code\":10010"));
    }

    @Test
    public void fanPageAndContactShowTheServersAddressesAndCopyThem() {
        startGame();
        register("centre04", "secret04");
        openMenu();
        tapMenu(GrR.string.gr_member_client);
        // The help text is the string resource filled with the fan page address the server gave.
        assertEquals(activity.getString(GrR.string.gr_client_help_content, "https://www.facebook.com/example-game"),
                text(view("gr_msg_content")));
        tap("gr_dialog_title_bar_button_right");
        tapMenu(GrR.string.gr_member_contact_email);
        assertEquals(activity.getString(GrR.string.gr_contact_content, "service@example.com"), text(view("gr_msg_content")));
        tap("gr_msg_copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the contact address on the clipboard as the first item and closes the
        // dialog.
        assertEquals("service@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(showing("gr_msg_copy"));
    }

    @Test
    public void exitAsksFirstAndConfirmEndsTheGame() {
        startGame();
        GRGameSdkCenter.exit();
        settle();
        // Cancel closes the exit dialog without an Exit callback and without finishing the
        // activity.
        tap("gr_exit_cencal");
        assertFalse(showing("gr_exit_sure"));
        assertTrue(unity("Exit").isEmpty());
        assertFalse(activity.isFinishing());

        GRGameSdkCenter.exit();
        settle();
        tap("gr_exit_sure");
        // Confirming sends exactly this line to Unity, code 10010 with the data text shown.
        assertEquals("UnitySendMessage PlatformManager OnCallback "
                + "{\"callbackType\":\"Exit\",\"code\":10010,\"data\":\"user exit game\"}", unity("Exit").get(0));
        assertTrue(activity.isFinishing());
    }
}
