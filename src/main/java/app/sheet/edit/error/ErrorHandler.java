/*
 * Shows an export error's message in a message box over the given parent; handle does exactly what
 * show does.
 */
package app.sheet.edit.error;

import app.sheet.datasource.model.ExportException;

import emo.system.MessageBox;

import java.awt.Component;

/**
 * Errors during an export: shows the error's explanation over the owner window parent (null for the main window).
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
