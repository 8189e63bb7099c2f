/*
 * Keeps a reader's language state: default, East Asian and complex-script names, plus a current
 * language and fallback. setLang swaps the current pair and saves the previous one for restore. A
 * separate string map holds values that callers store by name, and the static lookup scans a fixed
 * tag-to-code table.
 */
package office.ooxml.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Languages while reading: default, East Asian and complex script languages, the current language (can be switched temporarily and restored), and text looked up by name such as theme fonts
 * ("+mj-lt" Latin heading font, "+mn-ea" East Asian body font...). Language numbers are Windows language codes.
 */
public class LanguageTable {
    private static final Object[][] IDS = {{"zh-CN", 2052}, {"zh-TW", 1028}, {"en-US", 1033}, {"en-GB", 2057}, {"ja-JP", 1041},
        {"ko-KR", 1042}, {"ar-SA", 1025}, {"de-DE", 1031}, {"fr-FR", 1036}, {"ru-RU", 1049}};

    private final Map<String, String> strings = new HashMap<String, String>();

    private String defaultLang, eastAsianLang, complexLang, lang, altLang, savedLang, savedAltLang;

    /**
     * Number of language name (e.g. zh-CN, case-insensitive); -1 if unknown.
     */
    public static int lookupLanguageId(String name) {
        // Linear scan. A null name matches nothing because equalsIgnoreCase(null) is false, so the
        // result is -1.
        for (Object[] id : IDS) {
            if (((String) id[0]).equalsIgnoreCase(name)) {
                return (Integer) id[1];
            }
        }
        return -1;
    }

    public void setDefaultLang(String name) {
        defaultLang = name;
        // Setting the default also makes it the current language.
        lang = name;
    }

    public void setEastAsianLang(String name) {
        eastAsianLang = name;
    }

    public void setComplexLang(String name) {
        complexLang = name;
    }

    /** Switches to language name (fallback alt), noting the old one for restore. */
    public void setLang(String name, String alt) {
        // Only one level is saved: after two setLang calls, restore returns to the first call's
        // pair, not to the pair before it.
        savedLang = lang;
        savedAltLang = altLang;
        lang = name;
        altLang = alt;
    }

    /** Returns to the default language. */
    public void clear() {
        // Leaves the saved pair alone, so a later restore still returns to it.
        lang = defaultLang;
        altLang = null;
    }

    public void restore() {
        lang = savedLang;
        altLang = savedAltLang;
    }

    public String getString(String key) {
        // Null for a key that was never stored.
        return strings.get(key);
    }

    public void putString(String key, String value) {
        strings.put(key, value);
    }
}
