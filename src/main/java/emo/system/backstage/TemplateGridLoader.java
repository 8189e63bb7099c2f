/*
 * Fills in missing template preview icons, meant to run on a background thread. It walks the grid
 * row by row, loads each icon off the event thread, and hands it to the Swing event thread to set
 * on the cell.
 */
package emo.system.backstage;

import emo.system.AppContext2;
import emo.system.bt.backstage.TemplateGridCell;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Loads previews in the background for cells of the template grid that have none: large icons by template file type.
 */
class TemplateGridLoader implements Runnable {
    private final TemplateGridCell[][] cells;

    private final AppContext2 app;

    TemplateGridLoader(TemplateGridCell[][] cells, AppContext2 app) {
        this.cells = cells;
        this.app = app;
    }

    public void run() {
        for (TemplateGridCell[] row : cells) {
            for (TemplateGridCell cell : row) {
                // Empty slots, cells that already have an icon and cells without text are skipped;
                // the text is used as the file passed to the icon lookup.
                if (cell != null && cell.getIcon() == null && cell.getText() != null) {
                    Icon icon = FileOpener.getFileIcon(app, cell.getText(), 128);
                    // The icon is fetched on this thread, but setIcon runs on the event dispatch
                    // thread as Swing requires.
                    SwingUtilities.invokeLater(() -> cell.setIcon(icon));
                }
            }
        }
    }
}
