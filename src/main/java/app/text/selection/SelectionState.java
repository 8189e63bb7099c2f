package app.text.selection;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

import javax.swing.text.Element;

/**
 * 插入点能停的位置：不在一个字（代理对）的中间，也不在域的中间。
 */
public final class SelectionState {
    private SelectionState() {
    }

    public static boolean isValidPosition(DocSession session, long pos) {
        DocumentCore doc = session.getDocument();
        String text = doc.getText();
        if (pos > 0 && pos < text.length() && Character.isSurrogatePair(text.charAt((int) pos - 1), text.charAt((int) pos))) {
            return false;
        }
        Element run = doc.getContent().getCharacterElement((int) pos);
        return run.getAttributes().getAttribute(DocumentCore.FIELD) == null || run.getStartOffset() == pos;
    }

    /** 鼠标命令 command 是否为拖动表格的行线或列线（22、23、98、99）。 */
    public static boolean isTableLineCommand(int command) {
        return command == 22 || command == 23 || command == 98 || command == 99;
    }

    /** 鼠标命令 command 是否为在表格边框上选定列或单元格（24、26）。 */
    public static boolean isTableBorderCommand(int command) {
        return command == 24 || command == 26;
    }
}
