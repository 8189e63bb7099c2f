package app.export;

/**
 * 演示文稿文件（PresentationML）中的名称。
 */
public interface FormatLabels
{
    /** 切换效果的元素名。 */
    String[] TRANSITIONS = {"fade", "cut", "dissolve", "push", "wedge", "pull", "zoom", "wheel", "split", "strips", "circle",
        "diamond", "plus", "random", "wipe", "cover", "blinds", "checker", "comb", "randomBar", "newsflash"};

    /** 切换的方向：下、左、上、右、左下、左上、右下、右上、向内。 */
    String[] DIRECTIONS = {"d", "l", "u", "r", "ld", "lu", "rd", "ru", "in"};

    /** 视图 3、5、7、8、9 的 lastView 值。 */
    String[] VIEW_NAMES = {"sldSorterView", "sldMasterView", "notesView", "handoutView", "notesMasterView"};

    String[] ALIGNMENTS = {"l", "ctr", "r", "just", "dist"};

    String[] FONT_ALIGNMENTS = {"auto", "t", "ctr", "base", "b"};

    String[] LEVEL_STYLE_NAMES = {"lvl1pPr", "lvl2pPr", "lvl3pPr", "lvl4pPr", "lvl5pPr", "lvl6pPr", "lvl7pPr", "lvl8pPr", "lvl9pPr"};

    String[] UNDERLINES = {"none", "sng", "dbl", "heavy", "dotted", "dottedHeavy", "dash", "dashHeavy", "dashLong", "dashLongHeavy",
        "dotDash", "dotDashHeavy", "dotDotDash", "dotDotDashHeavy", "wavy", "wavyHeavy", "wavyDbl", "words"};

    String[] STRIKES = {"noStrike", "sngStrike", "dblStrike"};

    String[] CAPS = {"none", "small", "all"};

    String[] TAB_ALIGNMENTS = {"l", "ctr", "r", "dec"};
}
