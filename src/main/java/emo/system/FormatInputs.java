/*
 * Builds the parameter vectors for the drop cap and enclosed character dialogs. It reads
 * attributes directly from the text document's content at the caret or selection. Both methods
 * keep no state and change nothing in the document. MainMenus calls them when the matching menu
 * item is chosen and hands the vector to the dialog constructor.
 */
package emo.system;

import app.document.model.core.DocumentCore;
import app.document.model.core.FormatCommands;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * Input for font, paragraph and page format dialogs: built from the current text document's content, selection and
 * settings.
 */
final class FormatInputs {
    private FormatInputs() {
    }

    /**
     * Drop cap parameters: [hanging unavailable (paragraph in a table), font, position, lines dropped, distance from
     * text (pt), -, pattern row, pattern column], from the drop cap of the first character of the caret's paragraph,
     * defaults when none (font of the first character, 3 lines).
     */
    static Vector<Object> dropCap(DocumentCore doc) {
        // Everything depends on the paragraph holding the selection start. Its first character
        // carries the drop cap attribute, a list read by index: 0 position, 1 font, 2 lines, 3
        // distance.
        Element p = doc.getContent().getParagraphElement(doc.getSelectionStart());
        AttributeSet first = doc.getContent().getCharacterElement(p.getStartOffset()).getAttributes();
        List<?> cap = (List<?>) first.getAttribute(FormatCommands.DROP_CAP);
        int lines = cap == null ? 3 : (Integer) cap.get(2);
        // The pattern row clamps the line count to at most 5 and subtracts 2, floored at 0. 3
        // lines gives min(3,5)-2 = 1, 8 lines gives 5-2 = 3, and 1 line gives max(0,-1) = 0.
        return new Vector<Object>(Arrays.asList(p.getAttributes().isDefined(DocumentCore.TABLE),
            cap == null ? StyleConstants.getFontFamily(first) : cap.get(1), cap == null ? 0 : cap.get(0), lines,
            cap == null ? 0f : cap.get(3), null, Math.max(0, Math.min(lines, 5) - 2), 0));
    }

    /**
     * Enclosed character parameters: [text (selected text or enclosed character at the caret, empty when none), style,
     * enclosure].
     */
    static Vector<Object> enclose(DocumentCore doc) {
        int[] range = FormatCommands.enclosedRange(doc);
        List<?> style = (List<?>) doc.getContent().getCharacterElement(range[0]).getAttributes()
            .getAttribute(FormatCommands.ENCLOSE);
        // An empty range counts as no enclosure even when the character at range[0] has a style.
        // In that case the defaults 1 and the fixed enclosure character are used, and the text
        // element is the empty string.
        boolean none = style == null || range[0] == range[1];
        return new Vector<Object>(Arrays.asList(doc.getText().substring(range[0], range[1]), none ? 1 : style.get(0),
            none ? '\u25cb' : style.get(1)));
    }
}
