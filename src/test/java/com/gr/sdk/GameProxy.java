package com.gr.sdk;

import com.solsavio.game.sdk.SdkCoreTest;

/** An application proxy in the default package, named ".GameProxy" in the meta-data. */
public class GameProxy extends SdkCoreTest.Proxy {
}
