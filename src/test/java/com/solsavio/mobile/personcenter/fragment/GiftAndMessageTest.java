/*
 * Drives the account centre through its views under Robolectric. Each test starts the game,
 * registers an account and opens a menu entry by its shown title. It then reads rows through their
 * adapters and checks dialogs, the clipboard or the web view. The gift test uses two accounts and
 * checks per-gift codes, the taken state on reopening, a repeated request and a gift with no codes
 * left. The message test checks the HTML given to the detail page, the read flag and icon after
 * reopening, and the detail view's activity after a restart.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.albenia.ljsn.GRGameSdkCenter;
import com.albenia.ljsn.SdkTestBase;
import com.solsavio.mobile.base.GR;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.mobile.dialog.GrGetGiftCodeDialog;
import com.solsavio.mobile.personcenter.fragment.adapter.GrGiftFragmentAdapter;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.sdk.net.model.MsgFragmentJBean;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Gifts and messages, reached through the account centre. */
public class GiftAndMessageTest extends SdkTestBase {

    @After
    public void dropMenu() {
        // @After runs even when an assertion fails, so the cancel happens whatever stopped the
        // test; the second test also calls this method itself before restarting the game.
        GrFloatMenuDialog.cancelDialog();
    }

    /** Opens the account centre as Unity does and the menu item with that title. */
    private void openFromMenu(int title) {
        GRGameSdkCenter.logout();
        // The code waits for gr_account_id to show after the call rather than assuming the view is
        // already drawn.
        waitUntilShowing("gr_account_id");
        settle();
        // A tip dialog may cover the menu; it is cancelled only when present, so the loop below
        // can reach the items.
        if (showing("gr_tip_dialogfragment_cancel_btn")) tap("gr_tip_dialogfragment_cancel_btn");
        // Precondition: the title must be a menu item, because the loop has no exit other than a
        // match.
        for (int n = 0; ; n++) {
            // Titles are compared with the activity's string for that id, so the match follows the
            // current locale; the click goes to the title's parent, the whole row.
            if (text("gr_menu_item_title", n).equals(activity.getString(title))) {
                ((View) view("gr_menu_item_title", n).getParent()).performClick();
                return;
            }
        }
    }

    private String text(String id, int n) {
        return ((TextView) view(id, n)).getText().toString();
    }

    private Object item(String list, int n) {
        // Reads the adapter, not the drawn rows, so it returns the data object the list was filled
        // with.
        return ((ListView) view(list)).getAdapter().getItem(n);
    }

    private void waitForText(final String id, final String expected) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // showing(id) comes first, so the && short-circuit keeps text() from being read
                // before the view exists.
                return showing(id) && text(id, 0).equals(expected);
            }
        });
    }

    /** Taps a gift row's button and returns what the code dialog shows. */
    private String getCode(int row) {
        view("gr_btn_lookforgamecode", row).performClick();
        // gr_msg_copy showing marks the code dialog as up before its content is read.
        waitUntilShowing("gr_msg_copy");
        return text("gr_msg_content", 0);
    }

    private String shown(String code) {
        // The expected text puts the code into the gr_gift_copy_content format, so checks don't
        // depend on that format's wording.
        return activity.getString(GrR.string.gr_gift_copy_content, code);
    }

    @Test
    public void giftCodeIsHandedOutOnceCopiedAndShownTaken() {
        startGame();
        register("gifter01", "secret01");
        openFromMenu(GrR.string.gr_gift_title);
        waitUntilShowing("gr_tv_gift_name");
        assertEquals("Starter pack", text("gr_tv_gift_name", 0));
        assertEquals(activity.getString(GR.string(activity, "gr_screens_gift_get")), text("gr_btn_lookforgamecode", 0));
        assertEquals(shown("STARTA1B2"), getCode(0));
        // The clipboard gets the bare code, not the formatted text the dialog shows, and the
        // dialog closes.
        tap("gr_msg_copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("STARTA1B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(showing("gr_msg_copy"));
        assertEquals(activity.getString(GrR.string.gr_gift_code), text("gr_btn_lookforgamecode", 0));
        // Row 1 gives a different code, so codes are kept per gift.
        assertEquals(shown("FANS7788"), getCode(1));
        // One tap closes the code dialog, as between the last two getCode calls; the second leaves
        // the gift list.
        tap("gr_dialog_title_bar_button_right");
        tap("gr_dialog_title_bar_button_right");

        // Opened again, the list from the server says taken, and asking again gives the same code.
        openFromMenu(GrR.string.gr_gift_title);
        waitUntilShowing("gr_tv_gift_name");
        assertEquals(activity.getString(GrR.string.gr_gift_code), text("gr_btn_lookforgamecode", 0));
        GiftFragmentJBean.GiftDatas taken = (GiftFragmentJBean.GiftDatas) item("gr_listview_fragment_gift", 0);
        // had is 1 for a gift this account has already taken.
        assertEquals(1, taken.getHad());
        // The dialog is built directly with the taken row and a callback that does nothing, to see
        // what a repeat request returns without using the row's button.
        new GrGetGiftCodeDialog(activity, taken, 0, new GrGiftFragmentAdapter.HadCallback() {
            public void hadCopy(GiftFragmentJBean.GiftDatas data, int position) {
            }
        }).show();
        waitUntilShowing("gr_msg_copy");
        assertEquals(shown("STARTA1B2"), text("gr_msg_content", 0));

        // Another player gets another code, and nothing from a gift whose codes are all gone.
        tap("gr_dialog_title_bar_button_right");
        tap("gr_dialog_title_bar_button_right");
        // Signing out goes through the entry with the logout tip title and its confirm button
        // before the next account registers.
        openFromMenu(GrR.string.gr_member_logout_tip_title);
        settle();
        tap("gr_tip_dialogfragment_confirm_btn");
        waitForUnity("Logout");
        register("gifter02", "secret02");
        openFromMenu(GrR.string.gr_gift_title);
        waitUntilShowing("gr_tv_gift_name");
        // The second account gets its own code for the same gift, not STARTA1B2.
        assertEquals(shown("STARTC3D4"), getCode(0));
        tap("gr_dialog_title_bar_button_right");
        // An exhausted gift's message fills the same format as a code, so shown() builds the
        // expected text.
        assertEquals(shown("all codes of this gift are given out"), getCode(1));
    }

    @Test
    public void messageOpensItsHtmlAndIsMarkedRead() {
        startGame();
        register("reader01", "secret01");
        openFromMenu(GrR.string.gr_member_new_msg);
        waitForText("gr_tv_msg_title", "Welcome");
        assertEquals(0, ((MsgFragmentJBean.Datas) item("gr_listview_fragment_msg", 0)).getRead());
        tap("gr_msg_item");
        WebView page = (WebView) view("gr_tv_msg_content_detail");
        // The HTML must match exactly the data last passed to loadDataWithBaseURL, as the
        // Robolectric shadow recorded it.
        assertEquals("<h3>Welcome!</h3><p>Thank you for playing. Take your <b>starter pack</b> in the gift centre.</p>",
                shadowOf(page).getLastLoadDataWithBaseURL().data);
        tap("gr_tv_msg_back_detail");
        assertFalse(showing("gr_tv_msg_content_detail"));
        tap("gr_dialog_title_bar_button_right");

        openFromMenu(GrR.string.gr_member_new_msg);
        waitForText("gr_tv_msg_title", "Welcome");
        // After reopening, only the opened message has read set to 1; the second stays 0.
        assertEquals(1, ((MsgFragmentJBean.Datas) item("gr_listview_fragment_msg", 0)).getRead());
        assertEquals(0, ((MsgFragmentJBean.Datas) item("gr_listview_fragment_msg", 1)).getRead());
        // The row icon is checked by the resource it was created from.
        assertEquals(GrR.drawable.gr_msg_notice_already,
                shadowOf(((ImageView) view("gr_msg_img", 0)).getDrawable()).getCreatedFromResId());

        // After the game restarts its activity, a message opens in a view of the new one.
        tap("gr_dialog_title_bar_button_right");
        // The menu is cancelled here because @After would only run at the end of the test.
        dropMenu();
        startGame();
        pause();
        GRGameSdkCenter.login(); // the remembered account signs in
        waitForUnityAfter("Login", 1);
        openFromMenu(GrR.string.gr_member_new_msg);
        waitForText("gr_tv_msg_title", "Welcome");
        tap("gr_msg_item");
        // activity now refers to the restarted activity, and the detail view must be built in it.
        assertSame(activity, view("gr_tv_msg_content_detail").getContext());
    }
}
