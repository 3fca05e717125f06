/*
 * Checks the float ball shown after login by feeding MotionEvents to img_floatwindows. It hides on
 * pause, comes back on resume, opens the account centre on a tap and can be turned off by the
 * server. A drag snaps it to the nearer screen edge, stores the spot, and later the idle ball
 * shrinks. touch builds one event at the current uptime, dispatches it and settles, and drag
 * chains down, move and up. ballX and background read the window's x and the drawable's resource.
 */
package com.solsavio.mobile.floatView;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.albenia.ljsn.SdkTestBase;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.mobile.utils.ImageUtils;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball, driven by touch events on img_floatwindows as a finger would. */
public class FloatBallTest extends SdkTestBase {

    /**
     * A game has one activity for its life; here each test has its own, and the ball keeps the
     * window manager of the activity it was first shown on, so the singletons go.
     */
    @After
    public void dropSingletons() throws Exception {
        GrFloatView.getInstance().onDestroyFloatView();
        GrFloatMenuDialog.cancelDialog();
        Field ball = GrFloatView.class.getDeclaredField("mInstance");
        ball.setAccessible(true);
        // Setting the static mInstance to null drops the ball that still holds this test's window
        // manager.
        ball.set(null, null);
    }

    private void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the final 0 is the meta state.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view("img_floatwindows").dispatchTouchEvent(e);
        e.recycle();
        // Settling runs whatever the touch posted, so the checks see its result.
        settle();
    }

    private void drag(int fromX, int toX) {
        touch(MotionEvent.ACTION_DOWN, fromX, 40);
        // Every drag moves the finger from y 40 to y 60, which is why each stored y grows by 20.
        touch(MotionEvent.ACTION_MOVE, toX, 60);
        touch(MotionEvent.ACTION_UP, toX, 60);
    }

    private int ballX() {
        // The x of the root view's window layout params is the ball's position across the screen.
        return ((WindowManager.LayoutParams) view("img_floatwindows").getRootView().getLayoutParams()).x;
    }

    private int background() {
        // This is the resource id the current background drawable was created from, compared
        // against the normal and shrunk drawables.
        return shadowOf(view("img_floatwindows").getBackground()).getCreatedFromResId();
    }

    @Test
    public void ballShowsAfterLoginHidesOnPauseAndTapOpensAccountCentre() {
        startGame();
        register("floater01", "secret01");
        waitUntilShowing("img_floatwindows");
        GrAPI.getInstance().grOnPause(activity);
        settle();
        assertFalse(showing("img_floatwindows"));
        GrAPI.getInstance().grOnResume(activity);
        settle();
        assertTrue(showing("img_floatwindows"));
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // A move of 2 pixels across and 1 down still counts as a tap.
        touch(MotionEvent.ACTION_UP, 12, 11);
        assertTrue(showing("gr_account_id"));
    }

    @Test
    public void serverCanHideTheBall() {
        // The float state is set before startGame so the login that follows already hides the
        // ball.
        server.setFloatState(1);
        startGame();
        register("floater02", "secret02");
        settle();
        assertFalse(showing("img_floatwindows"));
    }

    @Test
    public void dragSnapsToTheNearerEdgeAndTheIdleBallShrinks() {
        startGame();
        register("floater03", "secret03");
        waitUntilShowing("img_floatwindows");
        // The ball takes drags once a first tap has come up; that tap opens the menu.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        GrFloatMenuDialog.getInstance(activity).dismiss();
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        int size = view("img_floatwindows").getRootView().getHeight();
        // The stored y after the first drag is the window's y plus 20, the vertical move of one
        // drag.
        int y = ((WindowManager.LayoutParams) view("img_floatwindows").getRootView().getLayoutParams()).y + 20;

        drag(10, 200);
        assertFalse("a drag is no tap", showing("gr_account_id"));
        // Snapping right puts x at screen width minus the ball size, and the position is stored as
        // "x|y".
        assertEquals(screen - size, ballX());
        assertEquals((screen - size) + "|" + y, ImageUtils.getString(activity, "solsavio_float_position"));
        // Dragging from 300 to 100 snaps the ball to x 0, and y grows another 20, hence y + 20.
        drag(300, 100);
        assertEquals(0, ballX());
        assertEquals("0|" + (y + 20), ImageUtils.getString(activity, "solsavio_float_position"));
        drag(10, 200);
        // Right after a snap the ball has its normal drawable.
        assertEquals(GrR.drawable.gr_toolbar_normalbtn, background());

        // About three seconds after the last snap the ball shrinks, tucked into the right edge.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return background() == GrR.drawable.gr_toolbar_normalbtn_left;
            }
        });
        settle();
        // The shrunk ball keeps 80/162 of its width on screen: a 162-pixel-wide view on a
        // 480-pixel screen gives x = 480 - 162*80/162 = 400.
        assertEquals(screen - view("img_floatwindows").getRootView().getWidth() * 80 / 162, ballX());
        touch(MotionEvent.ACTION_DOWN, 300, 40);
        // A new touch-down restores the normal drawable at once.
        assertEquals(GrR.drawable.gr_toolbar_normalbtn, background());
    }
}
