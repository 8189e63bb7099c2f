/*
 * Abstract AppListPanel base whose constructor only forwards the plugin Context and category
 * MenuNode; subclasses supply the rest.
 */
package y8.plugin.ui;

import app.plugin.Context;
import app.plugin.MenuNode;
import y8.plugin.appview.AppListPanel;

/**
 * Content page of the plugin store (e.g. the installed plugin list): an app list panel of category menu.
 */
public abstract class ContentPanel extends AppListPanel {
    public ContentPanel(Context context, MenuNode menu) {
        super(context, menu);
    }
}
