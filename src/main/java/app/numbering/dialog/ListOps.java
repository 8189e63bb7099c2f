package app.numbering.dialog;

import app.core.format.CharSpacingSettings;
import app.core.format.number.NumberFormat;
import app.document.model.core.DocumentCore;
import app.editor.props.DocPropertyReader;
import app.text.model.StyleAttrs;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * 编号列表的操作：格式的字符设置，把编号格式用到文档的段落上。
 */
final class ListOps {
    /** 段落属性：段首编号文字（含其后的制表符）的长度。 */
    static final String LABEL = "numberLabel";

    private ListOps() {
    }

    /** 列表种类 kind 所用的编号代码表：竖排列表（1）用第 1 张，其他用第 0 张。 */
    static int getCodeIndex(int kind) {
        return kind == 1 ? 1 : 0;
    }

    static CharSpacingSettings getCharSettings(DocPropertyReader list, NumberFormat format) {
        return format.getCharSettings();
    }

    /** 格式的字符设置在列表中的序号：每个格式有自己的一份，有时为 0，没有时为 -1。 */
    static int getSequenceIndex(DocPropertyReader list, NumberFormat format) {
        return format.getCharSettings() == null ? -1 : 0;
    }

    static void setCharSettings(DocPropertyReader list, NumberFormat format, CharSpacingSettings settings, int index) {
        format.setCharSettings(settings == null ? null : settings.clone());
    }

    /**
     * 格式框文字的属性：base 的副本。字符设置（缩放、间距、位置）只在预览中显示，不改格式框中的文字。
     */
    static StyleAttrs buildAttrs(DocPropertyReader reader, StyleAttrs base, CharSpacingSettings settings) {
        return new StyleAttrs(base.getAttrs().clone());
    }

    /**
     * 把编号格式 format 用到 doc 中选区所在的各段落（readOnly 时不改文档）：去掉段首原有的编号，插入按起始编号依次
     * 写出的编号（不关闭制表位时其后加制表符），段落记下格式，左缩进为缩进位置，首行从对齐位置开始，制表位在制表位位置。
     */
    static void applyNumbering(DocumentCore doc, DocPropertyReader list, boolean restart, boolean readOnly, int openMode,
        NumberFormat format) {
        if (readOnly) {
            return;
        }
        Element root = doc.getContent().getDefaultRootElement();
        int first = root.getElementIndex(doc.getSelectionStart());
        int last = root.getElementIndex(Math.max(doc.getSelectionStart(), doc.getSelectionEnd() - 1));
        try {
            for (int i = first; i <= last; i++) {
                Element p = root.getElement(i);
                Object old = p.getAttributes().getAttribute(LABEL);
                if (old != null) {
                    doc.getContent().remove(p.getStartOffset(), (Integer) old);
                }
                String label = format.format(format.getStartNumber() + i - first) + (format.isTabOff() ? "" : "\t");
                doc.getContent().insertString(root.getElement(i).getStartOffset(), label, null);
                SimpleAttributeSet attrs = new SimpleAttributeSet();
                attrs.addAttribute(NumberingController.NUMBERING, format.clone());
                attrs.addAttribute(LABEL, label.length());
                StyleConstants.setLeftIndent(attrs, format.getIndent());
                StyleConstants.setFirstLineIndent(attrs, format.getAlignPosition() - format.getIndent());
                if (!format.isTabOff()) {
                    StyleConstants.setTabSet(attrs, new TabSet(new TabStop[] {new TabStop(format.getTabPosition())}));
                }
                doc.getContent().setParagraphAttributes(root.getElement(i).getStartOffset(), 1, attrs, false);
            }
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
