package y8.plugin.ui;

import app.plugin.Context;
import app.plugin.MenuNode;
import y8.plugin.appview.AppListPanel;

/**
 * 插件商店的内容页（如已安装的插件列表）：一个属于分类 menu 的应用列表面板。
 */
public abstract class ContentPanel extends AppListPanel {
    public ContentPanel(Context context, MenuNode menu) {
        super(context, menu);
    }
}
