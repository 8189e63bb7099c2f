/*
 * Gathers the values that the find dialog's format subdialogs open with, reading them from the
 * session's document. createParams packs the tab stop dialog's arguments, and createAttribute
 * turns a named style into one readable line of text.
 */
package g.a4.k.c;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Input of the format subdialogs of the find dialog.
 */
public final class AttributeHelper {
    private AttributeHelper() {
    }

    /**
     * Arguments of the tab stop dialog: [default tab stop settable, mode, tab stops of the caret's paragraph, minimum position, maximum position (points), default tab stop, font size,
     * initial position].
     */
    public static List createParams(DocSession session) {
        DocumentCore doc = session.getDocument();
        // The font size comes from the character element at the selection start, so a selection
        // mixing sizes reports the size of its first character.
        float size = StyleConstants.getFontSize(doc.getContent().getCharacterElement(doc.getSelectionStart()).getAttributes());
        Object defaultTab = doc.getSetting("defaultTab");
        // Without a "defaultTab" setting the default tab stop is twice the font size, e.g. 24 for
        // 12 point text.
        return new Vector<Object>(Arrays.asList(true, -1, doc.getTabStops(), 0f, 1584f,
            defaultTab != null ? defaultTab : 2 * size, size, null));
    }

    /** Description of style name (font, size, bold, italic, alignment), empty if the document has no such style. */
    public static Object createAttribute(String name, DocSession session) {
        Style s = name == null ? null : session.getDocument().getContent().getStyle(name);
        if (s == null) {
            return "";
        }
        // Indexed by StyleConstants.getAlignment, whose Swing values run left 0, center 1, right
        // 2, justified 3.
        String[] align = {"左对齐", "居中", "右对齐", "两端对齐"};
        return "字体: " + StyleConstants.getFontFamily(s) + ", " + StyleConstants.getFontSize(s) + " 磅"
            + (StyleConstants.isBold(s) ? ", 加粗" : "") + (StyleConstants.isItalic(s) ? ", 倾斜" : "") + ", "
            + align[StyleConstants.getAlignment(s)];
    }
}
