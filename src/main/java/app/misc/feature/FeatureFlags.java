package app.misc.feature;

import emo.system.AppContext2;

/**
 * 程序中可关掉的功能：批注（程序选项 commentEnabled，没有设过时可用）。
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean isCommentEnabled(AppContext2 app) {
        return java.util.prefs.Preferences.userNodeForPackage(emo.doors.settings.DocumentSettings.class).getBoolean("commentEnabled", true);
    }
}
