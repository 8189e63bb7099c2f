package emo.system;

import app.core.model.Workbook2;
import emo.doors.settings.DocumentSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 主窗口的工作区：选项对话框确定后按程序的设置重新布置主窗口和各文档窗口
 * （状态栏、菜单字体、滚动条，工作簿的网格线、行列标题、工作表标签和方向）。
 */
public class Workspace {
    private final AppContext2 app;

    Workspace(AppContext2 app) {
        this.app = app;
    }

    /**
     * 把设置用到主窗口和所有文档窗口上。
     */
    public void applyOptions() {
        MainFrame frame = app.getMainFrame();
        if (frame == null) {
            return;
        }
        DocumentSettings settings = app.getSettings();
        Component status = ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        if (status != null) {
            status.setVisible(settings.isShowStatusBar());
        }
        Font font = new Font(settings.getMenuFont(), Font.PLAIN, settings.getMenuFontSize() / settings.getFontSizeScale());
        setFont(frame.getJMenuBar(), font);
        for (FocusPanel window : frame.getDocumentWindows()) {
            JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, window.getView());
            if (pane != null) {
                pane.setHorizontalScrollBarPolicy(settings.isHorizontalScrollBarVisible(app, window.type)
                    ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                pane.setVerticalScrollBarPolicy(settings.isVerticalScrollBarVisible(app, window.type)
                    ? ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            }
            if (window.type == FocusPanel.SHEET) {
                applySheet(window, (Workbook2) window.document);
            }
            window.revalidate();
            window.repaint();
        }
        frame.revalidate();
        frame.repaint();
    }

    /**
     * 工作簿窗口：网格线和颜色、行列标题、工作表标签、当前工作表的方向。
     */
    private void applySheet(FocusPanel window, Workbook2 book) {
        JTable table = (JTable) window.getView();
        table.setShowGrid(book.getGridlineState() == 0);
        Color color = book.getGridlineColor();
        table.setGridColor(color != null ? color : UIManager.getColor("Table.gridColor"));
        table.getTableHeader().setVisible(book.getHeaderState() == 0);
        Component tabs = ((BorderLayout) window.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        if (tabs != null) {
            tabs.setVisible(book.isSheetTabsVisible());
        }
        boolean rightToLeft = Boolean.TRUE.equals(book.getAttribute(2, 1, book.indexOf(book.getActiveSheet())));
        table.setComponentOrientation(rightToLeft ? ComponentOrientation.RIGHT_TO_LEFT : ComponentOrientation.LEFT_TO_RIGHT);
    }

    private static void setFont(MenuElement menu, Font font) {
        ((JComponent) menu.getComponent()).setFont(font);
        for (MenuElement child : menu.getSubElements()) {
            setFont(child, font);
        }
    }

    /** 后台视图所针对的文档（打开后台视图时的当前文档），没有时为 null。 */
    public emo.doors.Document2 document;

    /** 文档保护密码的核对。 */
    public app.main.security.password.PasswordChecker getPasswordChecker() {
        return new app.main.security.password.PasswordChecker(app);
    }
}
