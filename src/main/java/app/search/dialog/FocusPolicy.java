/*
 * Keeps layout-order traversal for the find dialog but makes the find combo box's edit field the
 * default component, falling back to the layout default while that combo is null.
 */
package app.search.dialog;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * 查找对话框的焦点次序：按控件的位置排列，打开时焦点在“查找内容”框中。
 */
public class FocusPolicy extends LayoutFocusTraversalPolicy {
    private final FindReplaceDialog dialog;

    public FocusPolicy(FindReplaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Component getDefaultComponent(Container root) {
        return dialog.findCombo != null ? dialog.findCombo.getEditor().getEditorComponent()
            : super.getDefaultComponent(root);
    }
}
