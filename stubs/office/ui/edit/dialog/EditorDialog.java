package office.ui.edit.dialog;

/**
 * Stand-in for the document engine's record stream that writes and reads the records of a binary
 * document file (CellBorderSet.writeRecord/readRecord take it). The program does not write that
 * file format, so nothing is written or read through it.
 */
public class EditorDialog {
}
