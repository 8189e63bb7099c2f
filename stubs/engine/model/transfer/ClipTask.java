package engine.model.transfer;

import app.document.model.core.DocumentCore;
import emo.doors.Document2;
import emo.system.AppContext2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the engine's clipboard transfer task: reads clipped content from a file (kind 8:
 * HTML) into a document of its own. Result codes: 0 read, 17 nothing to paste.
 */
public class ClipTask {
    protected final File file;

    protected final int kind;

    private ClipDocument document;

    private int result = -1;

    public ClipTask(int kind, File file) {
        this.kind = kind;
        this.file = file;
    }

    /** Checks the file. */
    public void prepare() {
        if (!file.isFile()) {
            throw new IllegalStateException("no clip file " + file);
        }
    }

    /** Reads the file (HTML text, one paragraph per block, with the formats of its runs). */
    public void run(AppContext2 app, int mode) {
        DocumentCore doc = new DocumentCore("clip");
        try {
            String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            javax.swing.text.html.HTMLEditorKit kit = new javax.swing.text.html.HTMLEditorKit();
            javax.swing.text.html.HTMLDocument h = (javax.swing.text.html.HTMLDocument) kit.createDefaultDocument();
            h.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
            kit.read(new java.io.StringReader(html), h, 0);
            String all = h.getText(0, h.getLength());
            int from = all.length() - all.replaceAll("^\\n+", "").length(), to = all.replaceAll("\\n+$", "").length();
            for (int p = from; p < to; ) {
                javax.swing.text.Element run = h.getCharacterElement(p);
                int e = Math.min(to, run.getEndOffset());
                doc.insertString(doc.getContent().getLength(), all.substring(p, e),
                    new app.text.model.StyleAttrs(core.model.document.text.Document.engineAttrs(run.getAttributes())));
                p = e;
            }
        } catch (IOException | javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
        document = new ClipDocument(doc);
        result = doc.getContent().getLength() == 0 ? 17 : 0;
    }

    public int getResultCode() {
        return result;
    }

    public Document2 getDocument() {
        return document;
    }

    /** Start and end of the read content. */
    public long getStartPos() {
        return 0;
    }

    public long getEndPos() {
        return document == null ? 0 : document.getContent().getContent().getLength();
    }

    public void finish() {
        result = result < 0 ? 17 : result;
    }

    public void dispose() {
        document = null;
    }

    /** Document of the read content. */
    public static class ClipDocument extends Document2 {
        private final DocumentCore content;

        ClipDocument(DocumentCore content) {
            super(null, "");
            this.content = content;
        }

        public DocumentCore getContent() {
            return content;
        }
    }
}
