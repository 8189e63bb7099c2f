package emo.system;

/**
 * 产品资源字符串（如 11：产品网站的地址），取自消息表中编号为 "r" 加数字的项。
 */
public class ResourceUtil
{
    /**
     * 编号为 id 的资源字符串；表中没有时为 ""（本版本没有产品网站，表中没有网址）。
     */
    public static String getString(int id)
    {
        String key = "r" + id;
        String text = MessageBox.text(key);
        return text.equals(key) ? "" : text;
    }

    public static String getUrl(int id)
    {
        return getString(id);
    }
}
