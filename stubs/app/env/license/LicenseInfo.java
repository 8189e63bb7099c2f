package app.env.license;

/**
 * Stand-in for the licence state (the licence file and the registration service that fill it).
 * The check stays in force: this program has no licence, so it always answers unlicensed and
 * has no licence key fields.
 */
public class LicenseInfo
{
    private static final LicenseInfo INSTANCE = new LicenseInfo();

    public static LicenseInfo getInstance()
    {
        return INSTANCE;
    }

    /** Whether a valid licence is installed: never here. */
    public boolean isLicensed()
    {
        return false;
    }

    /** Field id (24..28: edition, version ...) of the installed licence; none without a licence. */
    public String getKeyField(int id)
    {
        return null;
    }

    /** Whether the licence is for the full version: never here. */
    public boolean isFullVersion()
    {
        return false;
    }

    /** Licence value of the primary edition flag (menu permission slots 520, 521): the full-version state. */
    public boolean getPrimaryValue()
    {
        return isFullVersion();
    }

    /** Licence value of the secondary flag (permission slot 522): the licensed state. */
    public boolean getSecondaryValue()
    {
        return isLicensed();
    }
}
