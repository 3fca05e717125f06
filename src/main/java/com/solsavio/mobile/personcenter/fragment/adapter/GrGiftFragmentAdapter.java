/*
 * Binds gift records to list rows showing the app icon, name, remaining count and deadline.
 * addData swaps in a new list along with the activity used for inflating. Each row's button and
 * row area share one click action that branches on the gift's had flag.
 */
package com.solsavio.mobile.personcenter.fragment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.mobile.base.GR;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.dialog.GrGetGiftCodeDialog;
import com.solsavio.sdk.net.model.GiftFragmentJBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift rows. A row's action opens the get-code dialog for a gift not yet taken, and hands a taken
 * gift (had == 1) to the callback.
 */
public class GrGiftFragmentAdapter extends BaseAdapter {

    private HadCallback mCallback;
    /**
     * Starts empty, so getCount is 0 and getView is never asked for a row before addData has also
     * set mActivity.
     */
    private List<GiftFragmentJBean.GiftDatas> mList = new ArrayList<>();
    private Activity mActivity;

    public GrGiftFragmentAdapter(HadCallback callback) {
        mCallback = callback;
    }

    public void addData(List<GiftFragmentJBean.GiftDatas> list, Activity activity) {
        // The given list is kept by reference, not copied; later changes to it show after the next
        // notifyDataSetChanged.
        mList = list;
        mActivity = activity;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, but every field below is reset, so nothing from its
        // previous gift remains.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(GrR.layout.gr_listview_fragment_personcenter_gift, parent, false);
        }
        final GiftFragmentJBean.GiftDatas data = mList.get(position);
        ((ImageView) convertView.findViewById(GrR.id.gr_gift_gameicon))
                .setImageDrawable(mActivity.getApplicationInfo().loadIcon(mActivity.getPackageManager()));
        ((TextView) convertView.findViewById(GrR.id.gr_tv_gift_name)).setText(data.getName());
        ((TextView) convertView.findViewById(GrR.id.gr_tv_gift_surplus))
                .setText(mActivity.getString(GrR.string.gr_gift_surplus, data.getNum()));
        ((TextView) convertView.findViewById(GrR.id.gr_tv_gift_deadline))
                .setText(mActivity.getString(GrR.string.gr_gift_deadline, data.getE_date()));
        TextView button = (TextView) convertView.findViewById(GrR.id.gr_btn_lookforgamecode);
        // had == 1 labels the button with the code string; any other value gets the get-gift text,
        // resolved at run time through GR.
        button.setText(data.getHad() == 1 ? GrR.string.gr_gift_code
                : GR.string(mActivity, "gr_screens_gift_get"));
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // had is read at click time from the same object, so a record changed after
                // binding is acted on with its current flag.
                if (data.getHad() == 1) {
                    mCallback.hadCopy(data, position);
                } else {
                    new GrGetGiftCodeDialog(mActivity, data, position, mCallback).show();
                }
            }
        };
        button.setOnClickListener(open);
        convertView.findViewById(GrR.id.gr_ll_getgiftdata).setOnClickListener(open);
        return convertView;
    }

    public interface HadCallback {
        void hadCopy(GiftFragmentJBean.GiftDatas data, int position);
    }
}
