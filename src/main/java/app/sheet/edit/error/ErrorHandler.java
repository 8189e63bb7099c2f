package app.sheet.edit.error;

import app.sheet.datasource.model.ExportException;

import emo.system.MessageBox;

import java.awt.Component;

/**
 * 导出时的错误：在所属窗口 parent（null 为主窗口）上显示错误的说明。
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void show(ExportException e, Component parent) {
        MessageBox.showMessage(parent, e.getMessage());
    }

    public static void handle(ExportException e, Component parent) {
        show(e, parent);
    }
}
