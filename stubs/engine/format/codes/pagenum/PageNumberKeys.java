package engine.format.codes.pagenum;

/**
 * Stand-in for the engine's page number format names (as engine.util.NumberingFormat.getFormat
 * gives them), in the order of app.ui.format.FormatLabels.PAGE_NUMBER_FORMATS.
 */
public final class PageNumberKeys {
    public static final String[] FORMAT_NAMES = {"", "1, 2, 3, ...", "I, II, III, ...", "i, ii, iii, ...", "A, B, C, ...",
        "a, b, c, ...", "一, 二, 三, ..."};
}
