package app.text.edit;

import app.document.model.core.DocumentCore;
import core.model.document.text.Document;
import core.model.document.text.Keys;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 一段文字的一种字符属性的改动（可撤消）：DocumentCore.applyChange 用到文档上，撤消时各段文字回到原来的属性。
 */
public class AttributeChange extends emo.doors.edit.BaseEdit {
    /** 属性的种类：突出显示（即时预览的标记），值为颜色（RGB），0 为不突出显示。 */
    public static final int HIGHLIGHT = 4;

    private final DocumentCore doc;

    private final int start, end, value;

    /** 改动前的各段文字：{起点, 长度} 和它们原来的属性。 */
    private final List<int[]> runs = new ArrayList<int[]>();

    private final List<AttributeSet> before = new ArrayList<AttributeSet>();

    public AttributeChange(DocumentCore doc, long start, long length, int kind, int value) {
        if (kind != HIGHLIGHT) {
            throw new IllegalArgumentException("attribute kind " + kind);
        }
        this.doc = doc;
        this.start = (int) start;
        this.end = (int) Math.min(start + length, doc.getContent().getLength());
        this.value = value;
    }

    /** 把改动用到文档上（记下原来的属性）。 */
    public void apply() {
        DefaultStyledDocument d = doc.getContent();
        runs.clear();
        before.clear();
        for (int p = start; p < end; ) {
            Element e = d.getCharacterElement(p);
            int to = Math.min(end, e.getEndOffset());
            runs.add(new int[] {p, to - p});
            before.add(e.getAttributes().copyAttributes());
            p = to;
        }
        for (int i = 0; i < runs.size(); i++) {
            SimpleAttributeSet a = new SimpleAttributeSet(before.get(i));
            a.addAttribute(Document.ATTRS, value == 0 ? app.shape.style.StyleUtil.removeAttr(Document.engineAttrs(a), Keys.HIGHLIGHT)
                : app.shape.style.StyleUtil.setAttr(Document.engineAttrs(a), Keys.HIGHLIGHT, value));
            if (value == 0) {
                a.removeAttribute(StyleConstants.Background);
            } else {
                StyleConstants.setBackground(a, new java.awt.Color(value));
            }
            d.setCharacterAttributes(runs.get(i)[0], runs.get(i)[1], a, true);
        }
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        for (int i = 0; i < runs.size(); i++) {
            doc.getContent().setCharacterAttributes(runs.get(i)[0], runs.get(i)[1], before.get(i), true);
        }
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        apply();
        return true;
    }
}
