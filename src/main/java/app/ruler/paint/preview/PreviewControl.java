/*
 * Reads a paragraph's left, right and special indents from its attributes and packs them into a
 * LayoutSettings for the ruler's indent tool, each both in pixels and in characters, plus whether
 * it is stored in characters.
 */
package app.ruler.paint.preview;

import app.attr.DocAttrs;
import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.editor.calc.ScaleUtil;
import app.editor.toolbar.DocSession;
import app.ruler.layout.BlockUtil;
import app.text.format.LayoutSettings;
import emo.commonkit.DlgUtility;
import engine.wp.model.ParagraphSettings;

/**
 * Current indents of a paragraph (for the ruler's indent tool).
 */
public final class PreviewControl {
    private PreviewControl() {
    }

    /**
     * Indents of paragraph info: lengths in pixels, characters by the paragraph's font size (first-line and hanging indents by the first character's size); null when info is null.
     * pane is the view showing the paragraph.
     */
    public static LayoutSettings getSettings(DocSession host, Object pane, PageInfo info) {
        if (info == null) {
            return null;
        }
        DocumentCore doc = host.getDocument();
        ParagraphSettings r = doc.getAttrReader();
        DocAttrs a = info.getAttributes();
        long at = info.getStartOffset(doc);
        // Left and right character counts divide by ScaleUtil's scale at the paragraph start,
        // first-line counts by the first character's font size from BlockUtil, so the two divisors
        // can differ within one paragraph.
        float size = ScaleUtil.getScale(doc, at), first = BlockUtil.getIndentScale(doc, at);
        LayoutSettings s = new LayoutSettings();
        s.setLeft(DlgUtility.pointsToPixels(r.getLeftIndent(a)));
        s.setLeftInChars(r.isLeftIndentInChars(a));
        s.setLeftChars(r.getLeftIndent(a) / size);
        s.setRight(DlgUtility.pointsToPixels(r.getRightIndent(a)));
        s.setRightInChars(r.isRightIndentInChars(a));
        s.setRightChars(r.getRightIndent(a) / size);
        s.setFirstLine(DlgUtility.pointsToPixels(r.getSpecialIndent(a)));
        s.setFirstLineInChars(r.isSpecialIndentInChars(a));
        // e.g. a 24 pt special indent with a 12 pt first character gives 2 characters.
        s.setFirstLineChars(r.getSpecialIndent(a) / first);
        // Copied as read; BlockUtil lays out type 1 as first line only and type 2 as every line
        // after the first.
        s.setSpecialType(r.getSpecialIndentType(a));
        return s;
    }
}
