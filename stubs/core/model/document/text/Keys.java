package core.model.document.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's attribute key table: the keys of the short triples (key, high 16
 * bits, low 16 bits) that the web editor reads and writes, and the document font table that font
 * keys index.
 */
public final class Keys {
    private Keys() {
    }

    // Character attributes
    public static final int BOLD = -306, ITALIC = -305, SIZE = -304, COLOR = -303, UNDERLINE = -301,
        UNDERLINE_COLOR = -299, STRIKE = -298, RELIEF = -296, CAPS = -295, HIDDEN = -294, SPACING = -293,
        POSITION = -292, SCALE = -290, EMPHASIS = -279, HINT = -58, ASCII_FONT = 106, EAST_ASIA_FONT = 107,
        SYMBOL = 109, HIGHLIGHT = 62, FILL_TYPE = -276, FILL_SIZE = -277, REVISION = -270, VERT_ALIGN = 51, STYLE_CHAR = 151, BORDER = -280, SHADING = -281;

    // Paragraph attributes
    public static final int ALIGN = -329, OUTLINE = -328, LEFT_INDENT = -327, RIGHT_INDENT = -326,
        SPECIAL_INDENT = -325, SPACE_BEFORE = -324, SPACE_AFTER = -323, LINE_RULE = -322, LINE_SPACING = -321,
        FLAGS1 = -320, FLAGS2 = -319, FLAGS3 = -318, NUMBERING = -312, AUTO_BEFORE = -309, AUTO_AFTER = -308,
        STYLE = -307, DIRECTION = -362, LIST_ID = -10, LIST_LEVEL = -8, TABS = -54, OWN = 32654,
        TABLE = 16048, FRAME = 16040;

    // Section and page attributes
    public static final int PAGE_WIDTH = 200, PAGE_HEIGHT = 201, MARGIN_TOP = 202, MARGIN_BOTTOM = 203,
        MARGIN_LEFT = 204, MARGIN_RIGHT = 205, MARGIN_GUTTER = 206, HEADER_DISTANCE = 207,
        FOOTER_DISTANCE = 208, ORIENTATION = 209, COLUMNS = 210, TEXT_DIRECTION = 211, TITLE_PAGE = 212;

    private static final List<String> FONTS = new ArrayList<String>();

    /** Index of a font name in the font table (added when missing). */
    public static synchronized int fontIndex(String name) {
        int i = FONTS.indexOf(name);
        if (i < 0) {
            FONTS.add(name);
            i = FONTS.size() - 1;
        }
        return i;
    }

    public static synchronized String fontName(int index) {
        return index >= 0 && index < FONTS.size() ? FONTS.get(index) : null;
    }
}
