/*
 * Shows only the gifts the user already holds, swapping a list view and a detail view inside one
 * FrameLayout. updata starts the same "gift" request as GrGiftDialog on the thread pool. The
 * response is filtered to entries whose had flag is 1 and handed to a GrGiftFragmentAdapter.
 * hadCopy serves two callers: the adapter, which passes a gift to open its detail, and the
 * detail's back button, which passes null to return to the list. initView sizes the FrameLayout,
 * while onStart sizes the window through the superclass.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.solsavio.statistics.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GrHadGiftDialog extends GrSmallDialog implements GrGiftFragmentAdapter.HadCallback {
    private static final String TAG = "GrGiftDialog";
    private TextView mTitle;
    private ImageView mCloseBtn;
    private LinearLayout mPragressBar;
    private ListView lvGift;
    private GrGiftFragmentAdapter mAdapter;
    private List<GiftFragmentJBean.GiftDatas> hadList;
    private TextView tvNoGift;
    private ImageView mBackBtn;
    private FrameLayout mFragment;
    private GrGiftFragmentDetail giftFragmentDetail;
    private LinearLayout gr_gift_list;
    private ViewGroup.LayoutParams mLayoutParams;

    public GrHadGiftDialog(Activity context) {
        super(context);
    }

    @Override
    public void onStart() {
        // Passes 0.9 and 0.9 to the superclass's two-argument onStart in place of its default
        // sizing.
        onStart(0.9, 0.9);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_gift, null);
    }

    @Override
    protected void initView(View view) {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int width = outSize.x;
        int hight = outSize.y;
        // Landscape gives a box as wide as the screen height and 137/200 of that height tall; for
        // example, 1920x1080 yields 1080x739. Portrait fills the width and uses 39% of the height,
        // which is 748 for a height of 1920.
        if (width > hight) {
            mLayoutParams = new LinearLayout.LayoutParams(hight, hight * 137 / 200);
        } else {
            mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hight * 39 / 100);
        }
        mTitle = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text);

        mCloseBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        mBackBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        mPragressBar = (LinearLayout) view.findViewById(GrR.id.gr_ll_login_progress);
        gr_gift_list = (LinearLayout) view.findViewById(GrR.id.gr_gift_list);
        lvGift = (ListView) view.findViewById(GrR.id.gr_listview_fragment_gift);
        tvNoGift = (TextView) view.findViewById(GrR.id.gr_tv_no_gift);
        mFragment = (FrameLayout) view.findViewById(GrR.id.gr_personcenter_fragment);
        // Sizing the container once covers both the list and the detail, since both are shown
        // inside it.
        mFragment.setLayoutParams(mLayoutParams);

        mPragressBar.setVisibility(View.VISIBLE);
        mCloseBtn.setVisibility(View.VISIBLE);
        // The title bar's left button stays hidden; going back from a detail uses the detail
        // view's own back button.
        mBackBtn.setVisibility(View.GONE);
        mCloseBtn.setOnClickListener(this);


    }

    @Override
    protected void updata(View view) {
        mTitle.setText(getActivity().getString(GrR.string.gr_gift_had_title));
        // The shared gr_gift layout gets this dialog's own title and empty-list text.
        tvNoGift.setText(getActivity().getString(GrR.string.gr_gift_no_had));
        getGiftData();
    }

    //执行礼包数据请求，结果回调到本dialog
    private void getGiftData() {
        mPragressBar.setVisibility(View.VISIBLE);
        mAdapter = new GrGiftFragmentAdapter(this);
        lvGift.setAdapter(mAdapter);

        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the session id straight from gSessionObj, so a session object must exist
                // before the dialog is updated.
                SystemService.getInstance().getGiftData(GrBaseInfo.gAppId, Util.getDeviceParams(getActivity()), GrBaseInfo.gSessionObj.getSessionid(),
                        GrAPI.getInstance().grGetAccount(getActivity()), GrAPI.getInstance().grGetUid(), "gift", GrHadGiftDialog.this);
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
            if (gift != null) {
                //只保留已领取的礼包
                filterHadData(gift.getData());
                // filterHadData stores its result in hadList, which this size check and the
                // adapter read.
                if (hadList.size() == 0) {
                    tvNoGift.setVisibility(View.VISIBLE);
                }
                mPragressBar.setVisibility(View.GONE);
                lvGift.setVisibility(View.VISIBLE);
                mAdapter.addData(hadList, getActivity());
            } else {
                tvNoGift.setVisibility(View.VISIBLE);
                mPragressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new list on each call, keeping in order the entries whose had value is exactly 1.
     * An empty input gives an empty list, which leads to the no-gift text.
     */
    private List<GiftFragmentJBean.GiftDatas> filterHadData(List<GiftFragmentJBean.GiftDatas> data) {
        hadList = new ArrayList<>();
        for (GiftFragmentJBean.GiftDatas datas : data) {
            if (datas.getHad() == 1) {
                hadList.add(datas);
            }
        }
        return hadList;
    }

    @Override
    public void hadCopy(GiftFragmentJBean.GiftDatas data, int position) {
        // The detail view is shared per Activity, so this dialog registers itself again as its
        // callback on every call.
        giftFragmentDetail = GrGiftFragmentDetail.getInstance(getActivity(), data, this);
        // A view that still has a parent cannot be added again, so that parent is emptied first;
        // removeAllViews also drops the parent's other children.
        if (giftFragmentDetail.getParent() != null) {
            ((ViewGroup) giftFragmentDetail.getParent()).removeAllViews();
        }
        Log.e("solsavio", "data : " + data);
        // Null comes from the detail's back button and restores the list; any other value opens
        // that gift's detail.
        if (data == null) {
            gr_gift_list.setVisibility(View.VISIBLE);
            // Emptying the container first leaves the view added next as its only child.
            mFragment.removeAllViews();
            mFragment.addView(gr_gift_list);
        } else {
            gr_gift_list.setVisibility(View.GONE);
            giftFragmentDetail.changeData(data);
            mFragment.removeAllViews();
            mFragment.addView(giftFragmentDetail);
        }
    }
}
