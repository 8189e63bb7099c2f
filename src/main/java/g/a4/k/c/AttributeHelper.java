package g.a4.k.c;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * 查找对话框的格式子对话框的输入。
 */
public final class AttributeHelper {
    private AttributeHelper() {
    }

    /**
     * 制表位对话框的参数：[可设默认制表位, 方式, 插入点所在段落的制表位, 最小位置, 最大位置（磅）, 默认制表位, 字号,
     * 初始位置]。
     */
    public static List createParams(DocSession session) {
        DocumentCore doc = session.getDocument();
        float size = StyleConstants.getFontSize(doc.getContent().getCharacterElement(doc.getSelectionStart()).getAttributes());
        Object defaultTab = doc.getSetting("defaultTab");
        return new Vector<Object>(Arrays.asList(true, -1, doc.getTabStops(), 0f, 1584f,
            defaultTab != null ? defaultTab : 2 * size, size, null));
    }

    /** 样式 name 的说明（字体、字号、加粗、倾斜、对齐），文档中没有这个样式时为空。 */
    public static Object createAttribute(String name, DocSession session) {
        Style s = name == null ? null : session.getDocument().getContent().getStyle(name);
        if (s == null) {
            return "";
        }
        String[] align = {"左对齐", "居中", "右对齐", "两端对齐"};
        return "字体: " + StyleConstants.getFontFamily(s) + ", " + StyleConstants.getFontSize(s) + " 磅"
            + (StyleConstants.isBold(s) ? ", 加粗" : "") + (StyleConstants.isItalic(s) ? ", 倾斜" : "") + ", "
            + align[StyleConstants.getAlignment(s)];
    }
}
