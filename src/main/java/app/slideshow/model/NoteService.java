package app.slideshow.model;

import app.document.model.core.DocumentCore;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

/**
 * 保存演讲者备注：把备注框的文字作为命令交给幻灯片所属的演示文稿。
 */
public final class NoteService {
    private NoteService() {
    }

    /**
     * 文字文档 doc 的文字成为幻灯片 slide 的备注。
     */
    public static void saveNote(DocumentCore doc, Slide slide) {
        DocumentContext presentation = slide.getContext();
        presentation.getController().getCommandManager().send(new Object[] {presentation.getSlideIndex(slide), doc.getText()},
            DocumentContext.SAVE_NOTES);
    }
}
