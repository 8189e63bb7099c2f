package emo.enative;

/**
 * Stand-in for the native application shell (a host program that owns application tabs).
 * The desktop program runs without it: AppContext2.shell stays null, so these are never reached
 * there. Each call answers that the shell did not take the request.
 */
public class Shell {
    public void createApp(long window, int appId, String url, int x, int y, int flags) {
    }

    public boolean processApp(int appId, int action) {
        return false;
    }
}
