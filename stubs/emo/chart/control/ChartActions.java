package emo.chart.control;

/**
 * Stand-in for the chart engine's chart commands in a workbook window.
 */
public final class ChartActions {
    private ChartActions() {
    }

    /** 新图表的位置和大小：当前工作簿窗口可见部分的中间，360 × 216 磅（像素）；结果也放进 bounds。 */
    public static java.awt.Rectangle getDefaultBounds(java.awt.Rectangle bounds, app.sheet.view.SheetView view, boolean cell) {
        int w = (int) (360 * emo.commonkit.DlgUtility.POINT_TO_PIXEL), h = (int) (216 * emo.commonkit.DlgUtility.POINT_TO_PIXEL);
        emo.system.FocusPanel doc = emo.system.AppContext2.getInstance(null).getActiveDocument();
        java.awt.Rectangle v = doc == null ? new java.awt.Rectangle() : ((javax.swing.JComponent) doc.getView()).getVisibleRect();
        bounds.setBounds(v.x + Math.max(0, (v.width - w) / 2), v.y + Math.max(0, (v.height - h) / 2), w, h);
        return bounds;
    }

    /** 菜单和工具栏随选定的图表更新：重画工作簿窗口。 */
    public static void updateToolbar(emo.system.AppContext2 context, app.core.model.Workbook2 book, boolean chart) {
        book.refresh();
    }

    /** 把编辑 edit 记入窗口 window 的撤销记录。 */
    public static void postEdit(emo.system.AppContext2 context, emo.system.FocusPanel window, emo.doors.edit.BaseEdit edit, String name) {
        if (window != null) {
            window.addEdit(edit, name);
        }
    }

    /** 把编辑 edit 以名称 name 记入当前文档窗口的撤销记录。 */
    public static void addEdit(emo.system.AppContext2 context, emo.doors.edit.BaseEdit edit, String name, int book, int view, boolean a, boolean b, boolean c) {
        postEdit(context, context.getActiveDocument(), edit, name);
    }

    private static final Recorder RECORDER = new Recorder();

    /** 图表命令的记录：begin 与 end 之间暂停重画，最外层的 end 重画当前文档窗口。 */
    public static Recorder getRecorder(emo.system.AppContext2 context) {
        return RECORDER;
    }

    public static final class Recorder {
        private int depth;

        public void begin() {
            depth++;
        }

        public void end(int book, int sheet) {
            if (--depth == 0 && emo.system.AppContext2.getInstance(null).getActiveDocument() != null) {
                emo.system.AppContext2.getInstance(null).getActiveDocument().refresh();
            }
        }
    }
}
