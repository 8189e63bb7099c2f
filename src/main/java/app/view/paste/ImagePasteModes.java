package app.view.paste;

import emo.system.IconLoader;

import javax.swing.Icon;

/**
 * 图片插入/粘贴方式（文字环绕方式）：名称和图标一一对应，序号即存入设置的值。
 */
public final class ImagePasteModes {
    public static final String[] names = {"嵌入型", "四周型", "紧密型", "衬于文字下方", "浮于文字上方", "上下型", "穿越型"};

    public static final Icon[] images = new Icon[names.length];

    static {
        for (int i = 0; i < names.length; i++) {
            images[i] = IconLoader.getIcon(8269 + i);
        }
    }

    private ImagePasteModes() {
    }
}
