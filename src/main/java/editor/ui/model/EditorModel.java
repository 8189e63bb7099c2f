package editor.ui.model;

import java.awt.Cursor;

/**
 * 可点击的文字和图标使用的光标。
 */
public class EditorModel {
    public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
}
