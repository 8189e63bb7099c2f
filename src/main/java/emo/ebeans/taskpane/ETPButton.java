package emo.ebeans.taskpane;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import emo.ebeans.EButton;

/**
 * 任务窗格中的按钮：左对齐的平面按钮，鼠标经过时显出边框，说明文字作为提示。
 */
public class ETPButton extends EButton {
    /**
     * @param title 按钮文字
     * @param description 说明，作为提示显示，可为 null
     * @param icon 图标，可为 null
     */
    public ETPButton(String title, String description, Icon icon) {
        super(title, icon);
        setToolTipText(description);
        setHorizontalAlignment(SwingConstants.LEFT);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setRolloverEnabled(true);
        setBorderPainted(false);
        getModel().addChangeListener(e -> setBorderPainted(getModel().isRollover() || getModel().isPressed()));
    }
}
