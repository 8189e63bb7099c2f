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

    /** 是否装有有效的许可：这里从不。 */
    public boolean isLicensed() {
        return false;
    }

    /** 已装许可的字段 id（24..28：版本类别、版本号等）；没有许可时没有。 */
    public String getKeyField(int id) {
        return null;
    }

    /** 许可是否为完整版：这里从不。 */
    public boolean isFullVersion() {
        return false;
    }

    /** 主版本标志的许可值（菜单权限位 520、521）：完整版状态。 */
    public boolean getPrimaryValue() {
        return isFullVersion();
    }

    /** 次标志的许可值（权限位 522）：已许可状态。 */
    public boolean getSecondaryValue() {
        return isLicensed();
    }
}
