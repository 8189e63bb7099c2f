package app.ui.format;

/**
 * 文字处理文档（WordprocessingML）中的名称：各表的序号与文档属性的取值对应。
 */
public interface FormatLabels {
    /** 节的类型：下一页、连续、偶数页、奇数页、下一栏。 */
    String[] SECTION_TYPES = {"nextPage", "continuous", "evenPage", "oddPage", "nextColumn"};

    /** 文字方向。 */
    String[] TEXT_DIRECTIONS = {"lrTb", "tbRl", "btLr", "lrTbV", "tbRlV", "tbLrV"};

    /** 文档网格的类型。 */
    String[] GRID_TYPES = {"default", "lines", "linesAndChars", "snapToChars"};

    /** 页码的格式。 */
    String[] PAGE_NUMBER_FORMATS = {"decimal", "decimal", "upperRoman", "lowerRoman", "upperLetter", "lowerLetter",
        "chineseCounting", "decimalFullWidth", "ideographTraditional", "ideographZodiac", "decimalEnclosedCircle"};

    /** 章节号与页码之间的分隔符。 */
    String[] CHAPTER_SEPARATORS = {"hyphen", "period", "colon", "emDash"};

    /** 制表位的对齐方式：左、居中、右、小数点、竖线。 */
    String[] TAB_ALIGNMENTS = {"left", "center", "right", "decimal", "bar"};

    /** 制表位的前导符。 */
    String[] TAB_LEADERS = {"none", "dot", "hyphen", "underscore", "heavy"};

    /** 文字框架的定位基准。 */
    String[] ANCHORS = {"text", "margin", "page"};

    String[] X_ALIGNS = {"left", "center", "right", "inside", "outside"};

    String[] Y_ALIGNS = {"inline", "top", "center", "bottom", "inside", "outside"};

    /** 下划线的线型。 */
    String[] underlineTypes = {"none", "single", "words", "double", "thick", "dotted", "dottedHeavy", "dash", "dashedHeavy",
        "dashLong", "dashLongHeavy", "dotDash", "dashDotHeavy", "dotDotDash", "dashDotDotHeavy", "wave", "wavyHeavy", "wavyDouble"};
}
