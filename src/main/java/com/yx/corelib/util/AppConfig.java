package com.yx.corelib.util;

import com.yx.corelib.jsonbean.UserInfo;

/** Global settings and runtime state of the app. */
public class AppConfig {
    public static UserInfo currentUser;
}
