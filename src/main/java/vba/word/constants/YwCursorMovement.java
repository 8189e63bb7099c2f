/*
 * Two int codes: logical movement is 0 and visual is 1.
 */
package vba.word.constants;

public interface YwCursorMovement {
	public static final int ywCursorMovementLogical = 0x0;
	public static final int ywCursorMovementVisual = 0x1;
}
