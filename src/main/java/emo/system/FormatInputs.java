package emo.system;

import app.document.model.core.DocumentCore;
import app.document.model.core.FormatCommands;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * 文字、段落和页面格式对话框的输入：由当前文字文档的内容、选区和设置生成。
 */
final class FormatInputs {
    private FormatInputs() {
    }

    /**
     * 首字下沉的参数：[悬挂不可用（段落在表格中）, 字体, 位置, 下沉行数, 距正文（磅）, -, 图样行, 图样列]，
     * 取自插入点所在段落第一个字的首字下沉设置，没有时为缺省值（第一个字的字体，3 行）。
     */
    static Vector<Object> dropCap(DocumentCore doc) {
        Element p = doc.getContent().getParagraphElement(doc.getSelectionStart());
        AttributeSet first = doc.getContent().getCharacterElement(p.getStartOffset()).getAttributes();
        List<?> cap = (List<?>) first.getAttribute(FormatCommands.DROP_CAP);
        int lines = cap == null ? 3 : (Integer) cap.get(2);
        return new Vector<Object>(Arrays.asList(p.getAttributes().isDefined(DocumentCore.TABLE),
            cap == null ? StyleConstants.getFontFamily(first) : cap.get(1), cap == null ? 0 : cap.get(0), lines,
            cap == null ? 0f : cap.get(3), null, Math.max(0, Math.min(lines, 5) - 2), 0));
    }

    /**
     * 带圈字符的参数：[文字（选定的文字或插入点处的带圈字符，没有时为空）, 样式, 圈号]。
     */
    static Vector<Object> enclose(DocumentCore doc) {
        int[] range = FormatCommands.enclosedRange(doc);
        List<?> style = (List<?>) doc.getContent().getCharacterElement(range[0]).getAttributes()
            .getAttribute(FormatCommands.ENCLOSE);
        boolean none = style == null || range[0] == range[1];
        return new Vector<Object>(Arrays.asList(doc.getText().substring(range[0], range[1]), none ? 1 : style.get(0),
            none ? '\u25cb' : style.get(1)));
    }
}
