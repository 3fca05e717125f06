/*
 * Asks the server whether the game has a newer version and turns the answer into a status code for
 * the caller's listener. checkUpdte queries SystemService on a background thread and posts a
 * message code through sendMsg to mHandler. mHandler maps each code to a result, shows an update
 * dialog when one is available, and notifies the listener. The dialog buttons send further codes
 * through the same path, so the listener hears about an available update only after the user
 * chooses. A forced update ends by exiting the app. The static isDoing flag stops overlapping
 * checks across all instances.
 */
package com.solsavio.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GRReturnCode;
import com.solsavio.mobile.base.GrR;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.service.GrVersionUpdateService;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.model.GrNewAppVersionInfo;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

public class SolsaVioVisionUpdate {

    private static final String TAG = "SolsaVioVisionUpdate";
    /**
     * Because the flag is static, one running check blocks every new SolsaVioVisionUpdate. It is
     * set before the thread starts and cleared at the end of run().
     */
    private static boolean isDoing = false;// 正在检查更新
    private Activity mContext = null;
    private SolsaVioCallBackListener.OnCallbackListener mListener = null;

    public SolsaVioVisionUpdate(Activity context, SolsaVioCallBackListener.OnCallbackListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void checkUpdte(final Activity activity) {
        if (isDoing) {
            Log.i(TAG, "checkUpdte is doing");
            return;
        }
        isDoing = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                SystemService service = new SystemService();
                GrNewAppVersionInfo info = null;
                String gameVersion = GRSDK.getInstance().getGameVersion();
                // An empty game version is sent to the server as "1.0.0".
                if (gameVersion.equals("")) {
                    gameVersion = "1.0.0";
                }
                try {
                    // Any exception leaves info null, which is reported as -67, the same as a
                    // failed lookup.
                    info = service.checkAppUpdate(GrBaseInfo.gAppId, gameVersion, Util.getDeviceParams(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (info != null) {
                    Log.i(TAG, "update info:" + info.toString());
                    // A nonzero state means an update exists (-65, which opens the dialog). State
                    // 0 means none (-70).
                    if (info.getState() != 0) {
                        sendMsg(-65, info);
                    } else {
                        sendMsg(-70, "");
                    }
                } else {
                    sendMsg(-67, "");
                }
                isDoing = false;
            }
        }).start();
    }

    private void sendMsg(int what, Object info) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = info;
        // Every code, including those sent from dialog buttons, goes through mHandler, so the
        // mapping in handleMessage is the only place results are decided.
        mHandler.sendMessage(msg);
    }

    /**
     * The Handler is created without a Looper, so it uses the looper of the thread that constructs
     * this object, which is where handleMessage runs.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A result of 1 means nothing is reported yet. Case -65 keeps 1, so the listener is
            // not called until a dialog button sends -68, 2 or 3.
            int result = 1;
            switch (msg.what) {
                // Both "no update" and "lookup failed" report -202. For example, server state 0
                // leads to -70, then -202, then listener.callback(-202), and GrAPI.grLogin goes on
                // to login.
                case -70:
                    // 不需要更新
                    result = -202;
                    break;
                case -67:
                    // 获取更新信息失败
                    result = -202;
                    break;
                case -65:
                    // 有更新
                    GrNewAppVersionInfo info = (GrNewAppVersionInfo) msg.obj;
                    result = 1;
                    showUpdate(mContext, info);
                    break;
                case -68:
                    result = GRReturnCode.GR_UPDATESTATUS_CANCEL_UPDATE;
                    break;
                // Code 2 comes from the background-download button. Code 1 is not sent by any
                // method here but maps the same way.
                case 1:
                case 2:
                    result = GRReturnCode.GR_UPDATESTATUS_RECOMMEND_LOADING;
                    break;
                case 3:
                    // Code 3 comes only from the forced-update button. The listener is told first,
                    // and then the app exits below.
                    result = GRReturnCode.GR_UPDATESTATUS_FORCES_LOADING;
                    break;
                default:
                    break;
            }
            if (mListener != null) {
                if (result != 1) {
                    mListener.sendEmptyMessage(result);
                }
            }
            if (result == GRReturnCode.GR_UPDATESTATUS_FORCES_LOADING) {
                CommonFunctionUtils.exitApp(mContext);
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Starts GrVersionUpdateService to download the package into <external
     * storage>/grcommplatform/downapp/. When name is null or blank the folder path is passed;
     * otherwise the file name is added. For name "Game" and version "2.0" the path ends in
     * "downapp/Game_2.0.apk". If external storage gives no path, "/sdcard" is used instead.
     */
    @SuppressLint("SdCardPath")
    public static void _91StartUpdate(final String strVerUrl, String name, String version, int apkSize,
                                      final Context pApp) {
        String strSaveName = "";
        if (name == null || name.trim().equals(strSaveName.trim())) {
            strSaveName = strSaveName + "";
        }
        String strSdCardPath = Environment.getExternalStorageDirectory().getPath();
        if (strSdCardPath == null || strSdCardPath.equals("")) {
            strSdCardPath = "/sdcard";
        }
        strSdCardPath += "/grcommplatform/downapp/";
        final Intent intentBD = new Intent(pApp, GrVersionUpdateService.class);
        intentBD.putExtra("url", strVerUrl);
        intentBD.putExtra("name", name);
        intentBD.putExtra("size", apkSize);
        int pid = android.os.Process.myPid();
        // The current process id is used as the notification id.
        intentBD.putExtra("notifyId", pid);
        if (name == null || name.trim().equals(strSaveName.trim())) {
            intentBD.putExtra("sdCardPath", strSdCardPath);
        } else {
            intentBD.putExtra("sdCardPath", strSdCardPath + name + "_" + version + ".apk");
        }
        pApp.startService(intentBD);
    }

    /**
     * Chooses the dialog from the server state. State 1 opens the URL in a browser or cancels with
     * -68. State 3 has only an upgrade button, which opens the URL and sends 3. State 2 downloads
     * in the background and sends 2, or cancels with -68. Any other state sends -68 at once.
     */
    private void showUpdate(final Context context, final GrNewAppVersionInfo newVersionInfo) {
        if (newVersionInfo.getState() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(GrR.string.gr_update_tip);
            builder.setMessage(newVersionInfo.getMessage());
            builder.setPositiveButton(GrR.string.gr_update_now, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(newVersionInfo.getUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            });
            builder.setNegativeButton(GrR.string.gr_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendMsg(-68, null);
                }
            });
            AlertDialog ad = builder.show();
            // Taps outside the dialog do not close it.
            ad.setCanceledOnTouchOutside(false);
        } else if (newVersionInfo.getState() == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(GrR.string.gr_important_update);
            builder.setMessage(newVersionInfo.getMessage());
            // No cancel button is added, so the only choice is the upgrade button, which leads to
            // the app exiting.
            builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(newVersionInfo.getUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                    sendMsg(3, null);
                }
            });
            AlertDialog ad = builder.show();
            ad.setCanceledOnTouchOutside(false);
        } else if (newVersionInfo.getState() == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(GrR.string.gr_update_tip);
            builder.setMessage(newVersionInfo.getMessage());
            builder.setPositiveButton(GrR.string.gr_update_now, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //后台下载安装包
                    ToastUtils.toastShow(context, "开始下载...");
                    sendMsg(2, null);
                    String game_name = newVersionInfo.getGame_name();
                    // Replaces fixed digit sequences in the game name with fixed text before the
                    // name is used as the file name.
                    if (game_name.contains("666")) {
                        game_name = game_name.replace("666", "西游");
                    } else if (game_name.contains("777")) {
                        game_name = game_name.replace("777", "封神");
                    }
                    // The size is passed as 0 because this code does not read a size from the
                    // server data.
                    _91StartUpdate(newVersionInfo.getUrl(), game_name, newVersionInfo.getGame_version(), 0, context);
                }
            });
            builder.setNegativeButton(GrR.string.gr_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendMsg(-68, null);
                }
            });
            AlertDialog ad = builder.show();
            ad.setCanceledOnTouchOutside(false);
        } else {
            //不更新了
            sendMsg(-68, null);
        }
    }

}
