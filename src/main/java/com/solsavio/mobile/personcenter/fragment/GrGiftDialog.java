/*
 * Shows a dialog listing the gifts for the current session. initView sizes the window and finds
 * the views, and updata reads the session id and starts a background gift request. The response
 * fills a GrGiftFragmentAdapter on the UI thread. The dialog is both the request callback,
 * matching responses by the action tag "gift", and the adapter's callback, marking a gift as taken
 * when hadCopy fires. giftLists is only assigned once a non-null response is handled, so hadCopy
 * relies on that having happened first.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.personcenter.fragment.adapter.GrGiftFragmentAdapter;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

import java.util.List;

public class GrGiftDialog extends GrSmallDialog implements GrGiftFragmentAdapter.HadCallback {
    private static final String TAG = "GrGiftDialog";
    private TextView mTitle;
    private ImageView mCloseBtn;
    private LinearLayout mProgressBar;
    private ListView lvGift;
    private GrGiftFragmentAdapter mAdapter;
    private List<GiftFragmentJBean.GiftDatas> giftLists;
    private TextView tvNoGift;

    public GrGiftDialog(Activity context) {
        super(context);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_gift, null);
    }

    @Override
    protected void initView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int hight = dm.heightPixels;
        // Landscape uses 85% of the screen height as the width and wraps the content height.
        // Portrait uses 85% of the width and 45% of the height; for example, a 1080x1920 screen
        // gives 918x864.
        if (width > hight) {
            getWindow().setLayout((int) (hight * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) (width * 0.85), hight * 45 / 100);
        }
        mTitle = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text);

        mCloseBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        mProgressBar = (LinearLayout) view.findViewById(GrR.id.gr_ll_login_progress);
        lvGift = (ListView) view.findViewById(GrR.id.gr_listview_fragment_gift);
        tvNoGift = (TextView) view.findViewById(GrR.id.gr_tv_no_gift);


        mProgressBar.setVisibility(View.VISIBLE);
        mCloseBtn.setVisibility(View.VISIBLE);

        // Clicks come back to onClick, which reacts only to the close button.
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    protected void updata(View view) {
        mTitle.setText(getActivity().getString(GrR.string.gr_gift_title));
        // Defaults to an empty string when no session object exists; getGiftData treats that value
        // as logged out.
        String sessionId = "";
        if (GrBaseInfo.gSessionObj != null) {
            sessionId = GrBaseInfo.gSessionObj.getSessionid();
        }
        getGiftData(sessionId);
    }

    //执行礼包数据请求，结果回调到本dialog
    private void getGiftData(final String sessionid) {
        mProgressBar.setVisibility(View.VISIBLE);
        // A new adapter is installed before the session check, so it replaces whatever adapter the
        // list had, even when no request follows.
        mAdapter = new GrGiftFragmentAdapter(this);
        lvGift.setAdapter(mAdapter);
        if (sessionid.equals("")) {
            // With no session, a relogin toast is shown and the method returns before any request
            // is queued.
            ToastUtils.toastShow(getActivity(), GrR.string.gr_please_relogin);
            return;
        }
        // The network call runs on the shared thread pool. The action "gift" and this dialog as
        // callback route the response back to onGrRequestFinished.
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                SystemService.getInstance().getGiftData(GrBaseInfo.gAppId, Util.getDeviceParams(getActivity()), sessionid,
                        GrAPI.getInstance().grGetAccount(getActivity()), GrAPI.getInstance().grGetUid(),
                        "gift", GrGiftDialog.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {//关闭dialog
            dismiss();
        }
    }

    @Override
    public void onGrRequestFinished(String action, Object responseObject) {
        if (action.equals("gift")) {//礼包请求返回数据
            final GiftFragmentJBean gift = (GiftFragmentJBean) responseObject;
            // Logs the looper of the thread delivering the response, for comparison with the one
            // logged inside the posted runnable.
            Log.e("solsavio", "loop1 : " + Looper.myLooper());
            // View changes are posted to the Activity's UI thread because the request was started
            // from a pool thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        Log.e("solsavio", "loop2 : " + Looper.myLooper());
                        if (gift != null) {
                            //初步解析
                            giftLists = gift.getData();
                            // An empty list shows the no-gift text, but the list is still made
                            // visible and passed to the adapter.
                            if (giftLists.size() == 0) {
                                tvNoGift.setVisibility(View.VISIBLE);
                            }
                            mProgressBar.setVisibility(View.GONE);
                            lvGift.setVisibility(View.VISIBLE);
                            mAdapter.addData(giftLists, getActivity());
                        } else {
                            // A null response shows the no-gift text and hides the progress bar.
                            tvNoGift.setVisibility(View.VISIBLE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                }
            });

        }
    }

    @Override
    public void hadCopy(GiftFragmentJBean.GiftDatas data, int position) {
        // Sets had to 1 on the stored entry at the adapter's position, so the position must index
        // giftLists as it was given to addData. The refresh then redraws the rows.
        giftLists.get(position).setHad(1);
        mAdapter.notifyDataSetChanged();
    }
}
