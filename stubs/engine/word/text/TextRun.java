package engine.word.text;

import app.document.model.core.DocumentCore;
import app.document.model.core.TextElement;
import engine.document.model.text.TextAttributes;

import javax.swing.text.Element;

/**
 * Stand-in for the engine's text run: a run of equally formatted text (a character element of the
 * document). In paragraph data it is the whole run; in the page layout it is the part of the run
 * shown on one line (a text leaf, charIndex its start in the run). It is its own model element.
 */
public class TextRun extends engine.wp.view.TextLeaf implements app.document.model.core.PageInfo {
    private final TextElement run;

    private char[] chars;

    public TextRun(Element run) {
        this(run, run.getStartOffset(), run.getEndOffset());
    }

    /** The part of run from from to to (positions in the text). */
    public TextRun(Element run, int from, int to) {
        this.run = new TextElement(run);
        charIndex = from - run.getStartOffset();
        element = this;
        startLocal = from;
        endLocal = to;
    }

    private final int startLocal, endLocal;

    private long tag(DocumentCore doc) {
        return doc == null ? 0 : doc.tagOf(run.element.getDocument());
    }

    /** The whole paragraph text it belongs to. */
    public TextElement getRun() {
        return run;
    }

    @Override
    public long getStartOffset(DocumentCore doc) { return tag(doc) + startLocal; }
    @Override
    public long getEndOffset(DocumentCore doc) { return tag(doc) + endLocal; }
    @Override
    public long getStart(DocumentCore doc) { return getStartOffset(doc); }
    @Override
    public long getEnd(DocumentCore doc) { return getEndOffset(doc); }
    @Override
    public long startOffset(DocumentCore doc) { return getStartOffset(doc); }
    @Override
    public long endOffset(DocumentCore doc) { return getEndOffset(doc); }
    public long getPosition(DocumentCore doc) { return getStartOffset(doc); }

    public long getLength(DocumentCore doc) { return endLocal - startLocal; }

    @Override
    public int getLength() { return getChars().length; }

    public char[] getChars() {
        if (chars != null) {
            return chars;
        }
        try {
            return run.element.getDocument().getText(startLocal, endLocal - startLocal).toCharArray();
        } catch (javax.swing.text.BadLocationException e) {
            return new char[0];
        }
    }

    /** Characters of the whole paragraph text (charIndex counts from it). */
    public char[] getCharArray() { return run.getChars(); }

    public void setChars(char[] chars) { this.chars = chars; }

    public String getText() { return new String(getChars()); }

    public TextAttributes getAttributes() { return run.getAttributes(); }
    public TextAttributes getAttrs() { return getAttributes(); }
    public TextAttributes getDocAttrs() { return getAttributes(); }
    public TextAttributes getTextAttrs() { return getAttributes(); }
    public TextAttributes getParaAttributes() { return run.getParaAttributes(); }
    public short[] getAttrData() { return getAttributes().getAttrs(); }
    public short[] getAttributeData(DocumentCore doc) { return getAttrData(); }
    public short[] getRevisedAttributes(DocumentCore doc) { return getAttrData(); }
    public short[] getAttributeKeys(DocumentCore doc) { return run.getAttributeKeys(doc); }
    public int getAttrIndex() { return run.getAttrIndex(); }

    @Override
    public app.document.model.core.PageInfo getPageInfo() { return this; }

    /** Text direction and other flags: 0 for horizontal. */
    public int getCharFlags() { return 0; }

    /** Baseline distance from the line top (points). */
    public float getBaselineOffset() {
        return getHeight() * 0.8f / 1.3f;
    }
}
