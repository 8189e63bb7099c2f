package office.show.model.pages;

/**
 * 标题幻灯片以外的版式（页面类型 6）。
 */
public class CustomLayout extends SlideLayout {
    public CustomLayout(int id, SlideMaster master) {
        super(id, master, false);
    }
}
