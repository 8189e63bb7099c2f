package app.slideshow.util;

import emo.doors.settings.DocumentSettings;

/**
 * 放映和视图对话框的辅助方法。
 */
public class DocumentUtil {
    /**
     * 度量单位：0 英寸，1 厘米，2 毫米，3 磅，4 十二点活字。
     */
    public static int getUnitType(DocumentSettings source) {
        return source.getUnitType();
    }

    /**
     * 页面 page 改了以后重画视图 view（和显示它的文档窗口）。
     */
    public static void refreshView(app.slide.placeholder.PageDocument page, app.slideshow.document.SlideView view) {
        if (view.getWindow() != null) {
            view.getWindow().refresh();
        }
    }
}
