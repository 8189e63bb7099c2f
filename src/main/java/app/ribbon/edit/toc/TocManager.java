package app.ribbon.edit.toc;

import app.document.model.core.DocumentCore;

import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * 文字文档的目录：目录是一个 TOC 域（域代码以 TOC 开头的域文字，见 DocumentCore.FIELD）。
 */
public class TocManager implements core.wp.field.toc.TocHandler {
    /** 目录域的种类（DocumentCore.FIELD 的值）。 */
    public static final int TOC = 34;

    private final DocumentCore doc;

    private TocManager(DocumentCore doc) {
        this.doc = doc;
    }

    public static TocManager of(DocumentCore doc) {
        return new TocManager(doc);
    }

    /** start 到 end 之间的目录域，没有时为 null。 */
    public app.editor.text.field.FieldRange getTocRange(long start, long end) {
        Element root = doc.getContent().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element p = root.getElement(i);
            for (int j = 0; j < p.getElementCount(); j++) {
                Element run = p.getElement(j);
                if (Integer.valueOf(TOC).equals(run.getAttributes().getAttribute(DocumentCore.FIELD))
                    && run.getEndOffset() > start && run.getStartOffset() <= Math.max(start, end)) {
                    return new app.editor.text.field.FieldRange(run.getStartOffset(), run.getEndOffset());
                }
            }
        }
        return null;
    }

    public boolean hasToc(long start, Long end) {
        return getTocRange(start, end == null ? start : end) != null;
    }

    /** 把 start 到 end 的文字换成域代码为 code 的目录域，返回它的范围。 */
    public app.editor.text.field.FieldRange insertToc(long start, long end, String code) {
        if (end > start) {
            doc.removeText(start, (int) (end - start));
        }
        String text = code == null || code.trim().isEmpty() ? "TOC \\o \"1-3\"" : code.trim();
        doc.insertString(start, text, null);
        SimpleAttributeSet field = new SimpleAttributeSet();
        field.addAttribute(DocumentCore.FIELD, TOC);
        doc.getContent().setCharacterAttributes((int) start, text.length(), field, false);
        return new app.editor.text.field.FieldRange(start, start + text.length());
    }

    /** 更新 start 到 end 中的目录（mode 1 只更新页码，2 更新整个目录）：本模型的目录就是域代码，重排版面。 */
    public void updateToc(long start, long end, long mode) {
        engine.wp.layout.PageRoot.of(doc).invalidate();
    }
}
