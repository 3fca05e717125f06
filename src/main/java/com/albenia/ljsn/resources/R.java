package com.albenia.ljsn.resources;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int network_security_config = 2131755009;
    }

    public static final class string {
        private string() {}

        public static final int facebook_app_id = 2131558470;
        public static final int fb_login_protocol_scheme = 2131558471;
    }
}
