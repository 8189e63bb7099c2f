package office.ooxml.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 读入时的语言：缺省、东亚和复杂文种的语言，当前语言（可以临时换掉再恢复），以及主题字体等按名取的文字
 * （"+mj-lt" 标题西文字体，"+mn-ea" 正文东亚字体……）。语言编号为 Windows 的语言代码。
 */
public class LanguageTable {
    private static final Object[][] IDS = {{"zh-CN", 2052}, {"zh-TW", 1028}, {"en-US", 1033}, {"en-GB", 2057}, {"ja-JP", 1041},
        {"ko-KR", 1042}, {"ar-SA", 1025}, {"de-DE", 1031}, {"fr-FR", 1036}, {"ru-RU", 1049}};

    private final Map<String, String> strings = new HashMap<String, String>();

    private String defaultLang, eastAsianLang, complexLang, lang, altLang, savedLang, savedAltLang;

    /**
     * 语言名（如 zh-CN，不分大小写）的编号；不认识时为 -1。
     */
    public static int lookupLanguageId(String name) {
        for (Object[] id : IDS) {
            if (((String) id[0]).equalsIgnoreCase(name)) {
                return (Integer) id[1];
            }
        }
        return -1;
    }

    public void setDefaultLang(String name) {
        defaultLang = name;
        lang = name;
    }

    public void setEastAsianLang(String name) {
        eastAsianLang = name;
    }

    public void setComplexLang(String name) {
        complexLang = name;
    }

    /** 换成语言 name（备用语言 alt），先记下原来的以便 restore。 */
    public void setLang(String name, String alt) {
        savedLang = lang;
        savedAltLang = altLang;
        lang = name;
        altLang = alt;
    }

    /** 回到缺省语言。 */
    public void clear() {
        lang = defaultLang;
        altLang = null;
    }

    public void restore() {
        lang = savedLang;
        altLang = savedAltLang;
    }

    public String getString(String key) {
        return strings.get(key);
    }

    public void putString(String key, String value) {
        strings.put(key, value);
    }
}
