package engine.wordproc.shape;

/**
 * Stand-in for the engine's clipboard of text documents with shapes: pastes a clip item over a
 * range ({start, end}).
 */
public final class ShapeClipboard {
    public static final ShapeClipboard ClipPaste = new ShapeClipboard();

    public boolean pasteClip(app.editor.toolbar.DocSession word, emo.system.link.ClipItem item, long[] range) {
        return core.wp.edit.ClipboardEditor.shared.paste(word, item, new long[] {range[0], range.length > 1 ? range[1] : range[0]});
    }
}
