package app.slideshow.document;

/**
 * 视图中的选定：selectionType 2 为选定了幻灯片，0 为没有选定（只有当前幻灯片）；slides 为选定的幻灯片序号。
 */
public class SlideSelection {
    public final int selectionType;

    public final int[] slides;

    SlideSelection(int selectionType, int[] slides) {
        this.selectionType = selectionType;
        this.slides = slides;
    }
}
