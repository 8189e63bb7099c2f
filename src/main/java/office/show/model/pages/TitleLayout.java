package office.show.model.pages;

/**
 * 标题幻灯片版式（页面类型 1）。
 */
public class TitleLayout extends SlideLayout {
    public TitleLayout(int id, SlideMaster master) {
        super(id, master, true);
    }
}
