package emo.chart.control;

/**
 * Stand-in for the chart engine's chart commands in a workbook window.
 */
public final class ChartActions {
    private ChartActions() {
    }

    /** Position and size of a new chart: centered in the visible part of the current workbook window, 360 x 216 points (pixels); the result also goes into bounds. */
    public static java.awt.Rectangle getDefaultBounds(java.awt.Rectangle bounds, app.sheet.view.SheetView view, boolean cell) {
        int w = (int) (360 * emo.commonkit.DlgUtility.POINT_TO_PIXEL), h = (int) (216 * emo.commonkit.DlgUtility.POINT_TO_PIXEL);
        emo.system.FocusPanel doc = emo.system.AppContext2.getInstance(null).getActiveDocument();
        java.awt.Rectangle v = doc == null ? new java.awt.Rectangle() : ((javax.swing.JComponent) doc.getView()).getVisibleRect();
        bounds.setBounds(v.x + Math.max(0, (v.width - w) / 2), v.y + Math.max(0, (v.height - h) / 2), w, h);
        return bounds;
    }

    /** Menus and toolbars follow the selected chart: repaints the workbook window. */
    public static void updateToolbar(emo.system.AppContext2 context, app.core.model.Workbook2 book, boolean chart) {
        book.refresh();
    }

    /** Records edit in the undo list of window window. */
    public static void postEdit(emo.system.AppContext2 context, emo.system.FocusPanel window, emo.doors.edit.BaseEdit edit, String name) {
        if (window != null) {
            window.addEdit(edit, name);
        }
    }

    /** Records edit under name name in the current document window's undo list. */
    public static void addEdit(emo.system.AppContext2 context, emo.doors.edit.BaseEdit edit, String name, int book, int view, boolean a, boolean b, boolean c) {
        postEdit(context, context.getActiveDocument(), edit, name);
    }

    private static final Recorder RECORDER = new Recorder();

    /** Record of chart commands: repainting pauses between begin and end; the outermost end repaints the current document window. */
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
