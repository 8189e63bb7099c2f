package core.shape.control;

import app.print.PageSettings;
import app.ribbon.shape.PageSetup;

import emo.doors.Document2;

/**
 * 文档的页面设置（打印预览用的名称，同 PageSetup）。
 */
public class ShapeController extends PageSetup {
    public ShapeController(Document2 document, Object view) {
        super(document, view);
    }

    public PageSettings getPageSettings() {
        return getSettings();
    }
}
