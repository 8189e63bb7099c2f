package emo.ebeans;

import java.awt.Color;

/**
 * 功能区风格界面的颜色常量。
 */
public class RUIConstants {
    /** 标准分隔线、边框线的颜色。 */
    public static final Color STANDARD_LINE_COLOR = new Color(213, 213, 213);

    /** 滚动条滑道的背景色。 */
    public static final Color SS_SCROLL_TRACK_BACK_COLOR = new Color(240, 240, 240);
}
