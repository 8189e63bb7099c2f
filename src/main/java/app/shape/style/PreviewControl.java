/*
 * Inserts a text box over the selected text of a window, highlights that text, and arms a shared
 * one-shot Swing timer whose InsertPreviewListener later finishes the preview. All previews share
 * the one timer and listener, so only the most recently inserted box is bound when the timer
 * fires.
 */
package app.shape.style;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import app.text.edit.AttributeChange;
import emo.system.FocusPanel;
import engine.wp.edit.shape.ShapeMediatorImpl;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Live preview of inserting a text box: the box is inserted at the selected text and selected, and the selected text is highlighted in the preview color; after a pause of DELAY ms
 * the timer's InsertPreviewListener commits the preview (the box becomes inserted, the text is no longer highlighted, and it can be undone).
 */
public final class PreviewControl {
    /** Pause from preview to commit (ms). */
    public static final int DELAY = 600;

    /** The preview timer (fires once). */
    static final Timer timer = new Timer(DELAY, null);

    /** Logs the preview's course on standard output (system property emo.preview.debug). */
    static final boolean debug = Boolean.getBoolean("emo.preview.debug");

    /** The preview highlight color. */
    public static final Color MARK = new Color(0xCCE0FF);

    /**
     * Created unbound; insertTextBox binds it to each new session and its points before restarting
     * the timer.
     */
    private static final InsertPreviewListener listener = new InsertPreviewListener(null, null);

    static {
        // One-shot, so each restart gives exactly one action event after DELAY ms.
        timer.setRepeats(false);
        timer.addActionListener(listener);
    }

    private PreviewControl() {
    }

    /** Inserts a text box at the selected text of document window window and starts the preview; returns the box's style (object, its text). */
    public static ShapeStyle insertTextBox(FocusPanel window) {
        DocumentCore doc = (DocumentCore) window.document;
        DocSession session = new DocSession(doc);
        int start = doc.getSelectionStart(), end = doc.getSelectionEnd();
        ShapeMediatorImpl shapes = ShapeMediatorImpl.of(doc);
        // Clearing the shape selection first leaves the new box as the only selected shape.
        shapes.deSelectAll();
        ShapeStyle style = new ShapeStyle();
        style.setPoints(new long[] {1, 0, start, end});
        style.setLabel(doc.getText(start, end - start));
        style.setFillColor(Color.WHITE);
        style.setBorderColor(Color.BLACK);
        style.setSolidObject(shapes.create(1, ShapeMediatorImpl.TEXT_BOX, start, 0, 0, 144, 72));
        style.getSolidObject().setSelected(null, true);
        shapes.setTextBoxState(1);
        if (end > start) {
            // Only a non-empty selection is highlighted; the mask drops the alpha byte, so
            // 0xFFCCE0FF from getRGB becomes 0xCCE0FF.
            doc.applyChange(new AttributeChange(doc, start, end - start, AttributeChange.HIGHLIGHT, MARK.getRGB() & 0xFFFFFF));
        }
        session.setPreviewState(1);
        // Stopping and then restarting discards the pending fire of an earlier preview and counts
        // the full DELAY again from now, so a second insert within 600 ms leaves only the new
        // binding to be committed.
        timer.stop();
        listener.bind(session, style.getPoints());
        timer.restart();
        return style;
    }
}
