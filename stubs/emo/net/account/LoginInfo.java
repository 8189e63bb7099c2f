package emo.net.account;

/**
 * Stand-in for the account data the vendor's sign-in service returns after a login. No sign-in
 * service is reachable from this build, so none is ever made from a real answer; it only keeps
 * the answer text it was parsed from.
 */
public class LoginInfo {
    /** The sign-in service's answer. */
    public final String response;

    public LoginInfo(String response) {
        this.response = response;
    }
}
