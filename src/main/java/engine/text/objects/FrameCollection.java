package engine.text.objects;

import app.document.model.core.DocumentCore;

import engine.view.paragraph.FrameAnchor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * 文字文档中的图文框：每个带图文框设置（段落属性 DocumentCore.FRAME）的段落是一个图文框，按在文档中的先后。
 */
public class FrameCollection {
    private final DocumentCore doc;

    public FrameCollection(DocumentCore doc) {
        this.doc = doc;
    }

    private List<Element> paragraphs() {
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < doc.getParagraphCount(); i++) {
            if (doc.getParagraph(i).getAttributes().getAttribute(DocumentCore.FRAME) != null) {
                list.add(doc.getParagraph(i));
            }
        }
        return list;
    }

    /** 给 range 开头所在的段落加一个图文框（大小自动，文字环绕）。 */
    public FrameModel addFrame(TextRange range) {
        Element p = doc.getContent().getParagraphElement((int) range.getStartPosition());
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(DocumentCore.FRAME, new FrameAnchor());
        doc.getContent().setParagraphAttributes(p.getStartOffset(), 1, attrs, false);
        return new FrameModel(doc, p, (FrameAnchor) p.getAttributes().getAttribute(DocumentCore.FRAME));
    }

    public int getCount() {
        return paragraphs().size();
    }

    /** 第 index 个图文框（从 0 起）。 */
    public FrameModel item(int index) {
        Element p = paragraphs().get(index);
        return new FrameModel(doc, p, (FrameAnchor) p.getAttributes().getAttribute(DocumentCore.FRAME));
    }

    /** 去掉所有图文框。 */
    public void delete() {
        for (Element p : paragraphs()) {
            unframe(doc, p.getStartOffset());
        }
    }

    /** 去掉 offset 处段落的图文框设置。 */
    static void unframe(DocumentCore doc, int offset) {
        Element p = doc.getContent().getParagraphElement(offset);
        SimpleAttributeSet attrs = new SimpleAttributeSet(p.getAttributes());
        attrs.removeAttribute(DocumentCore.FRAME);
        doc.getContent().setParagraphAttributes(p.getStartOffset(), 1, attrs, true);
    }
}
