/*
 * Constant option lists for the character spacing panel, indexed by position in each list.
 */
package app.res.dialog.font;

/**
 * Option texts of the character spacing panel.
 */
public interface SpacingOptions {
    /**
     * Ordered from largest to smallest scale.
     */
    String[] ZOOM_OPTIONS = {"200%", "150%", "100%", "90%", "80%", "66%", "50%", "33%"};

    String[] SPACING_OPTIONS = {"标准", "加宽", "紧缩"};

    String[] POSITION_OPTIONS = {"标准", "提升", "降低"};

    /** Mnemonics of the panel's labels: scale, spacing, by, position, by, points and above. */
    char[] LABEL_CHARS = {'C', 'S', 'B', 'P', 'Y', 'O'};

    /** Font size names of two characters and their point values. */
    String[] KERNING_CODES = {"初号", "小初", "一号", "小一", "二号", "小二", "三号", "小三", "四号", "小四", "五号", "小五",
        "六号", "小六", "七号", "八号"};

    /**
     * Parallel to KERNING_CODES: entry i is the point size of name i, so index 10 ("五号") is 10.5
     * pt; both lists hold 16 entries and must stay the same length.
     */
    float[] KERNING_VALUES = {42, 36, 26, 24, 22, 18, 16, 15, 14, 12, 10.5f, 9, 7.5f, 6.5f, 5.5f, 5};
}
