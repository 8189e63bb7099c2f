/*
 * Applies indent and spacing changes to paragraphs as one undoable edit. applySettings and
 * applySettingsPair build a data list of settings and ranges, and run passes it to the document
 * window under INDENT or calls apply directly when the document has no window. apply walks the
 * list in pairs between beginEdit and endEdit, and set writes only the values marked changed, in
 * twips, together with the matching FLAGS3 bits.
 */
package app.ruler.shape;

import app.document.model.core.DocumentCore;
import app.editor.calc.ScaleUtil;
import app.editor.toolbar.DocSession;
import app.ruler.layout.BlockUtil;
import app.text.format.LayoutSettings;
import core.model.document.text.Document;
import core.model.document.text.Keys;
import emo.commonkit.DlgUtility;
import emo.interfaces.graphics.IShapeMediator;
import emo.system.FocusPanel;

import java.util.Arrays;
import java.util.List;

import javax.swing.text.Element;

import static app.shape.style.StyleUtil.getAttr;
import static app.shape.style.StyleUtil.setAttr;

/**
 * Paragraph indent and spacing commands: handed to the document through the document window's callback (DocumentCore.apply goes to apply) as one undoable edit.
 */
public class ShapeCommands {
    /** Command number; data is [paragraph settings, paragraph range {count, 0, start, end} (null for the selected paragraphs), ...]. */
    public static final int INDENT = 962;

    /** Applies the changed values of paragraph settings ls to the selected paragraphs; mediator is the document's shape mediator (paragraphs in shapes are not in the document text). */
    public void applySettings(DocSession session, IShapeMediator mediator, LayoutSettings ls) {
        // A null in the range slot means the current selection.
        run(session, Arrays.asList(ls, null));
    }

    /** Applies ls to the selected paragraphs and ls2 to the paragraphs of range. */
    public void applySettingsPair(DocSession session, IShapeMediator mediator, LayoutSettings ls, LayoutSettings ls2, long[] range) {
        // Both pairs go into one data list, so the two changes end up in the same edit.
        run(session, Arrays.asList(ls, null, ls2, range));
    }

    private static void run(DocSession session, List<Object> data) {
        FocusPanel window = session.getDocument().getView();
        if (window != null) {
            window.onDialogResult(data, INDENT, 0);
        } else {
            apply(session.getDocument(), data);
        }
    }

    /** Command INDENT: each setting applies to its paragraphs. */
    public static Object apply(DocumentCore doc, List<?> data) {
        DocSession session = new DocSession(doc);
        session.beginEdit();
        // Entries are read as setting then range; a trailing entry without a partner is skipped by
        // the i + 1 bound.
        for (int i = 0; i + 1 < data.size(); i += 2) {
            // Only slots 2 and 3 of a range array are read, as start and end.
            long[] r = (long[]) data.get(i + 1);
            set(doc, (LayoutSettings) data.get(i), r == null ? doc.getSelectionStart() : r[2], r == null ? doc.getSelectionEnd() : r[3]);
        }
        session.endEdit("段落缩进");
        return null;
    }

    /** Paragraphs from to to: the changed indents of settings s (by the paragraph's font size when in characters) and spacing (in lines). */
    static void set(DocumentCore doc, LayoutSettings s, long from, long to) {
        Element root = doc.getContent().getDefaultRootElement();
        // Covers every paragraph element from the one holding from to the one holding the larger
        // of from and to, so a reversed range still reaches the paragraph at from; nothing is
        // written when no value changed.
        for (int i = root.getElementIndex((int) from); s.isChanged() && i <= root.getElementIndex((int) Math.max(from, to)); i++) {
            Element p = root.getElement(i);
            // a starts empty so only changed keys are written; old supplies the current flags,
            // special indent and font size.
            short[] old = Document.engineAttrs(p.getAttributes()), a = new short[0];
            float size = ScaleUtil.getScale(doc, p.getStartOffset()), first = BlockUtil.getIndentScale(doc, p.getStartOffset());
            float line = doc.getAttrReader().getFontSize(old);
            int flags = getAttr(old, Keys.FLAGS3, 0);
            if (s.isIndentChanged(LayoutSettings.LEFT)) {
                a = setAttr(a, Keys.LEFT_INDENT, twips(s.isLeftInChars(), s.getLeftChars() * size, s.getLeft()));
                flags = s.isLeftInChars() ? flags | 0x100 : flags & ~0x100;
            }
            if (s.isIndentChanged(LayoutSettings.RIGHT)) {
                a = setAttr(a, Keys.RIGHT_INDENT, twips(s.isRightInChars(), s.getRightChars() * size, s.getRight()));
                flags = s.isRightInChars() ? flags | 0x200 : flags & ~0x200;
            }
            if (s.isIndentChanged(LayoutSettings.FIRST_LINE) || s.isIndentChanged(LayoutSettings.SPECIAL)) {
                int special = getAttr(old, Keys.SPECIAL_INDENT, 0);
                // When only the amount changed, the type is taken from the sign of the stored
                // value: positive 1, negative 2, zero 0.
                int type = s.isIndentChanged(LayoutSettings.SPECIAL) ? s.getSpecialType() : special > 0 ? 1 : special < 0 ? 2 : 0;
                int amount = s.isIndentChanged(LayoutSettings.FIRST_LINE)
                    ? twips(s.isFirstLineInChars(), s.getFirstLineChars() * first, s.getFirstLine()) : Math.abs(special);
                // Type 1 stores the amount positive, type 2 negative, any other type 0; e.g. type
                // 2 with 36 pt gives -720.
                a = setAttr(a, Keys.SPECIAL_INDENT, type == 1 ? amount : type == 2 ? -amount : 0);
                // This bit follows isFirstLineInChars whenever either first-line value changed,
                // including a change of type alone.
                flags = s.isFirstLineInChars() ? flags | 0x400 : flags & ~0x400;
            }
            if (s.isIndentChanged(LayoutSettings.BEFORE)) {
                // Spacing in lines times the font size times 20, e.g. 1.5 lines at 12 pt gives
                // 360.
                a = setAttr(a, Keys.SPACE_BEFORE, Math.round(s.getSpaceBeforeLines() * line * 20));
                flags = s.isSpaceBeforeInLines() ? flags | 0x40 : flags & ~0x40;
            }
            if (s.isIndentChanged(LayoutSettings.AFTER)) {
                a = setAttr(a, Keys.SPACE_AFTER, Math.round(s.getSpaceAfterLines() * line * 20));
                flags = s.isSpaceAfterInLines() ? flags | 0x80 : flags & ~0x80;
            }
            // Attributes are set at the paragraph start with length 0, carrying the changed keys
            // and the updated flags.
            doc.setParagraphAttrs(p.getStartOffset(), 0, new app.text.model.StyleAttrs(setAttr(a, Keys.FLAGS3, flags)));
        }
    }

    /** Length (twips): points pt when in characters, otherwise pixels px. */
    private static int twips(boolean inChars, float points, float pixels) {
        // In characters the points are used as given, e.g. 2 characters at 12 pt give 24 pt and
        // 480 twips; otherwise pixels are converted to points first.
        return Math.round((inChars ? points : DlgUtility.pixelsToPoints(pixels)) * 20);
    }
}
