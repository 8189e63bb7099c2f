package engine.macro;

/**
 * The shape group being edited, as macros see it.
 */
public class EditorModel {
}
