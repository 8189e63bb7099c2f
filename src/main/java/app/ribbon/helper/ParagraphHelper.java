/*
 * Static switches over the application's permission table plus one font attribute helper. Every
 * setter writes straight through and no state is held.
 */
package app.ribbon.helper;

import app.shape.style.StyleUtil;
import core.model.document.text.Keys;
import emo.system.AppContext2;

/**
 * Text state on the ribbon: whether the comment commands (183, 185) are enabled, whether editing (option EDIT) and tips (option TIP) are on; font attributes.
 */
public final class ParagraphHelper {
    public static final int COMMENT = 183, COMMENT_PANE = 185, EDIT = -41, TIP = -42;

    /** Font size when none is set (1/1000 point). */
    public static final int DEFAULT_SIZE = 10500;

    private ParagraphHelper() {
    }

    public static void setCommentEnabled(AppContext2 app, boolean on) {
        // The comment command and the comment pane command are always switched together.
        app.getPermissions().setEnabled(COMMENT, on);
        app.getPermissions().setEnabled(COMMENT_PANE, on);
    }

    /** Repaints the current document (its comments). */
    public static void refreshComment(AppContext2 app) {
        if (app.getActiveDocument() != null) {
            app.getActiveDocument().refresh();
        }
    }

    public static void setEditEnabled(AppContext2 app, boolean on) {
        // Options take ints, so true becomes 1 and false 0.
        app.getPermissions().setOption(EDIT, on ? 1 : 0);
    }

    public static void setTipEnabled(AppContext2 app, boolean on) {
        app.getPermissions().setOption(TIP, on ? 1 : 0);
    }

    /** Font attributes fontAttrs plus the font size if missing, as text attributes. */
    public static short[] toAttributes(short[] fontAttrs) {
        // The input array itself is never returned: a clone is returned as is when it already has
        // a size. Otherwise the clone gets DEFAULT_SIZE, 10500 thousandths, which is 10.5 point.
        return StyleUtil.hasAttr(fontAttrs, Keys.SIZE) ? fontAttrs.clone() : StyleUtil.setAttr(fontAttrs.clone(), Keys.SIZE, DEFAULT_SIZE);
    }
}
