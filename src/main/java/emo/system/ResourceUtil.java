package emo.system;

/**
 * 产品资源字符串（如 11：产品网站的地址），取自消息表中编号为 "r" 加数字的项。
 */
public class ResourceUtil {
    /**
     * 编号为 id 的资源字符串；表中没有时为 ""（本版本没有产品网站，表中没有网址）。
     */
    public static String getString(int id) {
        String key = "r" + id;
        String text = MessageBox.text(key);
        return text.equals(key) ? "" : text;
    }

    public static String getUrl(int id) {
        return getString(id);
    }

    /**
     * 许可是否有效（许可状态见 app.env.license.LicenseInfo）。
     */
    public static boolean checkLicense() {
        return app.env.license.LicenseInfo.getInstance().isLicensed();
    }

    /**
     * 许可中编号为 id 的字段（24..28，CD Key 校验用）；没有许可时为 null。
     */
    public static String getKeyField(int id) {
        return app.env.license.LicenseInfo.getInstance().getKeyField(id);
    }
}
