package emo.ebeans;

import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * 进度条外观：进度画成一格一格，格长和格间距可设。
 */
public class EBasicProgressBarUI extends BasicProgressBarUI {
    /** 每格的长度。 */
    public void setCellLength(int length) {
        super.setCellLength(length);
    }

    /** 格与格的间距，0 时画成一整条。 */
    public void setCellSpacing(int spacing) {
        super.setCellSpacing(spacing);
    }
}
