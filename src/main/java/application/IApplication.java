package application;

import application.commandbars.CommandBars;

/**
 * 宏看到的应用程序。
 */
public interface IApplication {
    /** 当前文档的类型：0 电子表格，1 文字，2 演示文稿；没有文档时为 -1。 */
    int getActiveProductType();

    /** 命令栏（主窗口的菜单）。 */
    CommandBars getCommandBars();
}
