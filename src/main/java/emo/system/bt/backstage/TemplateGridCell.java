package emo.system.bt.backstage;

import javax.swing.JLabel;

/**
 * 模板网格中的一格：文字为模板的文件名，图标为它的预览（由 FileOpener.startBackgroundTask 在后台装入）。
 */
public class TemplateGridCell extends JLabel
{
}
