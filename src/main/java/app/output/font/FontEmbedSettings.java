/*
 * Reads the embedding mode from this package's user preferences node under "embedMode", and
 * returns 1 when nothing is stored there.
 */
package app.output.font;

import java.util.prefs.Preferences;

/**
 * Font embedding setting when exporting fixed-layout files (OFD), kept in user settings: 0 not offered, 1 offered and off by default, 2 offered and on by default.
 */
public class FontEmbedSettings {
    private static final Preferences NODE = Preferences.userNodeForPackage(FontEmbedSettings.class);

    public static int getEmbedMode() {
        return NODE.getInt("embedMode", 1);
    }
}
