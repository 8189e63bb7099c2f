package pivot.panel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * “推迟布局更新”复选框：选中时字段的移动只改定义，“更新”按钮可用；取消时先把推迟的改动用到表格上。
 */
class DeferLayoutListener implements ItemListener {
    private final PivotFieldPanel panel;

    DeferLayoutListener(PivotFieldPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        boolean defer = panel.isDeferLayoutSelected();
        if (defer == panel.deferredLayout) {
            return;
        }
        if (!defer && panel.pivotTable != null) {
            panel.updateButton.doClick();
        }
        panel.deferredLayout = defer;
        panel.updateButton.setEnabled(defer && panel.pivotTable != null);
        panel.setListsDeferred(!defer);
    }
}
