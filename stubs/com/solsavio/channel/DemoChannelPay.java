// Stand-in for a third-party channel's pay plugin (the channel's billing is not rebuilt).
// A config names it as <plugin type="pay" name="com.solsavio.channel.DemoChannelPay"/> in
// assets/solsavio_plugin_config.xml. Like every billing stand-in it answers unpaid (GRSDK result 11).
package com.solsavio.channel;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.plugin.PayPlugin;

public class DemoChannelPay implements PayPlugin {

    @Override
    public void pay(GRPayParams params) {
        System.out.println("DemoChannelPay pay product=" + params.getProductId() + " price=" + params.getPrice()
                + " order=" + params.getOrderID());
        GRSDK.getInstance().onResult(11, "pay fail");
    }
}
