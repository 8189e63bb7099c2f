package core.ui.plaf;

import javax.swing.JSlider;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * Metal 外观的滑块，供子类绘制滑轨时取滑块伸出量和滑轨宽度。
 */
public class BaseSliderUI extends MetalSliderUI {
    /**
     * @param slider 使用本外观的滑块（installUI 时也会设置）
     */
    public BaseSliderUI(JSlider slider) {
        this.slider = slider;
    }

    /**
     * 滑块伸出滑轨的像素数。
     */
    protected int thumbOverhang() {
        return getThumbOverhang();
    }

    /**
     * 滑轨的宽度（像素）。
     */
    protected int trackWidth() {
        return getTrackWidth();
    }
}
