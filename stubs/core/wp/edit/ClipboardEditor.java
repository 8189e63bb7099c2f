package core.wp.edit;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.system.link.ClipItem;
import engine.model.clip.ClipAssistant;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the engine's clipboard editor of text documents: copies and cuts ranges into clip
 * items (the content with its formats, and an HTML copy in a file, whose path is the item's HTML
 * data), pastes clip items and inserts plain text.
 */
public class ClipboardEditor {
    public static final ClipboardEditor shared = new ClipboardEditor();

    private int mode;

    private boolean remote;

    /** Mode: 0 main text of a text document. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Works for the web editor: clip items do not go to the system clipboard. */
    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    /** Copies the content of ranges ({start, end, ...}). */
    public ClipItem copy(DocSession word, long[] ranges) {
        DocumentCore doc = word.getDocument();
        long s = ranges[0], e = Math.max(s, ranges[ranges.length - 1]);
        ClipItem item = new ClipItem(doc.getText(s, (int) (e - s)));
        emo.interfaces.graphics.ISolidObject[] solids = engine.wp.objects.ObjectLocator.getObjects(doc).stream()
            .filter(o -> { long a = engine.wp.objects.ObjectLocator.anchorOf(doc, o); return a >= s && a < e; })
            .toArray(emo.interfaces.graphics.ISolidObject[]::new);
        item.setAssistant(solids.length > 0 ? new core.wp.area.SolidClipAssistant(doc, s, e, solids)
            : engine.table.util.TableUnits.getCell(s, doc) != null ? new engine.wordproc.area.ClipTableInfo(doc, s, e, isWholeRows(doc, s, e))
            : new ClipAssistant(doc, s, e));
        try {
            File html = File.createTempFile("clip", ".html");
            html.deleteOnExit();
            Files.write(html.toPath(), toHtml(item.getText()).getBytes(StandardCharsets.UTF_8));
            item.setData(ClipItem.HTML_DATAFLAVOR, html.getPath());
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        if (!remote && emo.system.link.IClipBoard.sysClipboard != null) {
            emo.system.link.IClipBoard.sysClipboard.setContents(new java.awt.datatransfer.StringSelection(item.getText()), null);
        }
        return item;
    }

    private static boolean isWholeRows(DocumentCore doc, long s, long e) {
        return doc.getParagraphAt(s).getStartOffset(doc) == s && e >= doc.getParagraphAt(Math.max(s, e - 1)).getEndOffset(doc) - 1;
    }

    /** HTML of the text: one p per paragraph. */
    private static String toHtml(String text) {
        StringBuilder b = new StringBuilder("<html><body>");
        for (String p : text.split("\n", -1)) {
            b.append("<p>").append(p.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    /** Cut: copies, then deletes the ranges. */
    public ClipItem cut(DocSession word, long[] ranges) {
        ClipItem item = copy(word, ranges);
        for (int i = ranges.length - 2; i >= 0; i -= 2) {
            if (ranges[i + 1] > ranges[i]) {
                word.getDocument().removeText(ranges[i], (int) (ranges[i + 1] - ranges[i]));
            }
        }
        return item;
    }

    /** Inserts text text at offset (with the format there). */
    public void insertText(DocSession word, long offset, String text) {
        word.getDocument().insertString(offset, text, null);
        word.getDocument().select((int) offset + text.length(), (int) offset + text.length());
    }

    /** Pastes clip item item over selection ({start, end}); false when there is nothing to paste. */
    public boolean paste(DocSession word, ClipItem item, long[] selection) {
        Object a = item.getAssistant();
        if (!(a instanceof ClipAssistant) && item.getText() == null) {
            return false;
        }
        DocumentCore doc = word.getDocument();
        if (selection[1] > selection[0]) {
            doc.removeText(selection[0], (int) (selection[1] - selection[0]));
        }
        int n;
        if (a instanceof ClipAssistant) {
            n = ((ClipAssistant) a).insertInto(doc, selection[0], true);
        } else {
            doc.insertString(selection[0], item.getText(), null);
            n = item.getText().length();
        }
        doc.select((int) selection[0] + n, (int) selection[0] + n);
        return true;
    }
}
