package engine.macro;

/**
 * 宏看到的编辑中的图形组。
 */
public class EditorModel {
}
