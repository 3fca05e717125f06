// Stand-in for a third-party channel's pay plugin (the channel's billing is not rebuilt).
// A config names it as <plugin type="pay" name="com.solsavio.channel.DemoChannelPay"/> in
// assets/solsavio_plugin_config.xml. It answers unpaid (GRSDK result 11) unless a test's own call
// to setPaid(true) lets the payment go through (result 10).
package com.solsavio.channel;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.plugin.PayPlugin;

public class DemoChannelPay implements PayPlugin {

    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public void pay(GRPayParams params) {
        System.out.println("DemoChannelPay pay product=" + params.getProductId() + " price=" + params.getPrice()
                + " order=" + params.getOrderID() + " paid=" + paid);
        if (paid) {
            GRSDK.getInstance().onResult(10, "pay success");
        } else {
            GRSDK.getInstance().onResult(11, "pay fail");
        }
    }
}
