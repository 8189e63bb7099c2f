package app.text.model.core;

import app.document.model.core.DocumentCore;
import app.slide.placeholder.Slide;

/**
 * 一张幻灯片的备注在演示文稿的备注文档（NotesView）中的范围：各张幻灯片的备注依次排在其中，每张以换行结束。
 */
public class PageInfo {
    private final Slide slide;

    public PageInfo(Slide slide) {
        this.slide = slide;
    }

    /** 在备注文档 doc 中的起点。 */
    public long getStart(DocumentCore doc) {
        long start = 0;
        for (Slide s : slide.getContext().getSlides()) {
            if (s == slide) {
                break;
            }
            start += s.getNotes().getText().length() + 1;
        }
        return start;
    }

    /** 终点（含结尾的换行）。 */
    public long getEnd(DocumentCore doc) {
        return getStart(doc) + slide.getNotes().getText().length() + 1;
    }
}
