/*
 * Turns message records into list rows and opens each one on tap. getView binds the fields and
 * captures the row's record and hosting activity in a click listener. openDetail then wraps the
 * detail view in a new title-less dialog and hands it two main-thread handlers. It flips the
 * record's read flag and refreshes the list before showing the dialog.
 */
package com.solsavio.mobile.personcenter.fragment.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.personcenter.fragment.GrMsgFragmentDetail;
import com.solsavio.sdk.net.model.MsgFragmentJBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Message rows with a read or unread mark. A row opens the message in GrMsgFragmentDetail, shown
 * in a dialog of its own that its back button (handler message 100073) closes, and shows as read
 * from then on.
 */
public class GrMsgFragmentAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until addData; addData keeps the given list by reference.
     */
    private List<MsgFragmentJBean.Datas> mList = new ArrayList<>();

    public void addData(List<MsgFragmentJBean.Datas> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent's context is used, so no activity has to be passed in.
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(GrR.layout.gr_listview_fragment_personcenter_msg, parent, false);
        }
        // A read flag of 0 selects the unread icon below; any other value counts as read.
        final MsgFragmentJBean.Datas data = mList.get(position);
        ((ImageView) convertView.findViewById(GrR.id.gr_msg_img)).setImageResource(
                data.getRead() == 0 ? GrR.drawable.gr_msg_notice : GrR.drawable.gr_msg_notice_already);
        ((TextView) convertView.findViewById(GrR.id.gr_tv_msg_title)).setText(data.getTitle());
        ((TextView) convertView.findViewById(GrR.id.gr_tv_msg_date)).setText(data.getDate());
        ((TextView) convertView.findViewById(GrR.id.gr_tv_msg_author))
                .setText(context.getString(GrR.string.gr_msg_author, data.getAuthor()));
        // Resolved once per bind, not per click, and captured by the listener.
        final Activity activity = findActivity(context);
        convertView.findViewById(GrR.id.gr_msg_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(activity, data);
            }
        });
        return convertView;
    }

    private void openDetail(Activity activity, MsgFragmentJBean.Datas data) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frame = new FrameLayout(activity);
        GrMsgFragmentDetail detail = GrMsgFragmentDetail.getInstance(activity);
        frame.addView(detail);
        dialog.setContentView(frame);
        // Only message 100073 closes the dialog; any other message to this handler is ignored.
        Handler personHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100073) {
                    dialog.dismiss();
                }
            }
        };
        // The read report's answer (10006 / -10000) needs no action: the row is marked below.
        detail.addData(data, new Handler(Looper.getMainLooper()), personHandler);
        // Marked read before the dialog opens, so when the list redraws, the row already shows the
        // read icon without waiting for the server.
        data.setRead(1);
        notifyDataSetChanged();
        dialog.show();
        // The dialog takes 90% of the screen, for example 972x1728 on a 1080x1920 display.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        dialog.getWindow().setLayout(dm.widthPixels * 9 / 10, dm.heightPixels * 9 / 10);
    }

    private static Activity findActivity(Context context) {
        // Walks down the ContextWrapper chain until it finds an Activity or a context that wraps
        // nothing further.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The chain must end in an Activity; any other context makes this cast throw
        // ClassCastException.
        return (Activity) context;
    }
}
