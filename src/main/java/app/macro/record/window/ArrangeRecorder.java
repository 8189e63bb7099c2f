/*
 * Writes one Windows.Arrange statement with the chosen style and, on request, the active-workbook
 * restriction.
 */
package app.macro.record.window;

import emo.system.AppContext;

/**
 * Records the "重排窗口" statement while recording a macro.
 */
public class ArrangeRecorder {
    private static final String[] STYLES = {"xlArrangeStyleTiled", "xlArrangeStyleHorizontal",
        "xlArrangeStyleVertical", "xlArrangeStyleCascade"};

    /**
     * style: 0 tiled, 1 horizontal, 2 vertical, 3 cascade; when activeOnly is true only the current file's windows are arranged.
     */
    public static void record(AppContext context, int style, boolean activeOnly) {
        // style & 3 keeps the index within 0..3, so 5 selects horizontal and -1 selects cascade.
        context.recordMacro("Windows.Arrange ArrangeStyle:=" + STYLES[style & 3]
            + (activeOnly ? ", ActiveWorkbook:=True" : ""));
    }
}
