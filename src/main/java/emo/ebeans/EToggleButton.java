package emo.ebeans;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * 开关按钮，常作为标签页按钮放在 EButtonGroup 中。
 */
public class EToggleButton extends JToggleButton implements Groupable, Fireable {
    /** 所在按钮组，由 EButtonGroup.add 设置。 */
    EButtonGroup group;

    public EToggleButton() {
        this(null, null, false);
    }

    public EToggleButton(String text, Icon icon, boolean selected) {
        this(text, icon, selected, false);
    }

    /**
     * @param focusFlag 见 setFocusFlag
     */
    public EToggleButton(String text, Icon icon, boolean selected, boolean focusFlag) {
        super(text, icon, selected);
        setFont(UIConstants.FONT);
        setRolloverEnabled(true);
        setFocusFlag(focusFlag);
    }

    /**
     * 为 true 时按钮只用鼠标操作，不取得键盘焦点。
     */
    public void setFocusFlag(boolean flag) {
        setFocusable(!flag);
    }

    /**
     * 鼠标是否在按钮上。
     */
    public boolean isRollover() {
        return getModel().isRollover();
    }

    /**
     * 透明的按钮（外观类自己画底色）不画外观的按钮底。
     */
    @Override
    public boolean isContentAreaFilled() {
        return isOpaque() && super.isContentAreaFilled();
    }

    public EButtonGroup getButtonGroup() {
        return group;
    }
}
