package app.env.license;

/**
 * Stand-in for the licence state (the licence file and the registration service that fill it).
 * The check stays in force: this program has no licence, so it always answers unlicensed and
 * has no licence key fields.
 */
public class LicenseInfo {
    private static final LicenseInfo INSTANCE = new LicenseInfo();

    public static LicenseInfo getInstance() {
        return INSTANCE;
    }

    /** Whether a valid license is installed: never here. */
    public boolean isLicensed() {
        return false;
    }

    /** Field id of the installed license (24..28: edition, version...); none without a license. */
    public String getKeyField(int id) {
        return null;
    }

    /** Whether the license is the full edition: never here. */
    public boolean isFullVersion() {
        return false;
    }

    /** License value of the main edition flag (menu permission bits 520, 521): full edition state. */
    public boolean getPrimaryValue() {
        return isFullVersion();
    }

    /** License value of the secondary flag (permission bit 522): licensed state. */
    public boolean getSecondaryValue() {
        return isLicensed();
    }
}
