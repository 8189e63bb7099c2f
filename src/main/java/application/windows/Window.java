package application.windows;

import core.model.control.MWindow;

import vba.office.OfficeBaseImpl;

/**
 * 宏看到的一个文档窗口。
 */
public class Window extends OfficeBaseImpl {
    private final MWindow window;

    public Window(Object app, MWindow window) {
        super(app, app);
        this.window = window;
    }

    /** 窗口的标题（文档名）。 */
    public String getCaption() {
        return window.getCaption();
    }

    /** 使它成为当前窗口。 */
    public void activate() {
        window.activate();
    }
}
