package app.sheet.style;

import app.protect.editor.SheetEditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 工作表视图上列表的边框：选定的单元格改变时重画视图，列表的边框随之重画。
 */
public class BorderListener implements ListSelectionListener {
    private final SheetEditor editor;

    public BorderListener(SheetEditor editor) {
        this.editor = editor;
    }

    public void valueChanged(ListSelectionEvent e) {
        editor.getRedrawer().redraw();
    }
}
