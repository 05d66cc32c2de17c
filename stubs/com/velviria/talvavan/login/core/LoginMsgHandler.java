// Stand-in for the sign-in SDK: the sign-in state the app reads; nobody is signed in.
package com.velviria.talvavan.login.core;

public class LoginMsgHandler {
    private static final LoginMsgHandler INSTANCE = new LoginMsgHandler();

    public static LoginMsgHandler getMsgHandler() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public String getUserId() {
        return "";
    }
}
