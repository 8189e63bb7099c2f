package app.common.stats.log;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * 功能使用记录：对话框记下用户所做的设置，写入日志 "usage"（FINE 级），一条为 名称 [值……]；一组设置以 end* 结束。
 */
public final class ChangeLog {
    private static final Logger LOG = Logger.getLogger("usage");

    private ChangeLog() {
    }

    private static void add(String name, Object... values) {
        LOG.fine(name + " " + Arrays.toString(values));
    }

    public static void applySlideHeaderFooter(int format, String fixed, String footer, boolean date, boolean showFooter, boolean number,
        boolean auto, boolean onTitle) {
        add("slideHeaderFooter", format, fixed, footer, date, showFooter, number, auto, onTitle);
    }

    public static void applyAllSlideHeaderFooter(int format, String fixed, String footer, boolean date, boolean showFooter, boolean number,
        boolean auto, boolean onTitle) {
        add("allSlideHeaderFooter", format, fixed, footer, date, showFooter, number, auto, onTitle);
    }

    public static void applyNoteHeaderFooter(int format, String fixed, String footer, boolean date, boolean showFooter, boolean number,
        boolean auto, String header, boolean showHeader) {
        add("noteHeaderFooter", format, fixed, footer, date, showFooter, number, auto, header, showHeader);
    }

    public static void applyAllNoteHeaderFooter(int format, String fixed, String footer, boolean date, boolean showFooter, boolean number,
        boolean auto, String header, boolean showHeader) {
        add("allNoteHeaderFooter", format, fixed, footer, date, showFooter, number, auto, header, showHeader);
    }

    public static void endSlideApply() {
        add("endSlideApply");
    }

    public static void endAllApply() {
        add("endAllApply");
    }

    /** 母版版式对话框中页面种类 mode 的第 item 个占位符由不显示改为显示。 */
    public static void recordEnabled(int mode, int item) {
        add("enabled", mode, item);
    }

    public static void recordState(int mode, int item, boolean on) {
        add("state", mode, item, on);
    }
}
