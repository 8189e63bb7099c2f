package app.slide.core.text;

import app.document.content.PlaceholderContent;
import app.slide.placeholder.Slide;

import java.awt.Dimension;

/**
 * 幻灯片图像占位符的内容：所示的幻灯片和图像框的大小（0 为按页面排）。
 */
public class SlideTextContent implements PlaceholderContent {
    private Slide slide;

    private final Dimension frame = new Dimension();

    public SlideTextContent(Slide slide) {
        this.slide = slide;
    }

    public Slide getSlide() {
        return slide;
    }

    public void setSlide(Slide slide) {
        this.slide = slide;
    }

    public Dimension getTextFrame() {
        return frame;
    }
}
