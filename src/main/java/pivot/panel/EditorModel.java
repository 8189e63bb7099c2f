package pivot.panel;

import emo.ebeans.EButton;

import javax.swing.Icon;

/**
 * 面板上的按钮（“更新”）。
 * @see PivotFieldPanel
 */
class EditorModel extends EButton {
    /**
     * @param id 命令序号
     * @param flag 标志位
     */
    EditorModel(String text, Icon icon, int id, int flag) {
        super(text, icon);
        setMargin(new java.awt.Insets(0, 0, 0, 0));
    }
}
