package engine.clipboard.paste;

/**
 * Stand-in for the engine's paste operation from a clip file (see engine.model.transfer.ClipTask).
 */
public class ClipOperation extends engine.model.transfer.ClipTask {
    private boolean html;

    public ClipOperation(int kind, java.io.File file) {
        super(kind, file);
    }

    /** Pastes as HTML (the file is HTML). */
    public void setPasteAsHtml(boolean html) {
        this.html = html;
    }

    @Override
    public void prepare() {
        super.prepare();
        if (kind == 8 && !html) {
            throw new IllegalStateException("kind 8 is HTML");
        }
    }
}
