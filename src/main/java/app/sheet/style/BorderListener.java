/*
 * Listens to table selection changes and asks the editor's redrawer to repaint.
 */
package app.sheet.style;

import app.protect.editor.SheetEditor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Border of lists on the sheet view: repaints the view when the selected cells change, so the list borders are repainted.
 */
public class BorderListener implements ListSelectionListener {
    private final SheetEditor editor;

    public BorderListener(SheetEditor editor) {
        this.editor = editor;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Redraws on every event, including those fired while the selection is still adjusting.
        editor.getRedrawer().redraw();
    }
}
