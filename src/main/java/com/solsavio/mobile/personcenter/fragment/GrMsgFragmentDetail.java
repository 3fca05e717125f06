/*
 * Shows one message's HTML content in a WebView with a back button, as a layout view shared
 * through getInstance. bindLayout inflates the layout, finds the WebView and button, and
 * configures them. addData then loads the content and, for an unread message, asks SystemService
 * to mark it read, with replies going to the message handler under 10006 or -10000. The back
 * button sends 100073 to the person handler, so both handlers must come through addData before the
 * button is pressed.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.GrLinearLayout;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.model.MsgFragmentJBean;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.Util;

public class GrMsgFragmentDetail extends GrLinearLayout {
	private WebView mMsgContent;
	private Button mMsgBack;
	private MsgFragmentJBean.Datas mData;
	private Handler mPersonHandler;
	private Handler mMsgHandler;
	private Activity mActivity;
	
	/**
	 * A single cached instance, tied to the activity held in mActivity; getInstance replaces it
	 * when called from a different activity.
	 */
	private static GrMsgFragmentDetail mGrMsgFragmentDetail;
	
	/**
	 * One shared view is reused across calls from the same activity; another activity gets a new
	 * one. If it is still attached, every child of its old parent is removed, not only this view,
	 * so it can be added to a new container.
	 */
	public static  GrMsgFragmentDetail getInstance(Activity activity) {
		if (null == mGrMsgFragmentDetail || mGrMsgFragmentDetail.mActivity != activity) {
			mGrMsgFragmentDetail = new GrMsgFragmentDetail(activity);
		}
		if (null != mGrMsgFragmentDetail.getParent()) {
			Log.i("msg detail parent = "+mGrMsgFragmentDetail.getParent());
			ViewGroup parent = (ViewGroup) mGrMsgFragmentDetail.getParent();
			Log.i("msg detail parent group = "+parent);
			parent.removeAllViews();
		}
		return mGrMsgFragmentDetail;
	}
	
	public GrMsgFragmentDetail(Activity activity) {
		super(activity);
		mActivity = activity;
	}
	
	/**
	 * Uses mMsgContent, which findId assigns during bindLayout, so the layout must be inflated
	 * before this is called. The handlers are overwritten on each call, so the latest caller's
	 * handlers get both the read reply and the back click.
	 */
	public void addData(MsgFragmentJBean.Datas data,Handler msgHandler,Handler personHandler) {
		mMsgHandler = msgHandler;
		mPersonHandler = personHandler;
		this.mData = data;
		
		// The content goes in as an HTML string in UTF-8 with no base URL, so relative links and
		// resources in it have nothing to resolve against.
		mMsgContent.loadDataWithBaseURL(null, mData.getContent(), "text/html", "utf-8", null);
		
		// Only a message whose read flag is 0 triggers the read report; any other value skips the
		// network call.
		if (mData.getRead() == 0) {
			SystemService.getInstance().getMsgIsAlreadyRead(GrBaseInfo.gAppId,Util.getDeviceParams(getContext()), mMsgHandler,
					10006, -10000, GrBaseInfo.gSessionObj.getSessionid(),
					mData.getId(), GrAPI.getInstance().grGetAccount(mActivity),
					GrAPI.getInstance().grGetUid());
		}
	}
	
	
	@Override
	public View bindLayout(LayoutInflater inflater) {
		View view = inflater.inflate(GrR.layout.gr_msg_fragment_detail, null);
		// findId must run before setDataToView, which dereferences both fields it sets.
		findId(view);
		setDataToView();
		return view;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setDataToView() {
		mMsgContent.setBackgroundColor(Color.TRANSPARENT);
		mMsgContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mMsgContent.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		mMsgContent.getSettings().setJavaScriptEnabled(true);
		mMsgContent.getSettings().setUseWideViewPort(true);
		mMsgContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mMsgContent.getSettings().setLoadWithOverviewMode(true);
		mMsgContent.requestFocus();
		mMsgContent.setVerticalScrollBarEnabled(true);

		// setTextZoom exists from API 14 on, and 200 doubles the text size. Older versions fall
		// back to the LARGEST text-size preset instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mMsgContent.getSettings().setTextZoom(200);
		} else {
			mMsgContent.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
		}

		mMsgBack.setText("返回");
		mMsgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Posts only a message code with no payload. Which handler receives it depends on
				// the most recent addData call.
				mPersonHandler.sendEmptyMessage(100073);
			}
		});
	}
	
	private void findId(View view) {
		mMsgContent= (WebView) view.findViewById(GrR.id.gr_tv_msg_content_detail);
		mMsgBack = (Button) view.findViewById(GrR.id.gr_tv_msg_back_detail);
	}
	

}
