package app.macro.record.window;

import emo.system.AppContext;

/**
 * 录制宏时记下“重排窗口”的语句。
 */
public class ArrangeRecorder {
    private static final String[] STYLES = {"xlArrangeStyleTiled", "xlArrangeStyleHorizontal",
        "xlArrangeStyleVertical", "xlArrangeStyleCascade"};

    /**
     * style：0 平铺，1 水平并排，2 垂直并排，3 层叠；activeOnly 为 true 时只排当前文件的窗口。
     */
    public static void record(AppContext context, int style, boolean activeOnly) {
        context.recordMacro("Windows.Arrange ArrangeStyle:=" + STYLES[style & 3]
            + (activeOnly ? ", ActiveWorkbook:=True" : ""));
    }
}
