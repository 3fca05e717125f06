/*
 * Sends the one-time activation report. activateGame checks a stored flag and the statistics
 * domain on the calling thread, then runs the GET on the SDK pool and sets the flag when a reply
 * arrives. The flag is kept in preferences through ImageUtils, so it survives restarts; until it
 * is set, every call sends another report.
 */
package com.solsavio.statistics;

import android.app.Activity;
import android.content.Context;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.statistics.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics reports. The game's activation is reported once per install: GET DOMAIN_TJ +
 * "/tj/activate" with appid, uuid, agent_id and site_id; an HTTP 200 answer marks it done.
 */
public class SolsavioManage {

    private static final String ACTIVATED = "solsavio_is_activated";
    private static SolsavioManage instance;

    public static synchronized SolsavioManage getInstance() {
        if (instance == null) {
            instance = new SolsavioManage();
        }
        return instance;
    }

    public void activateGame(Activity activity) {
        // The application context is held instead of the activity, so the background task does not
        // keep the activity alive.
        final Context context = activity.getApplicationContext();
        final String domain = GRSDK.getInstance().getDomainTj();
        // Without a statistics domain nothing is sent and the flag stays unset, so a later call
        // with a configured domain still reports.
        if (ImageUtils.getBoolean(context, ACTIVATED) || domain == null || domain.length() == 0) {
            return;
        }
        // Two calls made before the first report finishes both pass the check above, so both can
        // send a report.
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("appid", "" + GRSDK.getInstance().getAppID());
                    // The same persisted id that getDeviceParams hands out elsewhere, so this
                    // report matches the install's other requests.
                    params.put("uuid", Util.getDeviceParams(context));
                    params.put("agent_id", CommonFunctionUtils.getAgentId(context));
                    params.put("site_id", CommonFunctionUtils.getSiteId(context));
                    String result = GRHttpUtils.httpGet(domain + "/tj/activate", params);
                    Log.i("solsavio", "activateGame : " + result);
                    // The flag is set only when httpGet returns a non-null result; an exception
                    // skips it, so a later call tries again.
                    if (result != null) {
                        ImageUtils.share(context, ACTIVATED, true);
                    }
                } catch (Exception e) {
                    Log.e("solsavio", "activateGame failed: " + e);
                }
            }
        });
    }
}
