package app.macro.record.review;

import emo.system.AppContext;

/**
 * 录制宏时记下“突出显示修订”的语句。
 */
public class HighlightRecorder {
    private static final String[] WHEN = {"xlAllChanges", "xlSinceMyLastSave", "xlNotYetReviewed"};

    /**
     * track 为是否追踪修订；time、author 为时间和修订人的选项序号（-1 为不限）；where 为位置；list 为在新工作表上
     * 列出修订，screen 为在屏幕上突出显示。没有录制宏时不记。
     */
    public static void record(AppContext context, boolean track, int time, int author, String where, boolean list, boolean screen) {
        if (!context.isRecording()) {
            return;
        }
        context.recordMacro("ActiveWorkbook.HighlightChangesOptions" + (time >= 0 ? " When:=" + WHEN[time % WHEN.length] : "")
            + (author >= 0 ? " Who:=\"" + (author == 0 ? "Everyone" : author == 1 ? "Everyone but Me" : "#" + author) + "\"" : "")
            + (where.isEmpty() ? "" : " Where:=\"" + where + "\""));
        context.recordMacro("ActiveWorkbook.ListChangesOnNewSheet = " + (list ? "True" : "False"));
        context.recordMacro("ActiveWorkbook.HighlightChangesOnScreen = " + (screen ? "True" : "False"));
        context.recordMacro("ActiveWorkbook.TrackRevisions = " + (track ? "True" : "False"));
    }
}
