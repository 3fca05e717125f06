/*
 * Shared steps for the account tests on top of SdkTestBase: making an account on the fake server
 * over HTTP, finding account-centre rows, opening and leaving the centre, waiting for a toast, and
 * resetting the SDK's UI singletons after each test. The centre helpers expect a signed-in account
 * with no bound email, since opening the centre expects the bind reminder.
 */
package com.solsavio.mobile;

import android.view.View;
import android.view.ViewGroup;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.SdkTestBase;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.mobile.floatView.GrFloatView;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Steps the account tests share. */
public abstract class AccountTestBase extends SdkTestBase {

    /** Makes an account on the server, as the player would have done on another device. */
    protected void account(String name, String password) throws Exception {
        // Posts a form body to /user/register and checks only that the reply starts with '{';
        // reading the reply is what waits for the request to finish.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/user/register").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("account=" + name + "&password=" + password).getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        assertEquals('{', in.read());
        in.close();
    }

    /** The account centre's row whose image is that drawable. */
    protected View menuRow(String drawable) {
        ViewGroup menu = (ViewGroup) view("gr_rv_menu");
        // Rows are tagged with their drawable's resource id, so the drawable name is turned into
        // an id and matched against each child's tag.
        int img = menu.getResources().getIdentifier(drawable, "drawable", menu.getContext().getPackageName());
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Integer.valueOf(img).equals tolerates untagged rows, whose tag is null.
            if (Integer.valueOf(img).equals(menu.getChildAt(i).getTag())) return menu.getChildAt(i);
        }
        throw new AssertionError("no menu row " + drawable);
    }

    /** Opens the account centre of an account with no email and closes today's bind reminder. */
    protected void openCentre() {
        // logout() is the call that brings up the centre; the reminder in front of it must be
        // cancelled.
        GRGameSdkCenter.logout();
        waitUntilShowing("gr_tip_dialogfragment_cancel_btn");
        tap("gr_tip_dialogfragment_cancel_btn");
    }

    /** In the open account centre: exit -> confirm; returns the Logout message. */
    protected String exitFromCentre() {
        // Counting first makes the wait return only the Logout message this exit causes.
        int before = unity("Logout").size();
        menuRow("gr_account_center_exit").performClick();
        settle();
        tap("gr_tip_dialogfragment_confirm_btn");
        return waitForUnityAfter("Logout", before);
    }

    protected void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Closes what a test left open, through the SDK's own resets (its dialogs are singletons).
     * Robolectric gives each test new window globals, but the float ball's PopupWindow keeps the
     * window manager of the activity it was first shown on, so the test drops that singleton.
     */
    @After
    public void closeDialogs() throws Exception {
        // Dialogs are cleared and the float view destroyed before its instance is nulled; settle
        // and pause then run whatever those calls posted.
        GrLoginControl.clearAllDialog();
        GrFloatMenuDialog.cancelDialog();
        GrFloatView.getInstance().onDestroyFloatView();
        // The instance field is private and static, so it is set to null by reflection with a null
        // receiver.
        Field ball = GrFloatView.class.getDeclaredField("mInstance");
        ball.setAccessible(true);
        ball.set(null, null);
        settle();
        pause();
    }
}
