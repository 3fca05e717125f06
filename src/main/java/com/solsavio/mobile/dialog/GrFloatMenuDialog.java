/*
 * Shows the logged-in member menu as a single shared dialog instance with a two-column grid of
 * entries. The entries come from parallel image and title resource arrays and are filtered by the
 * stored account type. Each update shows the account and fetches user info on a pool thread. The
 * reply either stores the bound email or, at most once per day and per account, prompts the user
 * to bind one. Tapping an entry opens another dialog by its image id. The exit entry asks for
 * confirmation, then logs out, clears the stored login values and the session, and drops the
 * shared instance.
 */
package com.solsavio.mobile.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.dialog.adapter.GrFloatMenuAdapter;
import com.solsavio.mobile.dialog.adapter.SpaceItemDecoration;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.personcenter.fragment.GrBindingEmailDialog;
import com.solsavio.mobile.personcenter.fragment.GrChangePwdDialog;
import com.solsavio.mobile.personcenter.fragment.GrGiftDialog;
import com.solsavio.mobile.personcenter.fragment.GrMsgDialog;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrFloatMenuDialog extends GrSmallDialog implements GrTipDialog.ConfirmClose, GrFloatMenuAdapter.MenuItemClick {
    private TextView mAccount;
    private ImageView mCloseBtn;
    private RecyclerView rvMenu;
    private String mAccountText;
    private TextView mTitleTv;

    /**
     * Double-checked lazy singleton. Once it is built, getInstance ignores its argument, so the
     * dialog keeps its first activity until cancelDialog clears the instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile GrFloatMenuDialog instance;
    private GrFloatMenuAdapter grFloatMenuAdapter;

    public static GrFloatMenuDialog getInstance(Activity activity) {
        if (instance == null) {
            synchronized (GrFloatMenuDialog.class) {
                if (instance == null) {
                    instance = new GrFloatMenuDialog(activity);
                }
            }
        }

        return instance;
    }

    public GrFloatMenuDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        onStart(0.85, 0.85);
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_float_menu, null);

    }

    @Override
    protected void initView(View parent) {
        mTitleTv = parent.findViewById(GrR.id.gr_dialog_title_bar_text);
        mCloseBtn = parent.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        mAccount = parent.findViewById(GrR.id.gr_account_id);
        rvMenu = parent.findViewById(GrR.id.gr_rv_menu);
        mCloseBtn.setVisibility(View.VISIBLE);
        mCloseBtn.setOnClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        rvMenu.setLayoutManager(gridLayoutManager);
        // With an odd item count, the last item spans both columns. Example: with 5 items,
        // positions 0 to 3 take one column each and position 4 takes the full row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
               if(rvMenu.getAdapter().getItemCount()%2 != 0 && position == rvMenu.getAdapter().getItemCount()-1){
                   return 2;
               }
               return 1;
            }
        });
        rvMenu.addItemDecoration(new SpaceItemDecoration(getActivity(),14));
        TypedArray typedArray;
        List<Integer> menuImgRes = new ArrayList<>();
        List<String> menuTitles = new ArrayList<>();
        typedArray = getActivity().getResources().obtainTypedArray(GrR.array.gr_menu_imgs);
        int len = typedArray.length();
        for (int i = 0; i < len; i++) {
            menuImgRes.add(typedArray.getResourceId(i, 0));
            // The title array is read on each pass and indexed by the image array's position. It
            // must therefore have at least as many entries as gr_menu_imgs, or the lookup throws.
            menuTitles.add(getActivity().getResources().getStringArray(GrR.array.gr_menu_titles)[i]);
        }
        typedArray.recycle();
        String accountType = ImageUtils.getString(getActivity(),"solsavio_account_type");
        // A missing account type is treated as "1". Types "2" and "3" remove index 1 from both
        // lists together, which keeps images and titles aligned.
        if(accountType.equals("")){
            accountType="1";
        }
        if(accountType.equals("2") || accountType.equals("3")){
            menuImgRes.remove(1);
            menuTitles.remove(1);
        }
        grFloatMenuAdapter = new GrFloatMenuAdapter(menuTitles,menuImgRes,this);
        rvMenu.setAdapter(grFloatMenuAdapter);
    }

    @Override
    protected void updata(View parent) {
        mTitleTv.setText(GrR.string.gr_member_title);
        mAccountText = GrAPI.getInstance().grGetAccount(getActivity());
        mAccount.setText(String.format(getActivity().getString(GrR.string.gr_member_account), mAccountText));
        // Needs a logged-in GrBaseInfo.gSessionObj. The account text read here also becomes the
        // suffix of the daily bind-prompt key.
        grUserInfo(getActivity(),mAccountText,GrBaseInfo.gSessionObj.getSessionid());
    }

    private void grUserInfo(final Activity activity,final String username, final String sessionid) {
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GrLoginControl.getInstance().startGetUserInfoThread(activity,username, sessionid, "userinfo", GrFloatMenuDialog.this);
            }
        });
    }

    /**
     * Flag 0 shows a tip with no callback. Any other flag passes this dialog, so confirming the
     * tip calls confirm().
     */
    private void dialog(Activity activity, int flag) {
    if(flag ==0){
        new GrTipDialog(getActivity(), flag).show();
    }else {
        new GrTipDialog(getActivity(), flag,this).show();
    }
    }


    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        }
    }

    @Override
    public void menuClick(int imgId) {
        // The adapter reports the tapped entry's image id, so the image resource decides the
        // action. GrGetGiftCodeDialog is opened with 1 or 2 depending on the entry.
        if(imgId == GrR.drawable.gr_account_center_exit){
            dialog(getActivity(), 1);
        }else if(imgId == GrR.drawable.gr_account_center_email){
            new GrBindingEmailDialog(getActivity()).show();
        }else if(imgId == GrR.drawable.gr_account_center_change_pwd){
            new GrChangePwdDialog(getActivity()).show();
        }else if(imgId == GrR.drawable.gr_account_center_gift){
            new GrGiftDialog(getActivity()).show();
        }else if(imgId == GrR.drawable.gr_account_center_client){
            new GrGetGiftCodeDialog(getActivity(), 1).show();
        }else if(imgId == GrR.drawable.gr_account_center_contact){
            new GrGetGiftCodeDialog(getActivity(), 2).show();
        }else if(imgId == GrR.drawable.gr_account_center_new_msg){
            new GrMsgDialog(getActivity()).show();
        }
    }

    @Override
    public void onGrRequestFinished(String name, Object obj) {
        if (name.equals("userinfo")) {
            final String result = (String) obj;
            if (result == null) {
                ToastUtils.toastShow(getActivity(), GrR.string.gr_network_error);
            }
            // Only text that starts with "{" is parsed, and the email is read only when ret is
            // "1".
            if (result != null && result.startsWith("{")) {
                try {
                    JSONObject jRoot = new JSONObject(result);
                    if (jRoot.optString("ret").equals("1")) {
                        String email = jRoot.getJSONObject("data").optString(
                                "email");
                        if (email != null && !email.equals("")) {
                            GrBaseInfo.gSessionObj.setBindEmail(email);
                        } else {
                            String lastDay = ImageUtils.getString(getActivity(),"solsavio_not_bind_last_time_" + mAccountText);
                            // The day number is whole days since the epoch in UTC (milliseconds
                            // divided by 86400000). Example: a stored 100 and a current 101 differ
                            // by 1, so the day is saved and the prompt shown, while 100 and 100
                            // show nothing.
                            String today = (new Date().getTime() / 86400000L) + "";
                            if (!lastDay.equals("")) {
                                if ((Long.valueOf(today) - Long.valueOf(lastDay)) > 0) {
                                    ImageUtils.share(getActivity(),"solsavio_not_bind_last_time_" + mAccountText, today);
                                    dialog(getActivity(), 0);
                                }
                            } else {
                                ImageUtils.share(getActivity(),"solsavio_not_bind_last_time_" + mAccountText, today);
                                dialog(getActivity(), 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void confirm() {

        // The logout result comes back on another callback, so its handling is posted to the UI
        // thread. Any exception is caught and printed there.
        GrAPI.getInstance().grLogout(getActivity(), new SolsaVioCallBackListener.OnCallbackListener() {
            @Override
            public void callback(final int code) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only for code -81 is the floating view destroyed and the shared
                            // instance cancelled. Everything after that block runs for every code.
                            if(code == -81){

                                GrFloatView.getInstance().onDestroyFloatView();
                                // getInstance may create an instance just so cancelDialog can
                                // cancel it. In both cases the field ends null, so the next
                                // getInstance builds a fresh dialog.
                                GrFloatMenuDialog.getInstance(getActivity());
                                GrFloatMenuDialog.cancelDialog();
                            }
                            // The logout code is forwarded before the stored login keys are reset
                            // and the session object is set to null.
                            if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
                                SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);
                            }
                            ImageUtils.share(getActivity(), "GR_COM_PLATFORM_SUCCESS", false);
                            ImageUtils.share(getActivity(), "solsavio_login", false);
                            ImageUtils.share(getActivity(), "solsavio_uid", 0);
                            ImageUtils.share(getActivity(), "solsavio_roleid", "");
                            ImageUtils.share(getActivity(), "solsavio_role", "");
                            ImageUtils.share(getActivity(), "solsavio_servername", "");
                            ImageUtils.share(getActivity(), "solsavio_kfaddress_email", "");
                            GrBaseInfo.gSessionObj = null;
                            GrAPI.CTRL_TYPE = -1;
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Cancels the current instance if there is one, and then always clears the field.
     */
    public static void cancelDialog() {
        if(instance != null) {
            instance.cancel();
        }
        instance = null;
    }


}
