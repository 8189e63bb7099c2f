package engine.view.shape.paste;

import app.editor.toolbar.DocSession;
import emo.system.link.ClipItem;
import engine.model.clip.ClipAssistant;

/**
 * Stand-in for the engine's paste options: keep the source formatting, merge into the destination
 * formatting, or text only; range is {start, end}.
 */
public final class ClipOps {
    private static void paste(DocSession word, ClipItem item, long[] range, boolean formatted) {
        if (item == null) {
            return;
        }
        app.document.model.core.DocumentCore doc = word.getDocument();
        long s = range[0], e = Math.max(s, range[1]);
        if (e > s) {
            doc.removeText(s, (int) (e - s));
        }
        Object a = item.getAssistant();
        int n;
        if (a instanceof ClipAssistant) {
            n = ((ClipAssistant) a).insertInto(doc, s, formatted);
        } else {
            doc.insertString(s, item.getText(), null);
            n = item.getText().length();
        }
        doc.select((int) s + n, (int) s + n);
    }

    public static void pasteOriginal(DocSession word, ClipItem item, long[] range) {
        paste(word, item, range, true);
    }

    public static void pasteFormatted(DocSession word, ClipItem item, long[] range) {
        paste(word, item, range, true);
    }

    /** Text only: the clip's plain text as given when it has one, else its content's text. */
    public static void pasteUnformatted(DocSession word, ClipItem item, long[] range) {
        Object text = item == null ? null : item.getData(java.awt.datatransfer.DataFlavor.stringFlavor);
        paste(word, text instanceof String ? new ClipItem((String) text) : item, range, false);
    }
}
