/*
 * Shows a draggable floating button as one shared popup window over an activity, and shrinks it to
 * an edge image about three seconds after the last interaction. GrFloatViewOntouch gets this
 * window and the main-thread handler in initView. It moves the window and posts what codes back to
 * mHandler, which updates visibility, side and menu state and starts or stops the countdown. The
 * Timer counts 100 ms ticks on its own thread and posts view changes to the UI thread.
 * startFloatView must run before any message arrives, because the handler uses the inflated views.
 */
package com.solsavio.mobile.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;

import com.solsavio.mobile.base.GrGUIConcrete;
import com.solsavio.mobile.base.GrGUIObserver;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.floatView.onlistener.GrFloatMenuOnClick;
import com.solsavio.mobile.floatView.onlistener.GrFloatViewOntouch;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.GrFixedPopupWindow;
import com.solsavio.sdk.net.model.GrCheckMsg;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class GrFloatView extends GrFixedPopupWindow implements GrGUIObserver {
    //单例
    private static GrFloatView mInstance;
    //上下文
    private Activity mContext;
    //根布局
    private View mFloatLayout;
    //悬浮按钮图片
    private ImageButton mFloatView;
    //悬浮框消息提示
    private View mMsgState;
    //悬浮按钮点击事件
    private GrFloatMenuOnClick mFloatViewOnClick;

    private Timer mTimer;
    //计时计数
    private int mCnt;
    //是否弹出菜单
    private boolean mIsPopMenuShow;
    //是否悬浮按钮缩小
    private boolean mIsFloatViewSmall;

    private final int POSITIONLEFT = 10013;
    private final int POSITIONRIGHT = 10022;
    //父控件
    private View mParentView;

    private int mPosition = POSITIONLEFT;

    private final int GRCHECKMSG = 8;

    private int msg_count = 0;

    private int parentWidth;
    private int screenWidth;
    private int parentHeight;

    /**
     * Runs on the main looper, so every case may touch views. The what codes are shared with
     * GrFloatViewOntouch, which sends 10013/10022 after snapping and 10021/10023 during a press.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                //隐藏悬浮按钮
                case 10002:
                    mFloatLayout.setVisibility(View.GONE);
                    break;
                //显示悬浮按钮
                case 10017:
                    if(!mIsFloatViewSmall){
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                // Sent by the touch listener after a release snaps to an edge. The side is kept so
                // the timer can re-place the shrunken button on the right.
                case POSITIONLEFT:
                    mPosition = msg.what;
                    startTimer();
                    break;
                case POSITIONRIGHT:
                    mPosition = msg.what;
                    startTimer();
                    break;
                //设置Ontouch回复原来的样子
                case 10021:
                    mFloatView.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn);
                    mIsFloatViewSmall = false;
                    GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;
                //关闭任务
                case 10023:
                    cancelTimer();
                    break;
                case GRCHECKMSG:
                    break;
                //弹出菜单
                case 10020:
                    mIsPopMenuShow = true;
                    GrFloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                //隐藏菜单
                case 10025:
                    mIsPopMenuShow = false;
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case 10024:
                    GrFloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                default:
                    break;
            }
            // Applied after every case, so a case that restarted the timer cannot run the shrink
            // while the menu is open.
            if(mIsPopMenuShow){
                cancelTimer();
            }
        }
    };

    //首次开启计时
    private boolean mIsFirLogin = true;

    /**
     * 单例获取
     * @return 返回自身
     */
    public static GrFloatView getInstance() {
        if (mInstance == null)
            mInstance = new GrFloatView();
        return mInstance;
    }

    /**
     * 初始化开始悬浮界面
     * @param context
     */
    public void startFloatView(Activity context){

        this.mContext = context;
        this.initView();
        startTimer();
    }

    /**
     * 初始化UI
     */
    private void initView(){

        mFloatLayout = LayoutInflater.from(mContext).inflate(GrR.layout.gr_service_floatwindow,null,false);
        mFloatView = mFloatLayout.findViewById(GrR.id.img_floatwindows);
        mMsgState = mFloatLayout.findViewById(GrR.id.gr_floatwindows_msg_state);

        // The decor view's first child anchors showAtLocation and its height becomes the portrait
        // limit. If it is not laid out yet, the height is 0 and the touch listener keeps the full
        // screen height.
        mParentView = ((ViewGroup)mContext.getWindow().getDecorView()).getChildAt(0);
        parentWidth = ImageUtils.getInt(mContext, "solsavio_main_width");
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        parentHeight = mParentView.getHeight();
        mFloatViewOnClick = new GrFloatMenuOnClick(mContext);
        // The touch listener needs the handler and this window before any touch, because it posts
        // to the one and moves the other.
        GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(mContext, mHandler,this,parentWidth,parentHeight);
        mFloatView.setOnTouchListener(GrFloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(mFloatViewOnClick);
        GrGUIConcrete.addObserver(this);
        //开启悬浮按钮
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        // Placed at the left edge, 15 dp from the top. The same point is recorded in the touch
        // listener so its first drag starts from there.
        if(!isShowing()){
            showAtLocation(mParentView,Gravity.LEFT|Gravity.TOP,0,Util.DensityUtil.dip2px(mContext,15.0F));
            GrFloatViewOntouch.getInstance().setRecordPosition(true,0,Util.DensityUtil.dip2px(mContext,15.0F));
        }
    }

    /**
     * 开启计时器
     */
    private void startTimer(){
        // Each start resets the count to 0 and replaces any running timer, so repeated calls only
        // push the shrink further back.
        GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if(mTimer != null)
            mTimer.cancel();

        // After the first start, the touch listener is told a timer is running, so its next move
        // posts 10023 and stops the timer during the drag.
        if(!mIsFirLogin){
            GrFloatViewOntouch.getInstance().isStartTimer(true);
        }else {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        // With delay 0 and period 100 ms, the first tick sets the count to 1 at once, so 28 is
        // reached after 2.7 s and 30 after 2.9 s.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if(mCnt == 28){
                    mIsFloatViewSmall = true;
                    GrFloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                // The Timer thread must not touch views, so the background swap and repositioning
                // are posted to the UI thread through the button.
                if(mCnt >= 30){
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(GrR.drawable.gr_toolbar_normalbtn_left);
                            if(mPosition == POSITIONRIGHT){
                                //直接还原右边悬浮位置
                                //重新测量根布局后再取宽度
                                getContentView().measure(0,0);
                                // Takes 80/162 of the content width as the visible part of the
                                // shrunken button. For example, a 162 px wide view gives 80, so on
                                // a 1080 px screen x is 1000.
                                int contentViewWidth = getContentView().getWidth() * 80 / 162;
                                int x = screenWidth - contentViewWidth;
                                //可视UI宽度小于屏幕宽度
                                if(screenWidth > parentWidth && parentWidth != 0){
                                    //可视UI与屏幕宽度差
                                    int barWidth = screenWidth - parentWidth;
                                    // Example: a 2400 px screen with a 2200 px visible UI leaves a
                                    // 200 px gap, under 600, so x becomes 2200 minus the button
                                    // part and the button sits against the UI edge.
                                    if(barWidth < screenWidth / 4){
                                        //手机适配，按可视UI宽度靠右
                                        x = parentWidth - contentViewWidth;
                                    }
                                }
                                update(x,GrFloatViewOntouch.getInstance().mScreenY,-1,-1);
                            }
                        }
                    });
                    cancelTimer();
                }
            }
        },0,100);
    }

    /**
     * 更换消息
     * @param code
     */
    @JavascriptInterface
    public void grCheckMsg(int code){
        // Can be called from a WebView bridge thread. The code is handed to the main-thread
        // handler in the message's obj.
        Message msg = new Message();
        msg.what = GRCHECKMSG;
        msg.obj = code;
        mHandler.sendMessage(msg);
    }

    /**
     * 关闭计时器
     */
    private void cancelTimer(){
        if(mTimer != null){
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /**
     * 窗口销毁
     */
    public void onDestroyFloatView(){

        // Dismisses the window before resetting shared state. The side returns to left and the
        // touch listener's positions are cleared, so the next startFloatView begins at the left.
        if(this.isShowing()){
            this.dismiss();
        }
        this.mPosition = POSITIONLEFT;
        GrFloatViewOntouch.getInstance().setIsPopShow(false);
        GrFloatViewOntouch.getInstance().onDestory();
        cancelTimer();
        GrGUIConcrete.removeObserver(this);
    }

    @Override
    public void notifyData(Object data) {
        GrGUIConcrete.notifyData(data);
    }

    @Override
    public void OnDataUpdate(Object data) {
        if(data instanceof GrCheckMsg){
            GrCheckMsg grCheckMsg = (GrCheckMsg) data;
            // The unread count is persisted under SOLSAVIO_MSG_COUNT rather than drawn here.
            ImageUtils.share(mContext, "SOLSAVIO_MSG_COUNT", grCheckMsg.getCount());
        }else if(data instanceof String){
            String type = (String)data;
            if(type.equals("SOLSAVIO_MESSAGE_QUERY")){

            }
        }
    }

}
