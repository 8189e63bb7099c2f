package emo.net.account;

import emo.system.AppContext2;

/**
 * Stand-in for the client of the vendor's account service, which applies a login (user name,
 * tokens, cloud folders) to the program. No account service is reachable from this build: a
 * login is never applied and the program stays signed out.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void applyLogin(AppContext2 app, LoginInfo info, boolean silent) {
    }
}
