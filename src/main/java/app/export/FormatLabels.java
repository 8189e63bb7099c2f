/*
 * Fixed name tables for PresentationML, indexed by the program's numeric codes: the position of a
 * name in its array is the code it stands for. layoutTypeNames and layoutNameNames both hold 36
 * entries, so an index found in one is valid in the other, and layoutTypeCodes is just 0 to 35,
 * with cust at 35. transitionNames, directionNames and viewNames are the same array objects as
 * TRANSITIONS, DIRECTIONS and VIEW_NAMES, not copies.
 */
package app.export;

/**
 * Names in presentation files (PresentationML).
 */
public interface FormatLabels {
    /** Element names of transition effects. */
    String[] TRANSITIONS = {"fade", "cut", "dissolve", "push", "wedge", "pull", "zoom", "wheel", "split", "strips", "circle",
        "diamond", "plus", "random", "wipe", "cover", "blinds", "checker", "comb", "randomBar", "newsflash"};

    /** Transition directions: down, left, up, right, left-down, left-up, right-down, right-up, in. */
    String[] DIRECTIONS = {"d", "l", "u", "r", "ld", "lu", "rd", "ru", "in"};

    /** lastView values of views 3, 5, 7, 8, 9. */
    String[] VIEW_NAMES = {"sldSorterView", "sldMasterView", "notesView", "handoutView", "notesMasterView"};

    /**
     * Indexed like the alignment values of ParagraphAttrs.setAlignment: 0 gives l, 3 just and 4
     * dist.
     */
    String[] ALIGNMENTS = {"l", "ctr", "r", "just", "dist"};

    /**
     * Five font alignments, with index 0 auto.
     */
    String[] FONT_ALIGNMENTS = {"auto", "t", "ctr", "base", "b"};

    /**
     * The index is the zero-based list level: level 0 gives lvl1pPr and level 8 gives lvl9pPr.
     */
    String[] LEVEL_STYLE_NAMES = {"lvl1pPr", "lvl2pPr", "lvl3pPr", "lvl4pPr", "lvl5pPr", "lvl6pPr", "lvl7pPr", "lvl8pPr", "lvl9pPr"};

    /**
     * Index 0 is no underline; there are 18 styles in all.
     */
    String[] UNDERLINES = {"none", "sng", "dbl", "heavy", "dotted", "dottedHeavy", "dash", "dashHeavy", "dashLong", "dashLongHeavy",
        "dotDash", "dotDashHeavy", "dotDotDash", "dotDotDashHeavy", "wavy", "wavyHeavy", "wavyDbl", "words"};

    /**
     * 0 no strike, 1 single, 2 double.
     */
    String[] STRIKES = {"noStrike", "sngStrike", "dblStrike"};

    /**
     * 0 none, 1 small caps, 2 all caps.
     */
    String[] CAPS = {"none", "small", "all"};

    /**
     * Tab stop alignments left, centre, right and decimal for indexes 0 to 3.
     */
    String[] TAB_ALIGNMENTS = {"l", "ctr", "r", "dec"};

    /** Names used when reading (same as the tables above). */
    String[] transitionNames = TRANSITIONS, directionNames = DIRECTIONS, viewNames = VIEW_NAMES;

    /** Type names of slide sizes; the index is the paper size. */
    String[] slideSizeNames = {"screen4x3", "letter", "A4", "35mm", "overhead", "banner", "custom", "ledger", "A3", "B4ISO",
        "B5ISO", "B4JIS", "B5JIS", "hagakiCard", "screen16x9", "screen16x10"};

    /** Type names of layouts (type of sldLayout); the last is a custom layout. */
    String[] layoutTypeNames = {"title", "tx", "twoColTx", "tbl", "txAndChart", "chartAndTx", "dgm", "chart", "txAndClipArt",
        "clipArtAndTx", "titleOnly", "blank", "txAndObj", "objAndTx", "objOnly", "obj", "txAndMedia", "mediaAndTx", "objOverTx",
        "txOverObj", "txAndTwoObj", "twoObjAndTx", "twoObjOverTx", "fourObj", "vertTx", "clipArtAndVertTx", "vertTitleAndTx",
        "vertTitleAndTxOverChart", "twoObj", "objAndTwoObj", "twoObjAndObj", "secHead", "twoTxTwoObj", "objTx", "picTx", "cust"};

    /** Types recognized by layout name (name of cSld) when there is no type name; parallel to layoutTypeNames. */
    String[] layoutNameNames = {"标题幻灯片", "标题和文本", "两栏文本", "标题和表格", "文本与图表", "图表与文本", "组织结构图", "标题和图表",
        "文本与剪贴画", "剪贴画与文本", "仅标题", "空白", "文本与内容", "内容与文本", "仅内容", "标题和内容", "文本与媒体剪辑", "媒体剪辑与文本",
        "内容在文本之上", "文本在内容之上", "文本与两项内容", "两项内容与文本", "两项内容在文本之上", "四项内容", "标题和竖排文字",
        "剪贴画与竖排文字", "垂直排列标题与文本", "垂直排列标题与文本在图表之上", "两栏内容", "内容与两项内容", "两项内容与内容", "节标题",
        "比较", "内容与标题", "图片与标题", "自定义版式"};

    /** Codes of layout types (indexes in layoutTypeNames). */
    int[] layoutTypeCodes = java.util.stream.IntStream.range(0, layoutTypeNames.length).toArray();
}
