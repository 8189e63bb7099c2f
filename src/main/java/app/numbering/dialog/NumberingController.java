/*
 * Connects the custom numbering dialog with one document window and its document. It answers the
 * dialog's questions about list kind, property reader, settings and the caret paragraph's format.
 * It also stores the applied format as a document setting and refocuses the window. The NUMBERING
 * paragraph attribute, written by ListOps.applyNumbering, and the document setting of the same
 * name form the lookup chain for the format offered next.
 */
package app.numbering.dialog;

import app.common.numbering.NumberSettings;
import app.core.format.number.NumberFormat;
import app.core.main.control.MainControl;
import app.document.model.core.DocumentCore;
import app.editor.props.DocPropertyReader;
import emo.system.FocusPanel;

/**
 * Opener of the custom numbered list dialog: the document window and its text document. The dialog gets the list's kind and settings, notifies it after applying
 * (onNumberingApplied records the applied format for the next opening), and gives the focus back to the document window after cancelling (setVisible).
 */
public class NumberingController {
    /** Attribute name of numbered paragraphs, the value being the paragraph's number format (NumberFormat). */
    public static final String NUMBERING = "numbering";

    /** The document window (result callback). */
    public final MainControl hostView, controlSource;

    public final DocumentCore document;

    public NumberingController(FocusPanel window, DocumentCore document) {
        // Both fields hold the same window, which lets setVisible cast hostView back to
        // FocusPanel.
        hostView = controlSource = window;
        this.document = document;
    }

    /** Kind of the list: 1 for vertical documents (display mode not 0), else 0. */
    public int getListKind() {
        return document.getDisplayMode() > 0 ? 1 : 0;
    }

    public DocPropertyReader getNumberingList() {
        return document.getPropertyReader();
    }

    public NumberSettings getNumberSettings() {
        return new NumberSettings(document);
    }

    /**
     * Number format of the caret's paragraph (a copy); when none the last applied format, when neither a "1." format left-aligned with an 18 pt indent.
     */
    public NumberFormat getCurrentFormat() {
        Object f = document.getContent().getParagraphElement(document.getSelectionStart()).getAttributes()
            .getAttribute(NUMBERING);
        f = f != null ? f : document.getSetting(NUMBERING);
        // The clone keeps dialog edits from changing the format stored on the paragraph or in the
        // settings.
        return f != null ? (NumberFormat) ((NumberFormat) f).clone()
            : new NumberFormat(app.writer.core.text.CharCodes.toNumberChar('0', true) + ".", (byte) 0, 1, 0, 18);
    }

    /** Data of the list: the old number format of the caret's paragraph, null when none. */
    public Object getParentData() {
        // Unlike getCurrentFormat, this returns the stored object itself, not a copy.
        return document.getContent().getParagraphElement(document.getSelectionStart()).getAttributes()
            .getAttribute(NUMBERING);
    }

    /**
     * Numbering applied: records format format (document setting numbering) for the next opening. level is the list's level, keepStart whether the old start number was kept.
     */
    public void onNumberingApplied(int level, boolean keepStart, NumberFormat format) {
        // The format is stored as given, without a copy.
        document.setSetting(NUMBERING, format);
    }

    /** After the dialog is cancelled: with visible true the document window comes to the front and gets the focus. */
    public void setVisible(boolean visible) {
        FocusPanel window = (FocusPanel) hostView;
        // Nothing happens with visible false or with no view.
        if (visible && window.getView() != null) {
            window.getView().requestFocusInWindow();
        }
    }
}
