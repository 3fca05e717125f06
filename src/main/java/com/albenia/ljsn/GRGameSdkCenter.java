/*
 * Bridges Unity calls to the mobile game SDK. init creates the shared instance and registers one
 * listener, whose methods turn SDK results into GRGameSdkCallBack messages for Unity. The static
 * login, logout, exit, role and pay methods forward requests to GrAPI using
 * UnityPlayer.currentActivity. init must run before anything else: showToast reads the shared
 * instance, and SDK results only reach Unity through the listener that init installs. Role and
 * zone data go through submitExtendData, which fills the remaining optional fields with fixed
 * defaults; pay likewise fixes quantity, coin count, server name and VIP.
 */
package com.albenia.ljsn;

import android.widget.Toast;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.log.Log;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GRGameSdkCenter {

    /**
     * This is set only by init and is null until then, so getInstance returns null before init
     * runs.
     */
    private static GRGameSdkCenter sharedInstance = null;

    public static GRGameSdkCenter getInstance() {
        return sharedInstance;
    }

    /**
     * Defaults to true, but init always overwrites it; showToast does nothing when it is false.
     */
    private boolean debug = true;

    public static void init(boolean debug)
    {
        Log.i("solsavio", "GRGameSdkCenter: init");
        // Each call replaces the shared instance and also registers a new SDK listener below.
        GRGameSdkCenter.sharedInstance = new GRGameSdkCenter();

        GRGameSdkCenter.sharedInstance.debug = debug;
        Log.isDebug(debug);

        // 打印SDK的版本
        if (debug) {
            GrAPI.getInstance().grPrintVersion();
        }

        // SDK的登录、退出、付费接口的回调初始化
        GrAPI.getInstance().grInitSDK(UnityPlayer.currentActivity, new GrSDKCallBack() {
            @Override
            public void onInitResult(int stateCode) {
                Log.i("solsavio", "onInitResult");

                // Only state code 0 counts as success; any other value reaches Unity as
                // StatusCode_Fail (-1).
                if (stateCode == 0) {                             //初始化成功
                    Log.i("solsavio","init success");
                    GRGameSdkCallBack.callback(
                            GRGameSdkCallBack.CALLBACKTYPE_Init,
                            GRGameSdkCallBack.StatusCode_Success,
                            "init gamesdk success");
                } else {  //初始化失败
                    Log.i("solsavio","init fail");
                    GRGameSdkCallBack.callback(
                            GRGameSdkCallBack.CALLBACKTYPE_Init,
                            GRGameSdkCallBack.StatusCode_Fail,
                            "init gamesdk failed");
                }
            }

            @Override
            public void onLoginResult(GRToken token) {
                Log.i("solsavio","onLoginResult");
                if (token.isSuc()) {
                    Log.i("solsavio","get Token success");

                    // The user ID is an int on the token and is sent as a string, e.g. 7 becomes
                    // "7".
                    String uid = String.valueOf(token.getUserID());
                    String username = token.getUsername();
                    String accessToken = token.getToken();
                    String channelID = token.getChannelID();

                    // If a JSONException occurs, the object is left partly filled, yet it is still
                    // sent as a success.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("uid", uid);
                        json.put("username", username);
                        json.put("token", accessToken);
                        json.put("channelID", channelID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The login fields go inside data as a JSON string, so Unity has to parse data
                    // a second time.
                    GRGameSdkCallBack.callback(
                            GRGameSdkCallBack.CALLBACKTYPE_Login,
                            GRGameSdkCallBack.StatusCode_Success,
                            json.toString());
                } else {
                    Log.i("solsavio","get Token fail");
                    GRGameSdkCallBack.callback(
                            GRGameSdkCallBack.CALLBACKTYPE_Login,
                            GRGameSdkCallBack.StatusCode_Fail,
                            "login fail");
                }
            }

            @Override
            public void onLogoutResult(int stateCode) {
                Log.i("solsavio","onLogoutResult");
                // Only state code -81 is treated as a successful logout; every other code is sent
                // as a failure.
                if (stateCode == -81) {
                    Log.i("solsavio","logout success");
                    GRGameSdkCallBack.callback(
                            GRGameSdkCallBack.CALLBACKTYPE_Logout,
                            GRGameSdkCallBack.StatusCode_Success,
                            "logout success");
                } else {
                    Log.i("solsavio", "logout fail");
                    GRGameSdkCallBack.callback(
                            GRGameSdkCallBack.CALLBACKTYPE_Logout,
                            GRGameSdkCallBack.StatusCode_Fail,
                            "logout fail");
                }
            }

            @Override
            public void onExit() {
                Log.i("solsavio", "existSuccess");
                // Unity is sent the exit callback before the activity is finished.
                GRGameSdkCallBack.callback(
                        GRGameSdkCallBack.CALLBACKTYPE_Exit,
                        GRGameSdkCallBack.StatusCode_Success,
                        "user exit game");
                UnityPlayer.currentActivity.finish();
            }

            @Override
            public void onPayResult(int stateCode) {
                Log.i("solsavio","onPayResult");
                // Only -62 counts as a successful payment; all other codes are sent as failures.
                if (stateCode == -62) {
                    Log.i("solsavio","paysuccess");
                    GRGameSdkCallBack.callback(
                            GRGameSdkCallBack.CALLBACKTYPE_Pay,
                            GRGameSdkCallBack.StatusCode_Success,
                            "pay success");
                } else {
                    Log.i("solsavio","payfail");
                    GRGameSdkCallBack.callback(
                            GRGameSdkCallBack.CALLBACKTYPE_Pay,
                            GRGameSdkCallBack.StatusCode_Fail,
                            "pay fail");
                }
            }

            @Override
            public void onPermissionsResult(int stateCode) {

            }

            @Override
            public void onLoginCancel() {
                Log.i("solsavio","get Token fail");
                // A cancel is reported as a failed Login, so Unity can tell it apart from other
                // login failures only by the data text "login cancel".
                GRGameSdkCallBack.callback(
                        GRGameSdkCallBack.CALLBACKTYPE_Login,
                        GRGameSdkCallBack.StatusCode_Fail,
                        "login cancel");
            }
        });

    }

    // 游戏内的账号登录
    public static void login() {
        Log.i("solsavio", "GRGameSdkCenter: login");
        // Nothing is returned here; login results reach Unity only through the listener registered
        // in init.
        GrAPI.getInstance().grLogin(UnityPlayer.currentActivity);
    }

    // 游戏自己的注销登录
    public static void logout() {
        Log.i("solsavio", "GRGameSdkCenter: logout To ShowPersonalCenter");
        // No logout is requested directly here; the SDK personal center is opened instead.
        GrAPI.getInstance().grShowPersonalCenter(UnityPlayer.currentActivity);
    }

    // 游戏里的退出方法
    public static void exit() {
        Log.i("solsavio","GRGameSdkCenter: exit");
        // If the SDK then calls onExit, the listener sends the Exit callback and finishes the
        // current activity.
        GrAPI.getInstance().grExit(UnityPlayer.currentActivity);
    }

    // Optional： 创建角色接口.
    public static void createRole(String serverID, long roleCreateTime, String roleID, String moneyNum) {
        Log.i("solsavio", "GRGameSdkCenter: createRole");

        // Submits twice with the same role data: first as type 1 (grEnterServer), then as type 2
        // (grCreateRole). Both submissions use an empty role name, role level "1" and sign day 0.
        int grEnterServer = 1;
        submitExtendData(grEnterServer, serverID, roleCreateTime, roleID, "", "1", moneyNum, 0);

        int grCreateRole = 2;
        submitExtendData(grCreateRole, serverID, roleCreateTime, roleID, "", "1", moneyNum, 0);
    }

    // Notify the server
    public static void notifyZone(
            int grDataType,
            String serverID,
            long roleCreateTime,
            String roleID,
            String roleName,
            String roleLevel,
            String moneyNum,
            int signDay) {
        Log.i("solsavio", "GRGameSdkCenter: notifyZone");
        // Every argument is passed straight through, so the caller chooses the data type.
        submitExtendData(grDataType, serverID, roleCreateTime, roleID, roleName, roleLevel, moneyNum, signDay);
    }

    // 和游戏服务器交互的数据。
    public static void submitExtendData(
            int dataType,
            String serverID,
            long roleCreateTime,
            String roleID,
            String roleName,
            String roleLevel,
            String moneyNum,
            int signday) {

        // Each call builds a fresh GRUserExtraData, so nothing carries over from earlier
        // submissions.
        GRUserExtraData data = new GRUserExtraData();
        data.setDataType(dataType);
        data.setRoleCreateTime(roleCreateTime);
        data.setRoleID(roleID);
        data.setRoleName(roleName);
        data.setRoleLevel(roleLevel);
        data.setServerID(serverID);
        data.setMoneyNum(moneyNum);
        data.setSignday(signday);

        // 可选参数
        // 游戏服务器名
        data.setServerName(null);
        // 公会id
        data.setGuildId(null);
        // 公会名
        data.setGuildName(null);
        // 公会等级
        data.setGuildLevel(String.valueOf(0));
        // 公会会长
        data.setGuildLeader(null);
        // 玩家实力值
        data.setPower(0L);
        // 职业id
        data.setProfessionid(0);
        // 职业名
        data.setProfession("无");
        // 性别
        data.setGender("无");
        // 职业角色id
        data.setProfessionroleid(0);
        // 职业角色名
        data.setProfessionrolename("无");
        // VIP等级
        data.setVip(0);
        // 公会角色id
        data.setGuildroleid(0);
        // 公会角色名
        data.setGuildrolename("无");

        // No result of this submission is passed back to Unity by this class.
        GrAPI.getInstance().grSubmitExtendData(UnityPlayer.currentActivity, data);
    }

    // 游戏支付
    public static void pay(
            String roleID,
            int roleLevel,
            float price,
            String productId,
            String serverID,
            String extension,
            String productName,
            String productDesc)
    {
        // Only roleLevel, price, productId, productName, productDesc, serverID and extension come
        // from the caller. Buy count 1, coin count 100, server name "0" and VIP "0" are fixed.
        GRPayParams grPayParams = new GRPayParams();

        // 购买的数量
        grPayParams.setBuyNum(1);
        // 充值的数量
        grPayParams.setCoinNum(100);
        // 角色ID，取自当前登录用户的ID
        int userID = GRSDK.getInstance().getUToken().getUserID();
        // The role ID comes from the user ID on the current GRSDK login token, so pay relies on an
        // earlier successful login.
        grPayParams.setRoleId(String.valueOf(userID));
        // 角色名称
        grPayParams.setRoleName(roleID);
        // 角色等级
        grPayParams.setRoleLevel(roleLevel);
        // 金额
        grPayParams.setPrice(price);
        // 商品ID
        grPayParams.setProductId(productId);
        // 商品名称
        grPayParams.setProductName(productName);
        // 商品描述
        grPayParams.setProductDesc(productDesc);
        // 区服Id
        grPayParams.setServerId(serverID);
        // 区服名称
        grPayParams.setServerName("0");
        // VIP等级
        grPayParams.setVip("0");
        // 透传字段（开发者传入的自定义字段）
        grPayParams.setExtension(extension);
        // The payment outcome is handled by onPayResult in the listener registered in init.
        GrAPI.getInstance().grPay(UnityPlayer.currentActivity, grPayParams);
    }

    public static void showToast(String msg)
    {
        // Reads the shared instance directly, so init must have run first; with debug off, no
        // toast is shown.
        if (!GRGameSdkCenter.sharedInstance.debug) {
            return;
        }

        GRGameSdkCenter.getInstance().makeToast(msg);
    }

    private void makeToast(String msg) {
        // Uses the current Unity activity as the context and shows the toast for the short
        // duration.
        Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
