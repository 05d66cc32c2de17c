// Stand-in for the sign-in SDK: nobody is signed in (its login screens are not part of this app) and no user is VIP.
package com.velviria.talvavan.login.core;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private final UserInfo guest = new UserInfo();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static LoginMsgHandler getMsgHandler() {
        return LoginMsgHandler.getMsgHandler();
    }

    public boolean isLogin() {
        return LoginMsgHandler.getMsgHandler().isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public String getUserId() {
        return LoginMsgHandler.getMsgHandler().getUserId();
    }

    public String getToken() {
        return "";
    }

    /** The signed-in user; while nobody is signed in, a guest without ids. */
    public UserInfo getUserInfo() {
        return guest;
    }

    /** The account the app sees. */
    public static class UserInfo {
        public String getUserId() {
            return "";
        }

        public String getUserCenterId() {
            return "";
        }

        public boolean isVip() {
            return false;
        }
    }
}
