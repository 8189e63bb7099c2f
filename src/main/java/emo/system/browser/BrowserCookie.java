/*
 * Keeps the three login cookie values in static state shared by every caller. setCookies picks
 * them out of a browser's "name=value" strings and replaces the stored set as a whole. getCookies
 * hands out a copy, and only when all three values are present.
 */
package emo.system.browser;

/**
 * 内置浏览器中网站登录留下的 cookie：access_token、refresh_token 和 JSESSIONID 的值。
 */
public class BrowserCookie {
    /**
     * The order here fixes each value's slot, both in the stored array and in the array getCookies
     * returns.
     */
    private static final String[] NAMES = {"access_token", "refresh_token", "JSESSIONID"};

    /** 网页上选了自动登录。 */
    public static boolean autoLogin;

    private static String[] cookies;

    /**
     * 从浏览器的 cookie（"名称=值"）中记下三个登录值；null 清除。
     */
    public static void setCookies(String[] all) {
        String[] values = null;
        if (all != null) {
            values = new String[NAMES.length];
            for (String c : all) {
                int eq = c.indexOf('=');
                // The check eq > 0 skips strings that have no '=' or have nothing before it. A
                // later string with the same name overwrites the earlier value. For example, "
                // access_token = abc " fills slot 0 with "abc".
                for (int i = 0; eq > 0 && i < NAMES.length; i++) {
                    if (c.substring(0, eq).trim().equals(NAMES[i])) {
                        values[i] = c.substring(eq + 1).trim();
                    }
                }
            }
        }
        // Assigned only after the array is filled, so the old set is replaced in one step.
        cookies = values;
    }

    public static void setCookie(String[] all) {
        setCookies(all);
    }

    /**
     * 三个登录值；没有登录或缺少某一项时为 null。
     */
    public static String[] getCookies() {
        String[] values = cookies;
        if (values == null) {
            return null;
        }
        for (String v : values) {
            if (v == null) {
                return null;
            }
        }
        // Returns a copy, so a caller that changes the array does not change the stored values.
        return values.clone();
    }
}
