package app.ribbon.helper;

import app.shape.style.StyleUtil;
import core.model.document.text.Keys;
import emo.system.AppContext2;

/**
 * 功能区上文字的状态：批注命令（183、185）能否用，编辑（选项 EDIT）和提示（选项 TIP）是否打开；字体的属性。
 */
public final class ParagraphHelper {
    public static final int COMMENT = 183, COMMENT_PANE = 185, EDIT = -41, TIP = -42;

    /** 没有字号时的字号（千分之一磅）。 */
    public static final int DEFAULT_SIZE = 10500;

    private ParagraphHelper() {
    }

    public static void setCommentEnabled(AppContext2 app, boolean on) {
        app.getPermissions().setEnabled(COMMENT, on);
        app.getPermissions().setEnabled(COMMENT_PANE, on);
    }

    /** 重画当前文档（其中的批注）。 */
    public static void refreshComment(AppContext2 app) {
        if (app.getActiveDocument() != null) {
            app.getActiveDocument().refresh();
        }
    }

    public static void setEditEnabled(AppContext2 app, boolean on) {
        app.getPermissions().setOption(EDIT, on ? 1 : 0);
    }

    public static void setTipEnabled(AppContext2 app, boolean on) {
        app.getPermissions().setOption(TIP, on ? 1 : 0);
    }

    /** 字体的属性 fontAttrs 加上没有的字号，作为文字属性。 */
    public static short[] toAttributes(short[] fontAttrs) {
        return StyleUtil.hasAttr(fontAttrs, Keys.SIZE) ? fontAttrs.clone() : StyleUtil.setAttr(fontAttrs.clone(), Keys.SIZE, DEFAULT_SIZE);
    }
}
