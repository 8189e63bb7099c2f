package app.slide.util;

import app.shape.style.DocSettings;
import app.slide.placeholder.Slide;

import emo.interfaces.graphics.ISolidObject;

/**
 * 演示文稿的辅助方法。
 */
public class DocumentUtil {
    /**
     * 大纲中第 index 张幻灯片的标题段落的位置；没有标题时为 -1。
     */
    public static long getOutlineParagraphOffset(int index, DocSettings settings) {
        Slide slide = settings.document.getSlide(index);
        ISolidObject title = slide.getShape(1) != null ? slide.getShape(1) : slide.getShape(3);
        return title == null ? -1 : ((app.shape.content.ShapeTextData) title.getDataByPointer()).getTextContent().getStartOffset(settings);
    }

    /**
     * 新图形 shape 加到了文档 document 的页面上：重画显示文档的视图。
     */
    public static void register(app.slideshow.document.DocumentContext document, ISolidObject shape) {
        java.awt.Component view = document.getView().getComponent();
        if (view != null) {
            view.repaint();
        }
    }
}
