package com.baidu.iot;

public final class R {
    public static final class layout {
        public static final int sdk_login_activity = 2130968850;
    }

    public static final class id {
        public static final int webview = 2131689743;
    }
}
