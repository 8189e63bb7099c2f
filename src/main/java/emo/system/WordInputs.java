/*
 * Builds the input lists for text document dialogs from a DocumentCore: the dialog's
 * position-based Vector is filled from the document's selection, the caret's character and
 * paragraph attributes, and settings saved by earlier dialogs. text must be called first. It
 * attaches the window's caret to the document, and every other method reads the selection through
 * that caret. Settings saved under "stationery" and "notes" take precedence, with fixed defaults
 * used when they are absent.
 */
package emo.system;

import app.document.model.core.DocumentCore;
import app.text.field.entry.IndexEntry;
import app.text.field.handler.FieldHandler;
import app.zaltedex.ui.DomainEntry;
import emo.system.link.ClipItem;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;

/**
 * Input of text document dialogs: built from the current document's content, selection and settings.
 */
final class WordInputs {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private WordInputs() {
    }

    /**
     * The window's text document; the selection comes from the window's caret.
     */
    static DocumentCore text(FocusPanel panel) {
        // Casts assume a text window whose view is a JTextComponent; a different window type
        // throws ClassCastException.
        DocumentCore doc = (DocumentCore) panel.document;
        // The caret is attached before returning, so getSelectionStart and getSelectionEnd in the
        // other methods reflect the window's current selection.
        doc.setCaret(((JTextComponent) panel.getView()).getCaret());
        return doc;
    }

    /**
     * Stationery settings: the document's saved settings or defaults; range type 5 takes 0 (caret) or 1 (text selected)
     * by the selection.
     */
    @SuppressWarnings("unchecked")
    static Vector<Object> stationery(DocumentCore doc) {
        List<Object> saved = (List<Object>) doc.getSetting("stationery");
        // The saved list is copied into a new Vector, so the overwrites below never change the
        // stored setting; without one, eight default entries are used.
        Vector<Object> v = saved != null ? new Vector<Object>(saved) : new Vector<Object>(Arrays.asList(
            0, 0, 0, null, 0, 0, 0, 0));
        // Example: selection 10..10 (caret only) gives 0, selection 10..15 gives 1.
        v.set(5, doc.getSelectionStart() == doc.getSelectionEnd() ? 0 : 1);
        // Entry 7 is always reset to 0, whatever was saved.
        v.set(7, 0);
        return v;
    }

    /**
     * Revision review data: [descriptions of each revision String[]].
     */
    static Vector<Object> revisions(DocumentCore doc) {
        Vector<Object> v = new Vector<Object>();
        // A one-element list whose only entry is the revision text array.
        v.add(doc.getRevisionTexts());
        return v;
    }

    /**
     * Tab stop dialog parameters: [default tab stop changeable, mode -1, tab stops of the caret's paragraph, min
     * position 0, max position 1584 pt, default tab stop (document setting, two characters by default), character unit
     * factor (font size at the caret), initial position null].
     */
    static Vector<Object> tabs(DocumentCore doc) {
        // The character unit factor is the font size of the character at the selection start, so
        // it follows the caret's run and not the paragraph.
        float factor = StyleConstants.getFontSize(
            doc.getContent().getCharacterElement(doc.getSelectionStart()).getAttributes());
        return new Vector<Object>(Arrays.asList(true, -1, doc.getTabStops(), 0f, 1584f,
            doc.getDefaultTab(doc.getSelectionStart()), factor, null));
    }

    /**
     * Two-lines-in-one parameters: [text, deletable (inside two-lines-in-one text), bracket style, selected content].
     */
    static Vector<Object> twoLines(DocumentCore doc) {
        int[] range = doc.getTwoLinesRange();
        // range[0] is inclusive and range[1] exclusive, as String.substring requires; a range
        // outside the text throws.
        String text = doc.getText().substring(range[0], range[1]);
        Element run = doc.getTwoLines();
        // Without a two-lines-in-one run the bracket style is 0 and, below, the deletable flag is
        // false.
        Object bracket = run == null ? 0 : run.getAttributes().getAttribute(DocumentCore.TWO_LINES);
        return new Vector<Object>(Arrays.asList(text, run != null, bracket, new ClipItem(text)));
    }

    /**
     * Footnote and endnote settings (13 items): [type, limited type, footnote position, endnote position, footnote
     * {style, start number, numbering}, endnote {...}, range type (2 with selected text, else 0), convertible, possible
     * conversion (only footnotes 0, only endnotes 1, both 2, none -1), custom mark, mark font, footnote brackets,
     * endnote brackets]. The document's saved settings (11 items sent back by the dialog) take precedence over
     * defaults.
     */
    @SuppressWarnings("unchecked")
    static Vector<Object> notes(DocumentCore doc) {
        List<Object> saved = (List<Object>) doc.getSetting("notes");
        // The saved entry 0 is unboxed as an Integer and the value 1 means endnote; saved entry 8
        // must be a Boolean.
        boolean endnote = saved != null && (Integer) saved.get(0) == 1;
        boolean bracket = saved != null && (Boolean) saved.get(8);
        // Notes count as present when the "footnotes" or "endnotes" setting exists, whatever its
        // value.
        boolean foot = doc.getSetting("footnotes") != null, end = doc.getSetting("endnotes") != null, hasNotes = foot || end;
        // Saved numbering arrays are cloned so dialog edits don't write into the stored setting.
        // The conversion item is 2 when both note kinds exist, 0 for footnotes only, 1 for
        // endnotes only and -1 for none. The saved bracket flag goes to the footnote or the
        // endnote slot by the saved type, for example bracket true with type 1 gives false, true.
        return new Vector<Object>(Arrays.asList(endnote ? 1 : 0, 0, saved == null ? 0 : saved.get(1),
            saved == null ? 1 : saved.get(2), saved == null ? new int[] {0, 1, 0} : ((int[]) saved.get(3)).clone(),
            saved == null ? new int[] {2, 1, 0} : ((int[]) saved.get(4)).clone(),
            doc.getSelectionStart() == doc.getSelectionEnd() ? 0 : 2, hasNotes ? 1 : 0, foot && end ? 2 : foot ? 0
            : end ? 1 : -1, null, null,
            bracket && !endnote, bracket && endnote));
    }

    /**
     * Field dialog parameters: [1 modify, field number, field code, whether the body has Chinese characters] when the
     * caret is in a field or the selection starts at one, else [0 insert, null, null] (a caret at a field's start or end
     * stands beside it: a new field goes there).
     */
    static Vector<Object> field(DocumentCore doc) {
        Element field = doc.getField();
        int caret = doc.getSelectionStart();
        // Example with a field spanning 10..20: caret at 20 gives insert, caret at 10 with nothing
        // selected gives insert, and selection 10..15 keeps the field and gives modify.
        if (field != null && (field.getEndOffset() == caret || field.getStartOffset() == caret && caret == doc.getSelectionEnd())) {
            field = null;
        }
        // The insert list has three items, one fewer than the modify list.
        return new Vector<Object>(field == null ? Arrays.asList(0, null, null) : Arrays.asList(1,
            field.getAttributes().getAttribute(DocumentCore.FIELD),
            doc.getText().substring(field.getStartOffset(), field.getEndOffset()), doc.isChinese()));
    }

    /**
     * Official field dialog parameters: [selection start, selection end, official field at the caret or null, document
     * id, whether inserts at the ends count as in the field, copies of each official field in the document (with
     * current ranges)...].
     */
    static Vector<Object> domains(DocumentCore doc) {
        Object id = doc.getSetting("domainId"), include = doc.getSetting("domainInclude");
        // Selection offsets are widened to long. The id falls back to an empty string when unset,
        // and the include flag counts as true only when a Boolean true is stored.
        Vector<Object> v = new Vector<Object>(Arrays.asList((long) doc.getSelectionStart(),
            (long) doc.getSelectionEnd(), null, id == null ? "" : id, include != null && (Boolean) include));
        // The handler is cast to FieldHandler and iterated as IndexEntry items; each entry's
        // domain supplies the field properties.
        for (IndexEntry e : (FieldHandler) doc.getHandler(23)) {
            DomainEntry d = e.domain;
            int start = e.getStartOffset(doc), end = e.getEndOffset(), caret = doc.getSelectionStart();
            // A new DomainEntry is built with the entry's current offsets, so the dialog edits
            // copies and not the document's own domains.
            v.add(new DomainEntry(d.getName(), start, end, d.isHidden(), d.isPrintable(), d.isReadOnly(), d.getItems()));
            // Both ends count as inside. Only the first containing field fills slot 2, because
            // later matches find it no longer null. lastElement is the copy that was just added.
            if (v.get(2) == null && start <= caret && caret <= end) {
                v.set(2, v.lastElement());
            }
        }
        return v;
    }
}
