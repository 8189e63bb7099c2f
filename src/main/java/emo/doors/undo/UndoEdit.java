package emo.doors.undo;

/**
 * 可撤销的编辑（同 BasicEdit）。
 */
public class UndoEdit extends BasicEdit {
}
