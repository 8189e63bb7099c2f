/*
 * Shares one hand cursor for clickable text and icons.
 */
package editor.ui.model;

import java.awt.Cursor;

/**
 * Cursor used by clickable text and icons.
 */
public class EditorModel {
    public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
}
