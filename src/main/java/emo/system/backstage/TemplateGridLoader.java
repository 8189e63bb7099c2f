package emo.system.backstage;

import emo.system.AppContext2;
import emo.system.bt.backstage.TemplateGridCell;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * 后台为模板网格中还没有预览的格装入预览：按模板文件的类型取大图标。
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
                if (cell != null && cell.getIcon() == null && cell.getText() != null) {
                    Icon icon = FileOpener.getFileIcon(app, cell.getText(), 128);
                    SwingUtilities.invokeLater(() -> cell.setIcon(icon));
                }
            }
        }
    }
}
