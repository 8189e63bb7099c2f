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
 * 备注页上的占位符模型：备注母版（PlaceholderGroup）和各幻灯片的备注页（PlaceholderShape）的基类。
 * 它的属性数组存放页眉页脚占位符是否显示（以 isItalic 日期、isOutlined 编号、isStrikethrough 页脚、isShadowed 页眉），
 * 编号、缩进、对齐，以及文档条目表 24 中的标签、提示和备注文字的编号。
 */
public abstract class EditorModel extends office.show.model.pages.NotesMaster implements DocumentObject, Cloneable {
    static final int ITALIC = 16061, NUMBERED = 16062, INDENT = 16063, STRIKE = 16065, OUTLINED = 16066, ALIGN = 16067,
        LEVEL = 16068, SHADOWED = 16099, LABEL = 32742, NOTE = 32743, HINT = 32744, LOCKED = 32748;

    /** 页眉页脚占位符：日期 6、编号 7、页脚 8、页眉 9 的文字中的域（4 日期，3 编号，1 页脚，0 无）和位置（页面的比例）。 */
    private static final float[][] STANDARD = {{6, 4, 0.57f, 0.01f}, {7, 3, 0.57f, 0.94f}, {8, 1, 0.01f, 0.94f}, {9, 0, 0.01f, 0.01f}};

    protected DocumentContext context;

    protected DocumentContext document;

    protected AttributePool attributePool;

    protected int attributeGroup;

    protected int[] attributes = new int[0];

    private int attId = -1;

    private int[] bodyProperties, textProperties;

    /**
     * 接到演示文稿 ctx 上（新建后、撤销或读入后）。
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
     * 新的占位符：页眉页脚类（6 至 9）放在页面的角上，文字中是相应的域；其他类型为 null。
     */
    public ISolidObject createPlaceholder(int type) {
        for (float[] s : STANDARD) {
            if (s[0] == type) {
                TextContent text = new TextContent(context.getDocState(), type == 6 ? "日期" : type == 7 ? "‹#›" : type == 8 ? "页脚" : headerText);
                if (s[1] != 0) {
                    text.getParagraphs().get(0).getRuns().get(0).setAttr(PropAccess.FIELD, (int) s[1]);
                }
                SolidShape shape = new SolidShape(this, new ShapeTextData(text, -1), type);
                float w = context.getSlideWidth(), h = context.getSlideHeight();
                shape.setBounds(w * s[2], h * s[3], w * 0.42f, h * 0.05f);
                return shape;
            }
        }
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
     * 在撤销记录 history 中记下本模型的当前状态（文档对象种类 kind、编号 id）。
     */
    public void justSave(Map<String, Object> history, DocumentContext doc, int kind, int id, boolean merge, int type) {
        history.put(kind + ":" + id, clone());
    }

    /**
     * 使幻灯片图像占位符按页面重新排。
     */
    public void refreshChildren() {
        for (ISolidObject shape : shapes) {
            if (shape.getPlaceHolderType() == 4 || shape.getPlaceHolderType() == 11) {
                DateFormats.layoutShape(shape, this);
            }
        }
    }

    public void dispose() {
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
        return !AttributeUtil.hasValue(AttributeUtil.getValue(attributes, LOCKED));
    }

    private boolean flag(int key, boolean otherwise) {
        int v = AttributeUtil.getValue(attributes, key);
        return AttributeUtil.hasValue(v) ? v > 0 : otherwise;
    }

    private int value(int key) {
        int v = AttributeUtil.getValue(attributes, key);
        return AttributeUtil.hasValue(v) ? v : 0;
    }

    private String entry(int key) {
        int v = AttributeUtil.getValue(attributes, key);
        Object text = AttributeUtil.hasValue(v) && document != null ? document.getEntry(24, v) : null;
        return text == null ? "" : (String) text;
    }

    protected void set(int key, boolean on) {
        attributes = AttributeUtil.setValue(attributes, key, on ? 1 : 0);
    }

    /** 显示日期占位符（没有设置时随页眉页脚设置）。 */
    public boolean isItalic() {
        return flag(ITALIC, dateEnabled);
    }

    public void setItalic(boolean on) {
        set(ITALIC, on);
    }

    /** 显示编号占位符。 */
    public boolean isOutlined() {
        return flag(OUTLINED, numberShown);
    }

    public void setOutlined(boolean on) {
        set(OUTLINED, on);
    }

    /** 显示页脚占位符。 */
    public boolean isStrikethrough() {
        return flag(STRIKE, footerShown);
    }

    public void setStrikethrough(boolean on) {
        set(STRIKE, on);
    }

    /** 显示页眉占位符。 */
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
