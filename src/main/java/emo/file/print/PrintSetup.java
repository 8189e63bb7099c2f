package emo.file.print;

import app.slideshow.document.DocumentContext;

import emo.doors.ChartDocument;
import emo.doors.Document2;

/**
 * 文档的页面设置（演示文稿：幻灯片的纸张大小）。
 */
public class PrintSetup {
    private final DocumentContext presentation;

    private PrintSetup(DocumentContext presentation) {
        this.presentation = presentation;
    }

    /**
     * 视图 view 中文档 doc 的页面设置；kind 2 为幻灯片的。
     */
    public static PrintSetup getPageSetup(Document2 doc, ChartDocument view, int kind) {
        return new PrintSetup(view.getPresentation());
    }

    /** 纸张大小：FormatLabels.slideSizeNames 中的序号。 */
    public void setPaperSize(byte size) {
        presentation.setPaperSize(size);
    }
}
