package emo.ebeans;

import java.awt.Color;

/**
 * Color constants of the ribbon style UI.
 */
public class RUIConstants {
    /** Color of standard separator and border lines. */
    public static final Color STANDARD_LINE_COLOR = new Color(213, 213, 213);

    /** Background of the scroll bar track. */
    public static final Color SS_SCROLL_TRACK_BACK_COLOR = new Color(240, 240, 240);
}
