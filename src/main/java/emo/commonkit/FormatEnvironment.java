/*
 * Builds a fresh snapshot from the JVM default locale on every current() call; nothing is cached.
 */
package emo.commonkit;

import java.util.Locale;

/**
 * Locale for number formats: the local name of the "General" format ("G/通用格式" in Chinese).
 */
public final class FormatEnvironment {
    /** The local name of the "General" format; null when there is none. */
    public final String generalName;

    private FormatEnvironment(String generalName) {
        this.generalName = generalName;
    }

    /** The current locale. */
    public static FormatEnvironment current() {
        // Only the language is compared, so any zh locale, whatever its country, gets the Chinese
        // name.
        return new FormatEnvironment(Locale.getDefault().getLanguage().equals("zh") ? "G/通用格式" : null);
    }
}
