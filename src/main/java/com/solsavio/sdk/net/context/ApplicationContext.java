/*
 * A lazily created singleton with two public fields. shareContext is synchronized, so first calls
 * made at the same time still build only one instance.
 */
package com.solsavio.sdk.net.context;

/**
 * What the net layer knows of this device: its id (UDID, sent with the account requests) and the
 * key the server issued to the app.
 */
public class ApplicationContext {

    private static ApplicationContext instance;

    public String UDID;
    public String privateKey;

    public static synchronized ApplicationContext shareContext() {
        if (instance == null) {
            instance = new ApplicationContext();
        }
        return instance;
    }

    /** Keeps the key the server issued; an empty one is refused, so it is asked for again. */
    public void constructPrivateKey(String key) throws Exception {
        // A key made only of whitespace counts as empty. An accepted key is stored trimmed, so "
        // ab " becomes "ab".
        if (key == null || key.trim().length() == 0) {
            throw new Exception("empty private key");
        }
        privateKey = key.trim();
    }
}
