/*
 * Extends the Metal slider look so subclasses can read the thumb overhang and track width through
 * their own protected methods.
 */
package core.ui.plaf;

import javax.swing.JSlider;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Metal slider UI that gives subclasses the thumb overhang and track width for painting the track.
 */
public class BaseSliderUI extends MetalSliderUI {
    /**
     * @param slider the slider using this UI (also set by installUI)
     */
    public BaseSliderUI(JSlider slider) {
        // Sets the inherited protected slider field at once rather than waiting for installUI.
        this.slider = slider;
    }

    /**
     * Pixels by which the thumb extends past the track.
     */
    protected int thumbOverhang() {
        return getThumbOverhang();
    }

    /**
     * Width of the track (pixels).
     */
    protected int trackWidth() {
        return getTrackWidth();
    }
}
