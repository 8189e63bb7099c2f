package app.grid;

import emo.system.AppContext2;

/**
 * 演示文稿（页面类型 2）的“页面”页：幻灯片的方向、大小和边距，设置不经处理者检查。
 */
public class AlternatePageMetrics extends PageMetrics {
    public AlternatePageMetrics(AppContext2 app, PrintSetupDialog dialog) {
        super(app, dialog);
    }
}
