/*
 * Maps numeric ids to entries of the message table and reads license data from the license
 * singleton. Text lookups go through getString, so getUrl shares its empty-string result for ids
 * the table lacks.
 */
package emo.system;

/**
 * Product resource strings (e.g. 11: address of the product web site), from the message table entries numbered "r" plus
 * digits.
 */
public class ResourceUtil {
    /**
     * Resource string id; "" when missing from the table (this version has no product web site, the table has no
     * address).
     */
    public static String getString(int id) {
        // MessageBox.text gives back the key itself when it has no entry, so id 11 with no "r11"
        // in the table yields "r11", which the comparison below turns into "".
        String key = "r" + id;
        String text = MessageBox.text(key);
        return text.equals(key) ? "" : text;
    }

    /**
     * Passes straight to getString, so a missing id gives "" rather than null.
     */
    public static String getUrl(int id) {
        return getString(id);
    }

    /**
     * Whether the license is valid (license states in app.env.license.LicenseInfo).
     */
    public static boolean checkLicense() {
        return app.env.license.LicenseInfo.getInstance().isLicensed();
    }

    /**
     * License field id (24..28, for CD Key checks); null without license.
     */
    public static String getKeyField(int id) {
        return app.env.license.LicenseInfo.getInstance().getKeyField(id);
    }
}
