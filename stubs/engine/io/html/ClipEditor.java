package engine.io.html;

/**
 * Stand-in for the engine's HTML clip reader (see engine.model.transfer.ClipTask): load reads the
 * file, the marks are the range of the content read.
 */
public class ClipEditor extends engine.clipboard.paste.ClipOperation {
    public ClipEditor(int kind, java.io.File file) {
        super(kind, file);
    }

    public void setHtmlPaste(boolean html) {
        setPasteAsHtml(html);
    }

    public void load(emo.system.AppContext2 app, int mode) {
        run(app, mode);
    }

    public long getStartMark() {
        return getStartPos();
    }

    public long getEndMark() {
        return getEndPos();
    }

    public void close() {
        finish();
    }
}
