/*
 * Four int codes for mouse cursor shapes: wait is 0, and the others run 1 to 3.
 */
package vba.word.constants;

/**
 * Specifies the mouse cursor type.
 */
public interface YwCursorType {
	public static final int ywCursorIBeam = 0x1;
	public static final int ywCursorNormal = 0x2;
	public static final int ywCursorNorthwestArrow = 0x3;
	public static final int ywCursorWait = 0x0;
}
