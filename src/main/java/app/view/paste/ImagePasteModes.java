/*
 * Holds the text-wrapping modes for pasted pictures as two index-aligned arrays of names and
 * icons, where the index is the stored setting value.
 */
package app.view.paste;

import emo.system.IconLoader;

import javax.swing.Icon;

/**
 * Picture insert/paste modes (text wrapping): names match icons one to one, and the index is the value stored in settings.
 */
public final class ImagePasteModes {
    public static final String[] names = {"嵌入型", "四周型", "紧密型", "衬于文字下方", "浮于文字上方", "上下型", "穿越型"};

    public static final Icon[] images = new Icon[names.length];

    static {
        // Icons are loaded once, when the class initializes, from consecutive icon ids. The order
        // of names must therefore match the order of those ids.
        for (int i = 0; i < names.length; i++) {
            images[i] = IconLoader.getIcon(8269 + i);
        }
    }

    private ImagePasteModes() {
    }
}
