package app.output.font;

import java.util.prefs.Preferences;

/**
 * 输出版式文件（OFD）时嵌入字体的设置，存在用户设置中：0 不提供嵌入字体，1 提供、缺省不嵌入，2 提供、缺省嵌入。
 */
public class FontEmbedSettings {
    private static final Preferences NODE = Preferences.userNodeForPackage(FontEmbedSettings.class);

    public static int getEmbedMode() {
        return NODE.getInt("embedMode", 1);
    }
}
