/*
 * Holds the placeholder state shared by notes pages: a shape list, a presentation context set by
 * applyState, and a sparse int attribute array read and written through AttributeUtil. Header and
 * footer placeholders are built from the STANDARD table. They are positioned as fractions of the
 * slide size and given a field run so their text is filled in when shown. Visibility getters read
 * a stored flag and fall back to inherited header/footer settings when none is stored, while
 * setters store 1 or 0. applyState must run before createPlaceholder, which reads the context, and
 * dispose clears the context again.
 */
package app.slide.placeholder;

import app.editor.style.ColorScheme;
import app.graphics.shape.SolidShape;
import app.shape.content.ShapeTextData;
import app.shape.style.PropAccess;
import app.slide.core.DateFormats;
import app.slideshow.document.DocumentContext;
import app.text.model.TextContent;

import emo.doors.AttributePool;
import emo.doors.AttributeUtil;
import emo.doors.ChartDocument;
import emo.doors.DocumentObject;
import emo.interfaces.graphics.ISolidObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Placeholder model on notes pages: base class of the notes master (PlaceholderGroup) and slides' notes pages (PlaceholderShape).
 * Its attribute array holds whether the header and footer placeholders show (isItalic date, isOutlined number, isStrikethrough footer, isShadowed header),
 * numbering, indents, alignment, and the ids of the label, prompt and notes text in document entry table 24.
 */
public abstract class EditorModel extends office.show.model.pages.NotesMaster implements DocumentObject, Cloneable {
    /**
     * Keys into the attributes array; LABEL, NOTE and HINT hold entry ids for table 24 rather than
     * the text itself.
     */
    static final int ITALIC = 16061, NUMBERED = 16062, INDENT = 16063, STRIKE = 16065, OUTLINED = 16066, ALIGN = 16067,
        LEVEL = 16068, SHADOWED = 16099, LABEL = 32742, NOTE = 32743, HINT = 32744, LOCKED = 32748;

    /** Header and footer placeholders: fields in the text of date 6, number 7, footer 8, header 9 (4 date, 3 number, 1 footer, 0 none) and positions (fractions of the page). */
    private static final float[][] STANDARD = {{6, 4, 0.57f, 0.01f}, {7, 3, 0.57f, 0.94f}, {8, 1, 0.01f, 0.94f}, {9, 0, 0.01f, 0.01f}};

    protected DocumentContext context;

    /**
     * Used by entry to resolve text ids; null before applyState and after dispose, and entry then
     * returns empty text.
     */
    protected DocumentContext document;

    protected AttributePool attributePool;

    protected int attributeGroup;

    /**
     * Starts empty, never null, so lookups work before anything is stored; set replaces the
     * reference with whatever AttributeUtil.setValue returns.
     */
    protected int[] attributes = new int[0];

    private int attId = -1;

    private int[] bodyProperties, textProperties;

    /**
     * Attaches to presentation ctx (after creation, undo or reading).
     */
    public void applyState(DocumentContext ctx) {
        context = ctx;
        document = ctx.getDocument();
        attributePool = ctx.getAttributePool();
    }

    public DocumentContext getDocumentContext() {
        return context;
    }

    @Override
    public void addShape(ISolidObject shape) {
        if (shape instanceof SolidShape) {
            ((SolidShape) shape).setParent(this);
        }
        super.addShape(shape);
    }

    /**
     * A new placeholder: header/footer kinds (6 to 9) go in the page corners with the matching field in their text; null for other types.
     */
    public ISolidObject createPlaceholder(int type) {
        for (float[] s : STANDARD) {
            if (s[0] == type) {
                // The text is built from the context's document state, so applyState must have
                // run; the header case uses headerText as its content.
                TextContent text = new TextContent(context.getDocState(), type == 6 ? "日期" : type == 7 ? "‹#›" : type == 8 ? "页脚" : headerText);
                // The header row has field code 0, so its run gets no field attribute and shows
                // its text as typed.
                if (s[1] != 0) {
                    text.getParagraphs().get(0).getRuns().get(0).setAttr(PropAccess.FIELD, (int) s[1]);
                }
                SolidShape shape = new SolidShape(this, new ShapeTextData(text, -1), type);
                // Example: on a 960 by 540 slide the date row gives x 547.2, y 5.4, width 403.2,
                // height 27; every such placeholder is 42% wide and 5% high.
                float w = context.getSlideWidth(), h = context.getSlideHeight();
                shape.setBounds(w * s[2], h * s[3], w * 0.42f, h * 0.05f);
                return shape;
            }
        }
        // Types outside 6 to 9 match no row.
        return null;
    }

    public ISolidObject createDateShape() {
        return createPlaceholder(6);
    }

    public ISolidObject createSlideNumberShape() {
        return createPlaceholder(7);
    }

    public ISolidObject createFooterShape() {
        return createPlaceholder(8);
    }

    public ISolidObject createHeaderShape() {
        return createPlaceholder(9);
    }

    /**
     * Records this model's current state in undo history history (document object kind kind, id id).
     */
    public void justSave(Map<String, Object> history, DocumentContext doc, int kind, int id, boolean merge, int type) {
        // The key joins kind and id, so a later save of the same object overwrites the earlier
        // snapshot; the stored clone has its own shape list and attributes.
        history.put(kind + ":" + id, clone());
    }

    /**
     * Lays out the slide image placeholder by the page again.
     */
    public void refreshChildren() {
        for (ISolidObject shape : shapes) {
            // Only shapes of placeholder type 4 or 11 are laid out again; others keep their
            // bounds.
            if (shape.getPlaceHolderType() == 4 || shape.getPlaceHolderType() == 11) {
                DateFormats.layoutShape(shape, this);
            }
        }
    }

    public void dispose() {
        // After this, applyState must run again before placeholders are created.
        shapes.clear();
        context = null;
        document = null;
        attributePool = null;
    }

    public abstract int getLayer();

    public abstract int getTypeCode();

    public abstract int getInternalType();

    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly; shapes and attributes get fresh containers so
            // changes on one copy leave the other alone, while the shape objects and the body and
            // text property arrays stay shared.
            EditorModel copy = (EditorModel) super.clone();
            copy.shapes = new ArrayList<ISolidObject>(shapes);
            copy.attributes = attributes.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public DocumentObject clone(ChartDocument srcDoc, int srcSheet, ChartDocument desDoc, int desSheet, int extraMode) {
        return (DocumentObject) clone();
    }

    public int getAttId() {
        return attId;
    }

    public void setAttId(int id) {
        attId = id;
    }

    public int[] getBodyProperties() {
        return bodyProperties;
    }

    public void setBodyProperties(int[] rows) {
        bodyProperties = rows;
    }

    public int[] getTextProperties() {
        return textProperties;
    }

    public void setTextProperties(int[] rows) {
        textProperties = rows;
    }

    public ColorScheme getStyleInfo() {
        return getColorScheme();
    }

    public boolean isEditable() {
        // Only whether LOCKED holds a value is tested, not the value itself.
        return !AttributeUtil.hasValue(AttributeUtil.getValue(attributes, LOCKED));
    }

    private boolean flag(int key, boolean otherwise) {
        int v = AttributeUtil.getValue(attributes, key);
        // A stored value above 0 reads true and a stored 0 reads false; only an absent key falls
        // back to otherwise, so set(key, false) overrides the inherited setting.
        return AttributeUtil.hasValue(v) ? v > 0 : otherwise;
    }

    private int value(int key) {
        int v = AttributeUtil.getValue(attributes, key);
        // Absent keys read as 0, the same as a stored 0.
        return AttributeUtil.hasValue(v) ? v : 0;
    }

    private String entry(int key) {
        int v = AttributeUtil.getValue(attributes, key);
        // A missing id, no document or no entry all give an empty string rather than null.
        Object text = AttributeUtil.hasValue(v) && document != null ? document.getEntry(24, v) : null;
        return text == null ? "" : (String) text;
    }

    protected void set(int key, boolean on) {
        attributes = AttributeUtil.setValue(attributes, key, on ? 1 : 0);
    }

    /** Shows the date placeholder (follows the header and footer settings if not set). */
    public boolean isItalic() {
        // Falls back to the inherited dateEnabled only when no ITALIC value is stored; the other
        // three visibility getters work the same way.
        return flag(ITALIC, dateEnabled);
    }

    public void setItalic(boolean on) {
        set(ITALIC, on);
    }

    /** Shows the number placeholder. */
    public boolean isOutlined() {
        return flag(OUTLINED, numberShown);
    }

    public void setOutlined(boolean on) {
        set(OUTLINED, on);
    }

    /** Shows the footer placeholder. */
    public boolean isStrikethrough() {
        return flag(STRIKE, footerShown);
    }

    public void setStrikethrough(boolean on) {
        set(STRIKE, on);
    }

    /** Shows the header placeholder. */
    public boolean isShadowed() {
        return flag(SHADOWED, headerShown);
    }

    public void setShadowed(boolean on) {
        set(SHADOWED, on);
    }

    public boolean isNumbered() {
        return flag(NUMBERED, false);
    }

    public int getIndentLevel() {
        return value(INDENT);
    }

    public int getAlignment() {
        return value(ALIGN);
    }

    public String getLabel() {
        return entry(LABEL);
    }

    public String getHint() {
        return entry(HINT);
    }

    public String getNote() {
        return entry(NOTE);
    }
}
