/*
 * Keeps the panel's deferredLayout flag in step with its defer check box and flushes pending
 * changes when deferral is switched off. The listener reads and writes the panel's fields
 * directly, so the flag, the update button and the list mode all change together on each real
 * toggle.
 */
package pivot.panel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * "推迟布局更新" check box: when checked, moving fields only changes the definition and the "更新" button is enabled; when cleared, deferred changes are applied to the table first.
 */
class DeferLayoutListener implements ItemListener {
    private final PivotFieldPanel panel;

    DeferLayoutListener(PivotFieldPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        boolean defer = panel.isDeferLayoutSelected();
        // Events that leave the state as it is return here, so update is not clicked twice for one
        // change.
        if (defer == panel.deferredLayout) {
            return;
        }
        if (!defer && panel.pivotTable != null) {
            // Clicked while deferredLayout is still true, so the update runs before the flag
            // flips; with no pivot table there is nothing to apply.
            panel.updateButton.doClick();
        }
        panel.deferredLayout = defer;
        panel.updateButton.setEnabled(defer && panel.pivotTable != null);
        panel.setListsDeferred(!defer);
    }
}
