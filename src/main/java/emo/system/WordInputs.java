package emo.system;

import app.document.model.core.DocumentCore;
import app.text.field.entry.IndexEntry;
import app.text.field.handler.FieldHandler;
import app.zaltedex.ui.DomainEntry;
import emo.system.link.ClipItem;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;

/**
 * 文字文档对话框的输入：由当前文档的内容、选区和设置生成。
 */
final class WordInputs {
    private WordInputs() {
    }

    /**
     * 窗口的文字文档，选区取自窗口的插入点。
     */
    static DocumentCore text(FocusPanel panel) {
        DocumentCore doc = (DocumentCore) panel.document;
        doc.setCaret(((JTextComponent) panel.getView()).getCaret());
        return doc;
    }

    /**
     * 稿纸信笺的设置：文档保存的设置或缺省值；范围类型 5 按选区取 0（插入点）或 1（有选定文字）。
     */
    @SuppressWarnings("unchecked")
    static Vector<Object> stationery(DocumentCore doc) {
        List<Object> saved = (List<Object>) doc.getSetting("stationery");
        Vector<Object> v = saved != null ? new Vector<Object>(saved) : new Vector<Object>(Arrays.asList(
            0, 0, 0, null, 0, 0, 0, 0));
        v.set(5, doc.getSelectionStart() == doc.getSelectionEnd() ? 0 : 1);
        v.set(7, 0);
        return v;
    }

    /**
     * 审阅修订的数据：[各处修订的说明 String[]]。
     */
    static Vector<Object> revisions(DocumentCore doc) {
        Vector<Object> v = new Vector<Object>();
        v.add(doc.getRevisionTexts());
        return v;
    }

    /**
     * 制表位对话框的参数：[默认制表位可改, 模式 -1, 插入点所在段落的制表位, 最小位置 0, 最大位置 1584 磅,
     * 默认制表位（文档的设置，缺省为两个字）, 字位因子（插入点的字号）, 初始位置 null]。
     */
    static Vector<Object> tabs(DocumentCore doc) {
        float factor = StyleConstants.getFontSize(
            doc.getContent().getCharacterElement(doc.getSelectionStart()).getAttributes());
        Object defaultTab = doc.getSetting("defaultTab");
        return new Vector<Object>(Arrays.asList(true, -1, doc.getTabStops(), 0f, 1584f,
            defaultTab != null ? defaultTab : 2 * factor, factor, null));
    }

    /**
     * 双行合一的参数：[文字, 可否删除（在双行合一文字中）, 括号样式, 选定的内容]。
     */
    static Vector<Object> twoLines(DocumentCore doc) {
        int[] range = doc.getTwoLinesRange();
        String text = doc.getText().substring(range[0], range[1]);
        Element run = doc.getTwoLines();
        Object bracket = run == null ? 0 : run.getAttributes().getAttribute(DocumentCore.TWO_LINES);
        return new Vector<Object>(Arrays.asList(text, run != null, bracket, new ClipItem(text)));
    }

    /**
     * 脚注和尾注的设置（13 项）：[类型, 限定类型, 脚注位置, 尾注位置, 脚注 {样式, 起始编号, 编号方式},
     * 尾注 {...}, 范围类型（有选定文字时 2，否则 0）, 可否转换, 可作的转换（只有脚注 0，只有尾注 1，两者都有 2，
     * 没有 -1）, 自定义标记, 标记字体,
     * 脚注方括号, 尾注方括号]。文档保存的设置（对话框送回的 11 项）优先于缺省值。
     */
    @SuppressWarnings("unchecked")
    static Vector<Object> notes(DocumentCore doc) {
        List<Object> saved = (List<Object>) doc.getSetting("notes");
        boolean endnote = saved != null && (Integer) saved.get(0) == 1;
        boolean bracket = saved != null && (Boolean) saved.get(8);
        boolean foot = doc.getSetting("footnotes") != null, end = doc.getSetting("endnotes") != null, hasNotes = foot || end;
        return new Vector<Object>(Arrays.asList(endnote ? 1 : 0, 0, saved == null ? 0 : saved.get(1),
            saved == null ? 1 : saved.get(2), saved == null ? new int[] {0, 1, 0} : ((int[]) saved.get(3)).clone(),
            saved == null ? new int[] {2, 1, 0} : ((int[]) saved.get(4)).clone(),
            doc.getSelectionStart() == doc.getSelectionEnd() ? 0 : 2, hasNotes ? 1 : 0, foot && end ? 2 : foot ? 0
            : end ? 1 : -1, null, null,
            bracket && !endnote, bracket && endnote));
    }

    /**
     * 域对话框的参数：插入点在域中时为 [1 修改, 域编号, 域代码, 正文是否有汉字]，否则为 [0 插入, null, null]。
     */
    static Vector<Object> field(DocumentCore doc) {
        Element field = doc.getField();
        return new Vector<Object>(field == null ? Arrays.asList(0, null, null) : Arrays.asList(1,
            field.getAttributes().getAttribute(DocumentCore.FIELD),
            doc.getText().substring(field.getStartOffset(), field.getEndOffset()), doc.isChinese()));
    }

    /**
     * 公文域对话框的参数：[选区起点, 选区终点, 插入点所在的公文域或 null, 公文标识, 首尾插入是否算入公文域,
     * 文档中各公文域的副本（带现在的范围）...]。
     */
    static Vector<Object> domains(DocumentCore doc) {
        Object id = doc.getSetting("domainId"), include = doc.getSetting("domainInclude");
        Vector<Object> v = new Vector<Object>(Arrays.asList((long) doc.getSelectionStart(),
            (long) doc.getSelectionEnd(), null, id == null ? "" : id, include != null && (Boolean) include));
        for (IndexEntry e : (FieldHandler) doc.getHandler(23)) {
            DomainEntry d = e.domain;
            int start = e.getStartOffset(doc), end = e.getEndOffset(), caret = doc.getSelectionStart();
            v.add(new DomainEntry(d.getName(), start, end, d.isHidden(), d.isPrintable(), d.isReadOnly(), d.getItems()));
            if (v.get(2) == null && start <= caret && caret <= end) {
                v.set(2, v.lastElement());
            }
        }
        return v;
    }
}
