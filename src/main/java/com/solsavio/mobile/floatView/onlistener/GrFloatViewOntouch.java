/*
 * Drags the floating popup window, snaps it to the nearer side on release, and reports the result
 * to GrFloatView through message codes on its handler. One shared instance holds the gesture state
 * and the flags GrFloatView sets: small, menu shown, timer running and recorded position.
 * setGrFloatViewOntouch must be called first, because every touch path uses the handler and window
 * it stores. A release that moved less than 10 px on both axes lets the button's click open the
 * menu, and a longer one is consumed.
 */
package com.solsavio.mobile.floatView.onlistener;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.ScreenUtils;

public class GrFloatViewOntouch implements View.OnTouchListener{

    //手机可视屏幕宽度
    private int screenWidth;
    //手机可视屏幕高度
    private int screenHeight;

    //上下文
    private Context mContext;
    //主线程
    private Handler mHandler;

    //根布局
    private GrFloatView mFloatLayout;


    //是否最小化
    private boolean mIsFloatSmall = false;

    //是否弹出菜单，是则不移动
    private boolean mIsPopShow = false;

    //是否开启线程
    private boolean mIsStartTimer = false;

    private int lastX,lastY; //记录移动的最后的位置
    private int dx,dy;
    private int mScreenX;//悬浮窗口最终的停留位置
    public int mScreenY;

    private boolean isRecordPosition = false;

    private int recordX;
    private int recordY;

    private final int POSITIONLEFT = 10013;
    private final int POSITIONRIGHT = 10022;
    private int mPosition = POSITIONLEFT;
    /**
     * Starts false and is set only on release, so moves are ignored until a gesture has ended. A
     * press on the shrunken button clears it again.
     */
    private boolean mIsSendMsg;
    private static GrFloatViewOntouch instance;

    public GrFloatViewOntouch(){

    }

    /**
     * True until a move happens. A release while it is true keeps mScreenY as it is instead of
     * taking the last dy.
     */
    private boolean isNotMove = true;

    public static GrFloatViewOntouch getInstance(){
        if(instance == null){
            instance = new GrFloatViewOntouch();
        }
        return instance;
    }

    public void setGrFloatViewOntouch(Context mContext, Handler mHandler, GrFloatView mFloatLayout,int parentWidth,int parentHeight){
        this.mHandler = mHandler;
        this.mFloatLayout = mFloatLayout;
        this.mContext = mContext;
        //手机可视屏幕宽度
        this.screenWidth = ScreenUtils.getScreenWidth(mContext);
        //手机可视屏幕高度
        this.screenHeight = ScreenUtils.getScreenHeight(mContext);
        int fullWidth = this.screenWidth;
        int fullHeight = this.screenHeight;
        // Narrows the limits to the visible UI. In landscape the width becomes parentWidth when
        // the side gap is under a quarter of the screen: 2400 wide with parentWidth 2200 leaves
        // 200 < 600, so the width becomes 2200. In portrait, a non-zero smaller parentHeight
        // replaces the height.
        if(fullWidth > fullHeight){
            if(fullWidth > parentWidth && parentWidth != 0){
                //可视UI与屏幕宽度差
                int barWidth = fullWidth - parentWidth;
                if(barWidth < fullWidth / 4){
                    //手机适配，最大宽度
                    this.screenWidth = parentWidth;
                }
            }
        }else{
            if(fullHeight > parentHeight && parentHeight != 0){
                //手机适配，最大高度
                this.screenHeight = parentHeight;
            }
        }

    }

    /**
     * 设置是否初始悬浮按钮大小
     * @param isFloatSmall
     */
    public void setIsFloatSmall(boolean isFloatSmall){
        this.mIsFloatSmall = isFloatSmall;
    }

    /**
     * 是否记录位置
     * @return
     */
    public boolean isRecordPosition() {
        return isRecordPosition;
    }

    public void setRecordPosition(boolean isRecordPosition, int recordX, int recordY) {
        this.isRecordPosition = isRecordPosition;
        this.recordX = recordX;
        this.recordY = recordY;
        // Enabling also sets the current Y and marks that no move has happened, so a tap before
        // any drag snaps at the recorded height.
        if(isRecordPosition){
            mScreenY = recordY;
            isNotMove = true;
        }
    }

    /**
     * 设置是否弹出菜单，是则不移动
     * @param isShow
     */
    public void setIsPopShow(boolean isShow){
        this.mIsPopShow = isShow;
    }

    private Message floatViewToGo(View v,MotionEvent me,Message msg){
        int location[] = new int[2];
        v.getLocationOnScreen(location);

        // Snaps left when the view's on-screen X is under half the width limit. For example, a
        // limit of 1080 and X of 400 gives 400 < 540, so the button goes left at x 0.
        if(location[0] < (screenWidth >> 1))
        {

            mScreenX = 0;
            Log.e("mScreenY : " + mScreenY);
            mFloatLayout.update(mScreenX,mScreenY,-1,-1);
            //记录悬浮按钮的移动得到的坐标
            ImageUtils.share(mContext,"solsavio_float_position",mScreenX + "|" + mScreenY);
            msg.what = POSITIONLEFT;
            mPosition = POSITIONLEFT;
        }else
        {

            // On the right, mScreenX holds the edge itself, while the window is drawn at the edge
            // minus the content height. For example, 1080 and 150 give x 930, saved as 930|y.
            mScreenX = screenWidth;

            //重新测量根布局后再取尺寸
            mFloatLayout.getContentView().measure(0,0);
            int contentHeight = mFloatLayout.getContentView().getHeight();
            int x = mScreenX - contentHeight;
            mFloatLayout.update(x,mScreenY,-1,-1);
            //记录悬浮按钮的移动得到的坐标
            ImageUtils.share(mContext,"solsavio_float_position",x + "|" + mScreenY);
            msg.what = POSITIONRIGHT;

            mPosition = POSITIONRIGHT;
        }
        return msg;
    }

    public void isFloatHint(boolean isFloatHint,int what){
        if(mHandler != null){
            Message msg = mHandler.obtainMessage();
            msg.obj = isFloatHint;
            msg.what = what;
            mHandler.sendMessage(msg);
        }

    }

    public void isStartTimer(boolean isStartTimer){
        this.mIsStartTimer = isStartTimer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Recorded first, so the release judges tap or drag against this gesture's start.
                lastX = (int) motionEvent.getRawX();
                lastY = (int) motionEvent.getRawY();
                // A press on the shrunken button only asks GrFloatView to restore the size and
                // restart its timer. Returning true keeps the press from reaching the button, and
                // clearing mIsSendMsg makes this gesture's moves ignored.
                if(mIsFloatSmall){
                    Message msg = mHandler.obtainMessage();
                    msg.what = 10021;
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                    mIsSendMsg = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // The first move after a timer start stops the shrink countdown via 10023. The
                // flag is cleared so the message is sent only once.
                if(mIsStartTimer){
                    Message msg = mHandler.obtainMessage();
                    msg.what = 10023;
                    mHandler.sendMessage(msg);
                    mIsStartTimer = false;
                }

                if(!mIsSendMsg){
                    return false;
                }
                if(mIsPopShow){
                    return false;
                }
                // Restores recorded coordinates once when the current ones are still 0. Zeroing
                // recordX/recordY makes this one-shot.
                if(isRecordPosition){
                    if(lastX != 0){
                        if(mScreenX == 0 && mPosition == POSITIONRIGHT){
                            if(recordX != 0){
                                mScreenX = recordX;
                                recordX = 0;
                            }

                        }
                    }
                    if(lastY != 0){
                        if(mScreenY == 0){
                            if(recordY != 0){
                                mScreenY = recordY;
                                recordY = 0;
                            }
                        }
                    }


                }
                // The new position is the raw finger offset since the press plus the settled
                // position. For example, a press at 100, a finger at 160 and a settled X of 0 give
                // dx 60.
                dx = (int) motionEvent.getRawX() - lastX + mScreenX;
                dy = (int) motionEvent.getRawY() - lastY + mScreenY;

                // On Android N and above the window is kept inside the long axis, X in landscape
                // and Y in portrait. For example, a height of 2000 and content of 150 cap dy at
                // 1850.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    mFloatLayout.getContentView().measure(0,0);
                    int contentHeight = mFloatLayout.getContentView().getHeight();
                    if(screenWidth > screenHeight){
                        if(dx > screenWidth - contentHeight){
                            dx = screenWidth - contentHeight;
                        }
                    }else {
                        //判断是否超出手机UI的区域，停止拖动
                        if(dy > screenHeight - contentHeight){
                            dy = screenHeight - contentHeight;
                        }
                    }
                }

                mFloatLayout.update(dx,
                        dy,
                        -1,-1);

                isNotMove = false;
                break;
            case MotionEvent.ACTION_UP:
                mIsSendMsg = true;
                // Only a real drag moves the settled Y. A plain tap keeps the recorded or previous
                // Y.
                if(!isNotMove){
                    mScreenY = dy;
                }
                // The snap happens on every release, even a tap. The message's what tells
                // GrFloatView the side, and that case restarts its timer.
                Message msg = floatViewToGo(view,motionEvent,mHandler.obtainMessage());
                if(Math.abs((int)motionEvent.getRawX() - lastX) < 10 &&
                        Math.abs((int)motionEvent.getRawY() - lastY) < 10 ){
                    msg.obj = false;
                    mHandler.sendMessage(msg);
                    //未移动，交给点击事件弹出菜单
                }else {
                    // obj true marks a drag. Returning true consumes the release, so the button's
                    // click does not fire.
                    msg.obj = true;
                    mHandler.sendMessage(msg);
                    return true;
                }

                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Clears position state for the next startFloatView. isRecordPosition and the flags are left
     * as they are.
     */
    public void onDestory(){
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
        mPosition = POSITIONLEFT;
    }
}
