/*
 * Shows one of three texts with a copy button, chosen by grTipType. Type 1 shows a stored helper
 * group number with the SDK version, and type 2 shows a stored contact email. Type 0, set by the
 * gift constructor, fetches a gift code from the server on the thread pool. onGrRequestFinished
 * then shows the gift code and reveals the copy button. Copying puts the current code on the
 * clipboard and closes the dialog. In gift mode the adapter's HadCallback is told about the gift
 * and its position.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.personcenter.fragment.adapter.GrGiftFragmentAdapter;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.model.GiftCodeJBean;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

/**
 * 获取激活码的dialog
 */
public class GrGetGiftCodeDialog extends GrSmallDialog {
	private TextView mTitle;

	private TextView mTvContent;

	private Button btnCopy;

	private ImageView mCloseBtn;

	private TextView mVersionText;

	/**
	 * Gift whose id (getHd) is sent in the code request; set only by the gift constructor.
	 */
	private GiftFragmentJBean.GiftDatas giftData;

	private FrameLayout flParent;

	private ViewGroup.LayoutParams mLayoutParams;

	private GrGiftFragmentAdapter.HadCallback hadCallback;

	private int position = 0;//gift在adpter 里的position

	/**
	 * Text the copy button puts on the clipboard. It is filled by updata for types 1 and 2 and by
	 * the response in gift mode.
	 */
	private String code;

	private TextView mTvTip;

	private LinearLayout mProgressBar;

	//激活码的类型 0效果码 1助手群号 2客服邮箱
	private int grTipType = 0;


	/**
	 * Used for types 1 and 2; giftData and hadCallback stay null.
	 */
	public GrGetGiftCodeDialog(Activity context, int grTipType) {
		super(context);
		this.grTipType = grTipType;
	}

	/**
	 * grTipType keeps its default 0, so this dialog runs in gift mode.
	 */
	public GrGetGiftCodeDialog(Activity context, GiftFragmentJBean.GiftDatas data, int position, GrGiftFragmentAdapter.HadCallback callback) {
		super(context);
		this.giftData = data;
		this.hadCallback = callback;
		this.position = position;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// In gift mode the callback runs on every dismiss, including the close button, not only
		// after a copy.
		if (grTipType == 0) {
			hadCallback.hadCopy(giftData, position);
		}
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(GrR.layout.gr_getgiftcode_pop, null);
	}

	@Override
	protected void initView(View view) {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		int width = outSize.x;
		int hight = outSize.y;
		// Sizes come from the shorter side when landscape. Integer division truncates, so a
		// landscape height of 1080 gives 918 by 739. A portrait screen 1080 wide and 2340 tall
		// gives 918 by 842.
		if (width>hight) {//横屏
			mLayoutParams = new LinearLayout.LayoutParams(hight*17/20, hight*137/200);
		}else {//竖屏
			mLayoutParams = new LinearLayout.LayoutParams(width*17/20, hight*36/100);
		}
		mTitle = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text);
		mTvContent = (TextView) view.findViewById(GrR.id.gr_msg_content);
		mTvTip = (TextView) view.findViewById(GrR.id.gr_msg_tip);
		btnCopy = (Button) view.findViewById(GrR.id.gr_msg_copy);
		btnCopy.setOnClickListener(this);
		mCloseBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		flParent = (FrameLayout) view.findViewById(GrR.id.gr_parent_fl);
		flParent.setLayoutParams(mLayoutParams);
		mProgressBar = (LinearLayout) view.findViewById(GrR.id.gr_ll_login_progress);

		mVersionText = (TextView) view.findViewById(GrR.id.gr_kefu_sdkversion);

		mCloseBtn.setVisibility(View.VISIBLE);
		mCloseBtn.setOnClickListener(this);
	}

	@Override
	protected void updata(View view) {
		//grTipType 0效果码 1助手群号 2客服邮箱
		if (grTipType == 1) {
			btnCopy.setVisibility(View.VISIBLE);
			mTitle.setText(getActivity().getString(GrR.string.gr_member_client));
			// Looked up under a stored key; this value is what gets copied.
			code = ImageUtils.getString(getActivity(), "solsavio_facebook_fans");//助手号码
			mTvContent.setText(getContext().getString(GrR.string.gr_client_help_content, code));
			mTvTip.setText(getContext().getString(GrR.string.gr_client_help_tip));
			// Only type 1 fills the version label.
			mVersionText.setText("Y"+ GrAPI.getInstance().getVersion());
			return;
		}
		if (grTipType == 2) {
			btnCopy.setVisibility(View.VISIBLE);
			mTitle.setText(getActivity().getString(GrR.string.gr_member_contact_email));
			code = ImageUtils.getString(getActivity(), "solsavio_contact_email");//客服邮箱
			mTvContent.setText(getContext().getString(GrR.string.gr_contact_content, code));
			mTvTip.setText(getContext().getString(GrR.string.gr_contact_tip, ImageUtils.getString(getActivity(), "solsavio_contact_email")));//客服邮箱
			return;
		}
		//礼包专属码
		mProgressBar.setVisibility(View.VISIBLE);
		mTitle.setText(getActivity().getString(GrR.string.gr_gift_had_title));
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The "giftcode" tag is the requestType that onGrRequestFinished matches on.
				SystemService.getInstance().getGiftCodeData(GrBaseInfo.gAppId,
						Util.getDeviceParams(getActivity()), giftData.getHd(), GrBaseInfo.gSessionObj.getSessionid(),
						GrAPI.getInstance().grGetAccount(getActivity()), GrAPI.getInstance().grGetUid(), "giftcode",
						GrGetGiftCodeDialog.this);
			}
		});
	}


	@Override
	public void onClick(View v) {
		// The button becomes visible in updata for types 1 and 2, and only after the response in
		// gift mode, so code is set by the time it is clicked.
		if (v == btnCopy) {
			ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text", code); //创建内容
			cm.setPrimaryClip(clip);//复制到剪贴版
			if (grTipType == 0) {
				hadCallback.hadCopy(giftData, position);
			}
			ToastUtils.toastShow(getActivity(), getActivity().getString(GrR.string.gr_gift_copy_suc));
			dismiss();
			return;
		}
		if (v == mCloseBtn) {
			dismiss();
			return;
		}
	}

	@Override
	public void onGrRequestFinished(final String requestType, Object responseObj) {
		// Other request types are ignored; the response is cast straight to GiftCodeJBean.
		if ("giftcode".equals(requestType)) {
			btnCopy.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			GiftCodeJBean giftCodeJBean = (GiftCodeJBean) responseObj;
			code = giftCodeJBean.getCode();
			mTvContent.setText(getContext().getString(GrR.string.gr_gift_copy_content, code));
			mTvTip.setText(getContext().getString(GrR.string.gr_gift_copy_tip));
		}
	}
}
