package app.slideshow.edit;

import app.slideshow.document.DocumentContext;

/**
 * 交给放映窗口的一次放映：演示文稿，从第几张开始，以及依次放映的幻灯片（从 1 起的位置）。
 */
public class ShowPlayEdit {
    private final DocumentContext presentation;

    private final int start;

    private int[] slideOrder;

    public ShowPlayEdit(DocumentContext presentation, int start) {
        this.presentation = presentation;
        this.start = start;
    }

    public DocumentContext getPresentation() {
        return presentation;
    }

    public int getStart() {
        return start;
    }

    public void setSlideOrder(int[] order) {
        slideOrder = order;
    }

    public int[] getSlideOrder() {
        return slideOrder;
    }
}
