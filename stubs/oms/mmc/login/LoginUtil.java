// Stand-in for the sign-in SDK: the login check; with nobody signed in it answers false.
package oms.mmc.login;

import android.content.Context;

import com.velviria.talvavan.login.core.LoginManager;

public class LoginUtil {
    /** Whether someone is signed in; the SDK's login screen (openLogin) is not part of this app. */
    public static boolean checkLogin(Context context, boolean openLogin) {
        return LoginManager.getInstance().isLogin();
    }
}
