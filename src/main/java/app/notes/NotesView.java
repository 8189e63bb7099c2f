package app.notes;

import app.document.model.core.DocumentCore;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

/**
 * 演示文稿的备注视图：各张幻灯片的备注依次排成的一个文字文档（每张以换行结束）。
 */
public class NotesView {
    private final DocumentContext presentation;

    private NotesView(DocumentContext presentation) {
        this.presentation = presentation;
    }

    public static NotesView forPresentation(DocumentContext presentation) {
        return new NotesView(presentation);
    }

    /** 备注文档（按演示文稿现在的备注）。 */
    public DocumentCore getDocument() {
        DocumentCore doc = new DocumentCore(presentation.getName() + " 备注");
        StringBuilder text = new StringBuilder();
        for (Slide slide : presentation.getSlides()) {
            text.append(slide.getNotes().getText()).append('\n');
        }
        doc.insertText(0, text.toString());
        return doc;
    }
}
