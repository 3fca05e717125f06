/*
 * Displays one gift's details in a view kept as a single static instance per Activity. The gift
 * data and back callback are also held in static fields shared by all callers. A caller gets the
 * view from getInstance and then calls changeData, which fills the text views and wires the copy
 * and back buttons. This needs the view fields that bindLayout found. The back button reports to
 * the callback with null data and position 0, which the caller treats as a request to leave the
 * detail.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsavio.mobile.base.GrLinearLayout;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.personcenter.fragment.adapter.GrGiftFragmentAdapter;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.statistics.util.ToastUtils;

/**
 * 礼包详情页
 */
public class GrGiftFragmentDetail extends GrLinearLayout {
    private TextView mGiftName;
    private TextView mGiftSurplusNum;
    private TextView mGiftDeadLine;
    private TextView mGiftContent;
    private TextView mTv_GetGift;
    private TextView mTvCode;
    private TextView mBtn_Back;
    private TextView mTvCopy;
    private Activity mActivity;
    /**
     * Static, so the click handlers read whichever gift was set last when they run, not the one
     * current when they were wired.
     */
    private static GiftFragmentJBean.GiftDatas mGiftDatas;
    private static GrGiftFragmentAdapter.HadCallback mCallback;
    private static GrGiftFragmentDetail mGrGiftFragmentDetail;

    /**
     * The view is built on the first call and again for another Activity, which it keeps for
     * string and clipboard use. Later calls only replace the data and the callback.
     */
    public static GrGiftFragmentDetail getInstance(Activity activity, GiftFragmentJBean.GiftDatas datas, GrGiftFragmentAdapter.HadCallback callback) {
        if (mGrGiftFragmentDetail == null || mGrGiftFragmentDetail.mActivity != activity) {
            mGrGiftFragmentDetail = new GrGiftFragmentDetail(activity);
        }
        mGiftDatas = datas;
        mCallback = callback;
        return mGrGiftFragmentDetail;
    }

    public GrGiftFragmentDetail(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Replaces the shared data and refills every view; the view fields must already have been set
     * by bindLayout through findId.
     */
    public void changeData(GiftFragmentJBean.GiftDatas data) {
        mGiftDatas = data;
        setDataToView();
    }

    @Override
    public View bindLayout(LayoutInflater inflater) {
        View view = inflater.inflate(GrR.layout.gr_gift_fragment_detail, null);
        findId(view);
        return view;
    }

    private void setDataToView() {
        mGiftName.setText(mGiftDatas.getName());
        // Each line is a formatted string resource with one gift field as its argument; for
        // example, the remaining count fills gr_gift_surplus.
        mGiftSurplusNum.setText(mActivity.getString(GrR.string.gr_gift_surplus, mGiftDatas.getNum()));
        mGiftDeadLine.setText(mActivity.getString(GrR.string.gr_gift_deadline, mGiftDatas.getE_date()));
        mGiftContent.setText(mActivity.getString(GrR.string.gr_gift_content, mGiftDatas.getContent()));
        mTv_GetGift.setText(mActivity.getString(GrR.string.gr_gift_use, mGiftDatas.getUsage()));
        mTvCode.setText(mActivity.getString(GrR.string.gr_gift_code_had, mGiftDatas.getCode()));
        // Listeners are set again on every data change, and each assignment replaces the earlier
        // listener on the same view.
        mTvCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the gift code on the clipboard under the label "text" and confirms with a
                // toast.
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", mGiftDatas.getCode()));
                ToastUtils.toastShow(mActivity, mActivity.getString(GrR.string.gr_gift_copy_suc));
            }
        });
        mBtn_Back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null data with position 0 tells the callback to return to the list instead of
                // opening a gift.
                mCallback.hadCopy(null, 0);
            }
        });
    }

    private void findId(View view) {
        mGiftName = (TextView) view.findViewById(GrR.id.gr_tv_gift_name_detail);
        mGiftSurplusNum = (TextView) view.findViewById(GrR.id.gr_tv_gift_surplus_detail);
        mGiftDeadLine = (TextView) view.findViewById(GrR.id.gr_tv_gift_deadline_detail);
        mGiftContent = (TextView) view.findViewById(GrR.id.gr_tv_gift_content_detail);
        mTv_GetGift = (TextView) view.findViewById(GrR.id.gr_tv_gift_getgift_detail);
        // mTvCode shows the code text, while mTvCopy is the view that triggers the copy in
        // setDataToView.
        mTvCode = (TextView) view.findViewById(GrR.id.gr_btn_lookforgamecode_port);
        mTvCopy = (TextView) view.findViewById(GrR.id.gr_btn_getgift);
        mBtn_Back = (TextView) view.findViewById(GrR.id.gr_tv_back_detail);
        // The back label is a fixed string set here rather than a resource.
        mBtn_Back.setText("返回上一页");
    }
}
