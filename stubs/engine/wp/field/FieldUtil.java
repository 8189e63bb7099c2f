package engine.wp.field;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's field helpers: inserting a PAGE field (its text is the field code,
 * marked with DocumentCore.FIELD; the page layout shows the page number) and formatting a field
 * result.
 */
public final class FieldUtil {
    private FieldUtil() {
    }

    /** 在 start 起 length 个字符处插入页码域（替换其中的文字），返回域所在的文字段。 */
    public static app.document.model.core.PageInfo insertPageNumber(DocumentCore doc, Object settings, long start, long length) {
        if (length > 0) {
            doc.removeText(start, (int) length);
        }
        app.text.model.StyleAttrs attrs = doc.getLeaf(Math.max(0, start - 1)).getAttributes();
        doc.insertString(start, "PAGE", attrs);
        javax.swing.text.SimpleAttributeSet field = new javax.swing.text.SimpleAttributeSet();
        field.addAttribute(DocumentCore.FIELD, 55);
        doc.story(start).setCharacterAttributes(core.model.document.text.Document.local(start), 4, field, false);
        return doc.getLeaf(start);
    }

    /** 域结果 text 按格式 format（"Upper"、"Lower" 等）写出。 */
    public static String formatField(String text, String format) {
        if (format == null) {
            return text;
        }
        String f = format.toLowerCase();
        return f.contains("upper") ? text.toUpperCase() : f.contains("lower") ? text.toLowerCase() : text;
    }

    /** 域编号 id 是插入域对话框中的域（app.fields.dialog.FieldData）。 */
    public static boolean isKnownField(int id) {
        for (int[] ids : app.fields.dialog.FieldData.typeFieldIds) {
            for (int k = 0; ids != null && k < ids.length; k++) {
                if (ids[k] == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 只有标记、没有结果的域（见 engine.kit.field.FieldKinds）。 */
    public static boolean isExtendedField(int id) {
        return engine.kit.field.FieldKinds.isSimpleField(id);
    }

    /** 结果按格式开关写出的域：日期和时间类的域。 */
    public static boolean isFormattedField(int id) {
        for (int k : app.fields.dialog.FieldData.typeFieldIds[4]) {
            if (k == id) {
                return true;
            }
        }
        return false;
    }
}
