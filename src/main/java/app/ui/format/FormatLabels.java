/*
 * String tables indexed by integer property values: a property's number selects the name at that
 * position, and a name turns back into a number by its position. Indexes are positional, so
 * inserting or reordering an entry shifts every later value. In PAGE_NUMBER_FORMATS "decimal" sits
 * at both 0 and 1, so looking it up by position gives 0.
 */
package app.ui.format;

/**
 * Names in word processing documents (WordprocessingML): indexes in each table match the values of document properties.
 */
public interface FormatLabels {
    /** Section types: next page, continuous, even page, odd page, next column. */
    String[] SECTION_TYPES = {"nextPage", "continuous", "evenPage", "oddPage", "nextColumn"};

    /** Text direction. */
    String[] TEXT_DIRECTIONS = {"lrTb", "tbRl", "btLr", "lrTbV", "tbRlV", "tbLrV"};

    /** Document grid types. */
    String[] GRID_TYPES = {"default", "lines", "linesAndChars", "snapToChars"};

    /** Page number formats. */
    String[] PAGE_NUMBER_FORMATS = {"decimal", "decimal", "upperRoman", "lowerRoman", "upperLetter", "lowerLetter",
        "chineseCounting", "decimalFullWidth", "ideographTraditional", "ideographZodiac", "decimalEnclosedCircle"};

    /** Separators between chapter number and page number. */
    String[] CHAPTER_SEPARATORS = {"hyphen", "period", "colon", "emDash"};

    /** Tab alignments: left, center, right, decimal, bar. */
    String[] TAB_ALIGNMENTS = {"left", "center", "right", "decimal", "bar"};

    /** Tab leaders. */
    String[] TAB_LEADERS = {"none", "dot", "hyphen", "underscore", "heavy"};

    /** Anchors of text frame positions. */
    String[] ANCHORS = {"text", "margin", "page"};

    /**
     * Horizontal positions, from index 0 "left" to index 4 "outside".
     */
    String[] X_ALIGNS = {"left", "center", "right", "inside", "outside"};

    /**
     * Starts with "inline", so one index means different things here and in X_ALIGNS: 1 is "top"
     * here but "center" there.
     */
    String[] Y_ALIGNS = {"inline", "top", "center", "bottom", "inside", "outside"};

    /** Underline styles. */
    String[] underlineTypes = {"none", "single", "words", "double", "thick", "dotted", "dottedHeavy", "dash", "dashedHeavy",
        "dashLong", "dashLongHeavy", "dotDash", "dashDotHeavy", "dotDotDash", "dashDotDotHeavy", "wave", "wavyHeavy", "wavyDouble"};
}
