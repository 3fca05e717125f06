// Stand-in for a third-party channel's user plugin (the channel's own sign-in SDK is not rebuilt).
// A config names it as <plugin type="user" name="com.solsavio.channel.DemoChannelUser"/> in
// assets/solsavio_plugin_config.xml. It signs in the channel account set with setAccount (by a test
// or the example), else it reports a failed login.
package com.solsavio.channel;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.plugin.UserPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoChannelUser implements UserPlugin {

    private static String account;

    public static void setAccount(String channelUserId) {
        account = channelUserId;
    }

    public DemoChannelUser() {
        // The channel is ready once its plugin exists.
        GRSDK.getInstance().onResult(1, "init success");
    }

    @Override
    public void login() {
        if (account == null) {
            GRSDK.getInstance().onResult(5, "login fail");
            return;
        }
        JSONObject extension = new JSONObject();
        try {
            extension.put("reg_type", "2");
            extension.put("openid", "");
            extension.put("openid2", account);
            extension.put("platflag", GRSDK.getInstance().getChannelId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GRSDK.getInstance().onLoginResult(extension.toString(), GRSDK.getInstance().getContext());
    }

    @Override
    public void logout() {
        GRSDK.getInstance().onLogout();
    }

    @Override
    public void exit() {
        // No exit screen of its own: isSupport("exit") is false, so the SDK shows its exit dialog.
    }

    @Override
    public void submitExtraData(GRUserExtraData data) {
        System.out.println("DemoChannelUser role data type=" + data.getDataType() + " server=" + data.getServerID()
                + " role=" + data.getRoleID() + " name=" + data.getRoleName() + " level=" + data.getRoleLevel());
    }

    @Override
    public boolean isSupport(String method) {
        return false;
    }
}
