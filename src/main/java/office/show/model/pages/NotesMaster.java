package office.show.model.pages;

import app.slide.placeholder.SlideDocument;

/**
 * 备注页面：备注母版（页面类型 3）和各幻灯片的备注页（类型 5）共同的基类。
 */
public class NotesMaster extends SlideDocument {
    public NotesMaster() {
        super("备注");
        pageType = 3;
    }
}
