/*
 * Shows the user's message list in a small dialog. initView sizes the window from the screen and
 * binds the views. updata then shows the progress bar and asks SystemService for the messages,
 * passing mMsgHandler with the codes 10005 and -10000. The handler hides the progress bar on every
 * reply and, on 10005, fills the list from the returned bean. The close button dismisses the
 * dialog.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.personcenter.fragment.adapter.GrMsgFragmentAdapter;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.model.MsgFragmentJBean;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.Util;

import java.util.List;

public class GrMsgDialog extends GrSmallDialog {
	private static final String TAG = "GrMsgDialogFragment";
	private TextView mTitle;
	private ImageView mCloseBtn;
	private ListView mMsgList;
	private GrMsgFragmentAdapter mMsgFragmentAdapter;
	private MsgFragmentJBean mMsgData;
	private List<MsgFragmentJBean.Datas> mList;
	private LinearLayout mPragressBar;
	private TextView tvNoMsg;

	/**
	 * Receives the replies to the getMsgData request made in updata. The progress bar is hidden
	 * before the switch, so it goes away whatever code arrives, including -10000, which otherwise
	 * does nothing.
	 */
	private Handler mMsgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPragressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case -10000:
				break;
			case 10005:// 获取所有消息

				mMsgData = (MsgFragmentJBean) msg.obj;
				mList = mMsgData.getData();
				// Each 10005 reply builds a new adapter and sets it on the list, replacing
				// whatever an earlier reply showed.
				mMsgFragmentAdapter = new GrMsgFragmentAdapter();
				mMsgFragmentAdapter.addData(mList);
				mMsgList.setAdapter(mMsgFragmentAdapter);
				mMsgList.setVisibility(View.VISIBLE);
				// The list is made visible even when it is empty. The no-message text is shown
				// only here and is never hidden again by this class.
				if (mList.size() == 0) {
					tvNoMsg.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}

	};

	public GrMsgDialog(Activity activity) {
		super(activity);
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(GrR.layout.gr_msg, null);
		Log.i(TAG, "onCreateView");
		return view;
	}

	@Override
	protected void initView(View view) {
		int w;
		int h;
		final DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		w = dm.widthPixels;
		h = dm.heightPixels;

		// In landscape the width is 85% of the height and the height wraps its content. In
		// portrait the width is 85% of the width and the height is 45% of the height, so 1080x1920
		// gives 918 by 864 pixels.
		if (w > h) {
			getWindow().setLayout((int) (h * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			getWindow().setLayout((int) (w * 0.85), (h * 45) / 100);
		}
		mTitle = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar_text);
		mCloseBtn = (ImageView) view
				.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		mMsgList = (ListView) view
				.findViewById(GrR.id.gr_listview_fragment_msg);
		mPragressBar = (LinearLayout) view
				.findViewById(GrR.id.gr_ll_login_progress);
		tvNoMsg = (TextView) view.findViewById(GrR.id.gr_tv_no_msg);

		mCloseBtn.setVisibility(View.VISIBLE);
		// The dialog itself is the listener, and onClick dismisses only for the close button.
		mCloseBtn.setOnClickListener(this);
	}

	@Override
	protected void updata(View view) {
		mTitle.setText(GrR.string.gr_member_new_msg);
		mPragressBar.setVisibility(View.VISIBLE);
		// Session id, account and uid are read from GrBaseInfo and GrAPI when the request is made,
		// so the session object must already be set when updata runs.
		SystemService.getInstance().getMsgData(GrBaseInfo.gAppId,Util.getDeviceParams(getActivity()), mMsgHandler, 10005, -10000,
				GrBaseInfo.gSessionObj.getSessionid(),
				GrAPI.getInstance().grGetAccount(getActivity()),
				GrAPI.getInstance().grGetUid());
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseBtn) {
			this.dismiss();
		}
	}
}
