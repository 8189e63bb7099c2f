package emo.ebeans;

import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * 滚动条外观的基类，记录鼠标是否停在滑块上，供子类画滑块时使用。
 */
public class EScrollBarUI extends BasicScrollBarUI {
    /** 鼠标是否停在滑块上。 */
    protected boolean isRollover;

    protected void setThumbRollover(boolean active) {
        isRollover = active;
        super.setThumbRollover(active);
    }
}
