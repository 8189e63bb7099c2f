/*
 * Answers whether comments are enabled by reading the boolean commentEnabled from the user
 * preferences node of the DocumentSettings package.
 */
package app.misc.feature;

import emo.system.AppContext2;

/**
 * Features of the program that can be turned off: comments (program option commentEnabled, on if never set).
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean isCommentEnabled(AppContext2 app) {
        return java.util.prefs.Preferences.userNodeForPackage(emo.doors.settings.DocumentSettings.class).getBoolean("commentEnabled", true);
    }
}
