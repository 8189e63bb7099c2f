package emo.ebeans;

import javax.swing.JProgressBar;

/**
 * 横向进度条，外观为 EBasicProgressBarUI。
 */
public class EProgressBar extends JProgressBar {
    public EProgressBar(int min, int max) {
        super(min, max);
    }

    public void updateUI() {
        setUI(new EBasicProgressBarUI());
    }

    /** 进度（百分数）。 */
    public void setPercent(int percent) {
        setValue(percent);
    }
}
