package com.solsavio.mobile;

import com.albenia.ljsn.SdkTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class InitTest extends SdkTestBase {

    @Test
    public void initReportsSuccessToUnity() {
        startGame();
        assertEquals("UnitySendMessage PlatformManager OnCallback "
                + "{\"callbackType\":\"Init\",\"code\":10010,\"data\":\"init gamesdk success\"}", unity("Init").get(0));
    }
}
