package app.sheet.view;

import javax.swing.JPanel;

/**
 * 工作表的视图。
 */
public class SheetView extends JPanel
{
}
