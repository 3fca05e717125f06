/*
 * Declares single-method callback interfaces as nested types of one holder class, which has no
 * state or behaviour of its own. Implementations receive status codes, dialog button presses,
 * timer ticks, view-attachment and background flags, or refreshed message and gift data.
 */
package com.solsavio.mobile;

import android.content.DialogInterface;

import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.sdk.net.model.MsgFragmentJBean;

import java.util.Timer;

/**
 *  @category 监听器  接口文件
 */
public class GrListeners {

	public interface OnClickKindChooseListener{
		public void onClickKindChooseListener();
	}
	
	public interface OnPopupMissListener{
		public void onPopupMissListener();
	}

	/**
	 * The meaning of the status values is fixed by the code that calls these listeners, not here.
	 */
	public interface OnLogoutFinishListener {
		public void onLogoutFinishListener(int status);
	}

	public interface OnChangePwdUsePhoneListener {
		public void onChangePwdUsePhoneListener();
	}

	public interface OnPayFinishListener{
		public void onPayFinishListener(int status);
	}

	public interface OnLoginSendListener {
		public void onLoginSendListenr();
	}

	public interface OnGetNoticeListener {
		public void onGetNoticeListener(MsgFragmentJBean jBean);
	}

	public interface OnBindPhoneSucListener {
		public void onBindPhoneSucListener();
	}

	/**
	 * The listener receives the Timer that fired along with each tick.
	 */
	public interface OnOneSecondPassListener{
		public void onOneSecondPassListener(Timer timer);
	}

	/**
	 * The parameters mirror DialogInterface.OnClickListener's onClick(dialog, which).
	 */
	public interface OnDialogSureListener {
		public void onDialogSureListener(DialogInterface dialog, int which);
	}

	public interface OnDialogCencalListener {
		public void onDialogCencalListener(DialogInterface dialog, int which);
	}

	public interface OnViewAttachedToWindowListener {
		/**
		 * Implementations must match this all-lowercase method name exactly.
		 */
		public void onviewattachedtowindowlistener(boolean isAttachedToWindow);
	}

	public interface OnMsgDatasRefreshListener {
		public void onMsgDatasRefreshListener(Object datas);
	}

	public interface OnGiftDatasRefreshListener {
		public void onGiftDatasRefreshListener(GiftFragmentJBean datas);
	}

	public interface OnRunOnBackGroundListener{
		public void onRunOnBackGroundListener(boolean isRunOnBackGround);
	}
	
}
