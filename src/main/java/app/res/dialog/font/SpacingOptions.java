package app.res.dialog.font;

/**
 * 字符间距面板的选项文字。
 */
public interface SpacingOptions {
    String[] ZOOM_OPTIONS = {"200%", "150%", "100%", "90%", "80%", "66%", "50%", "33%"};

    String[] SPACING_OPTIONS = {"标准", "加宽", "紧缩"};

    String[] POSITION_OPTIONS = {"标准", "提升", "降低"};

    /** 面板上各标签的助记键：缩放、间距、磅值、位置、磅值、磅或更大。 */
    char[] LABEL_CHARS = {'C', 'S', 'B', 'P', 'Y', 'O'};

    /** 两个字的字号名称和它们的磅值。 */
    String[] KERNING_CODES = {"初号", "小初", "一号", "小一", "二号", "小二", "三号", "小三", "四号", "小四", "五号", "小五",
        "六号", "小六", "七号", "八号"};

    float[] KERNING_VALUES = {42, 36, 26, 24, 22, 18, 16, 15, 14, 12, 10.5f, 9, 7.5f, 6.5f, 5.5f, 5};
}
