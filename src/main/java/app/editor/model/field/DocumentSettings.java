package app.editor.model.field;

/**
 * 文档中的一个窗体域：它在文档窗体域表中的序号（新的窗体域为 -1）。
 */
public class DocumentSettings {
    private final int index;

    public DocumentSettings(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** 同 getIndex。 */
    public int getId() {
        return index;
    }

    /** 域在文档中的元素（由域表建立时），没有时为 null。 */
    private javax.swing.text.Element field;

    private long tag;

    /** 文档中（带区域标记 tag 的文字里）的域 field（DocumentCore.FIELD 的值为域的种类）。 */
    public DocumentSettings(int index, javax.swing.text.Element field, long tag) {
        this(index);
        this.field = field;
        this.tag = tag;
    }

    public long getStartOffset(app.document.model.core.DocumentCore doc) { return tag + field.getStartOffset(); }
    public long getEndOffset(app.document.model.core.DocumentCore doc) { return tag + field.getEndOffset(); }
    public long getBegin() { return tag + field.getStartOffset(); }
    public long getEnd() { return tag + field.getEndOffset(); }
    /** 域代码与结果的分隔处：域代码后（本模型的域文字就是域代码）。 */
    public long getSeparator() { return getEnd(); }
    public int getFieldId() { return index; }

    /** 域的种类（DocumentCore.FIELD 的值）。 */
    public int getFieldType() {
        Object t = field.getAttributes().getAttribute(app.document.model.core.DocumentCore.FIELD);
        return t instanceof Integer ? (Integer) t : 0;
    }

    /** 域代码中的格式开关（"\\* 格式"），没有时为 null。 */
    public String getFormat() {
        try {
            String code = field.getDocument().getText(field.getStartOffset(), field.getEndOffset() - field.getStartOffset());
            int at = code.indexOf("\\*");
            return at < 0 ? null : code.substring(at + 2).trim().split("\\s+")[0];
        } catch (javax.swing.text.BadLocationException e) {
            return null;
        }
    }
}
