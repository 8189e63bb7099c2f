/*
 * Progress bar pinned to EBasicProgressBarUI through updateUI; setPercent stores the number as the
 * value, so it reads as a percent only with a range of 0 to 100.
 */
package emo.ebeans;

import javax.swing.JProgressBar;

/**
 * Horizontal progress bar drawn by EBasicProgressBarUI.
 */
public class EProgressBar extends JProgressBar {
    public EProgressBar(int min, int max) {
        super(min, max);
    }

    public void updateUI() {
        setUI(new EBasicProgressBarUI());
    }

    /** Progress (percent). */
    public void setPercent(int percent) {
        setValue(percent);
    }
}
