/*
 * Shows a list of pay ways, asks the server for an order on a worker thread and hands a good order
 * on to the web pay dialog. Each dialog reports to its listener at most once from here: cancel
 * when it closes without an order, failure when the order is refused, and nothing when the order
 * is passed on, since GrRechargeDialog then owns the outcome. Two flags keep this: mOrdering
 * blocks a second order while one is pending, and mHandedOn stops dismiss from sending a second
 * report.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.dialog.GrRechargeDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.personcenter.fragment.GrControlAllPay;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;
import com.solsavio.statistics.util.ToastUtils;

/**
 * The SDK's own pay dialog for channels other than GOOGLESDK: it lists the pay ways that params do
 * not hide, creates the order for the chosen one through GrControlAllPay and opens the order's pay
 * page (pay domain + /pay/h5?orderid=...) in GrRechargeDialog, which reports the outcome. Closing the list reports a cancel; an order
 * that cannot be made reports a failure.
 */
public class GrPayControl {

    /**
     * Only builds the dialog; the caller must show it, and the listener then receives the cancel
     * or failure code from it.
     */
    public static Dialog createPayDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener,
            GRPayParams params) {
        return new PayDialog(activity, listener, params);
    }

    private static class PayDialog extends GrSmallDialog {
        private SolsaVioCallBackListener.OnPayProcessListener mListener;
        private GRPayParams mParams;
        private View mAlipay;
        private View mWechat;
        /**
         * True from a pay-way tap until the order reply arrives; taps in between are ignored, so
         * one visit makes one order.
         */
        private boolean mOrdering = false;
        /**
         * Set once a report has gone out or the order was handed to the next dialog, so dismiss
         * sends the cancel code at most once.
         */
        private boolean mHandedOn = false;

        PayDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener, GRPayParams params) {
            super(activity);
            mListener = listener;
            mParams = params;
        }

        @Override
        public void onStart() {
            onStart(0.75, 0.75);
        }

        @Override
        protected View bindLayout(LayoutInflater inflater, Bundle state) {
            return inflater.inflate(GrR.layout.gr_pay_frame_solsavio, null);
        }

        @Override
        protected void initView(View view) {
            ((TextView) view.findViewById(GrR.id.gr_solsavio_dialog_title_bar_titletext)).setText(GrR.string.gr_pay_center_title);
            ((TextView) view.findViewById(GrR.id.gr_pay_paymoney_solsavio)).setText(String.valueOf(mParams.getPrice()));
            view.findViewById(GrR.id.gr_solsavio_dialog_title_bar_button_close).setOnClickListener(this);
            mAlipay = view.findViewById(GrR.id.gr_pay_solsavio_layout_alipay);
            mWechat = view.findViewById(GrR.id.gr_pay_solsavio_layout_wechat);
            // A hide flag of 1 removes that pay way from the list.
            mAlipay.setVisibility(mParams.getHideAlipay() == 1 ? View.GONE : View.VISIBLE);
            mWechat.setVisibility(mParams.getHideWx() == 1 ? View.GONE : View.VISIBLE);
            mAlipay.setOnClickListener(this);
            mWechat.setOnClickListener(this);
        }

        @Override
        protected void updata(View view) {
        }

        @Override
        public void onClick(final View v) {
            // Views other than the two pay ways, such as the close button, close the dialog, which
            // reports a cancel.
            if (v != mAlipay && v != mWechat) {
                dismiss();
                return;
            }
            if (mOrdering) {
                return;
            }
            mOrdering = true;
            final GrControlAllPay allPay = new GrControlAllPay(getActivity());
            // The order request runs on the pool so that the network wait does not block the UI
            // thread.
            SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (v == mAlipay) {
                        allPay.getAlipayId(mParams.getExtension(), String.valueOf(mParams.getPrice()),
                                mParams.getProductId(), "", "alipay", PayDialog.this);
                    } else {
                        // This call gets the price scaled by 100 and rounded, e.g. 6 becomes "600"
                        // and 0.99 becomes "99", while the other call gets the price text as it
                        // is.
                        allPay.getWechatId(String.valueOf(Math.round(mParams.getPrice() * 100)), mParams.getProductId(),
                                mParams.getExtension(), "", mParams.getRoleName(), "wechat", PayDialog.this);
                    }
                }
            });
        }

        /** The order reply, delivered on the main thread by GrControlAllPay. */
        @Override
        public void onGrRequestFinished(String tag, Object result) {
            // Cleared on every reply, ending the guard that onClick set.
            mOrdering = false;
            if (!isShowing()) {
                // Closed while the order was being made: the cancel is already reported.
                return;
            }
            RechargeWebJavaBean order = (RechargeWebJavaBean) result;
            Log.i("solsavio", tag + " order : " + order);
            // Set before dismiss so that closing here sends no cancel; the outcome below is
            // reported instead.
            mHandedOn = true;
            dismiss();
            // Anything but ret 1, or no reply object, counts as a refused order: a toast shows the
            // server's message when there is one, then the failure code goes out.
            if (order == null || order.getRet() != 1) {
                if (order != null && order.getMsg() != null) {
                    ToastUtils.toastShow(getActivity(), order.getMsg());
                } else {
                    ToastUtils.toastShow(getActivity(), GrR.string.gr_submit_order_failed);
                }
                mListener.sendEmptyMessage(GRReturnCode.GR_COM_PLATFORM_ERROR_PAY_FAIL);
                return;
            }
            // The order is paid on the server's pay page, which reports the outcome.
            mParams.setPayUrl(GRSDK.getInstance().getDomainPay() + "/pay/h5?orderid=" + order.getOrderid());
            // From here GrRechargeDialog holds the listener and reports the pay outcome; this
            // dialog sends nothing more.
            new GrRechargeDialog(getActivity(), mListener, mParams).show();
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // Covers every way the dialog closes, as long as nothing was reported or handed on
            // before.
            if (!mHandedOn) {
                mHandedOn = true;
                mListener.sendEmptyMessage(GRReturnCode.GR_COM_PLATFORM_ERROR_PAY_CANCEL);
            }
        }
    }
}
