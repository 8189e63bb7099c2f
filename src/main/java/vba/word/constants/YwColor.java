/*
 * Holds the automatic-colour marker and white as macro colour ints.
 */
package vba.word.constants;

/**
 * Color values in macros (0xBBGGRR).
 */
public interface YwColor {
	int ywColorAutomatic = -16777216;

	int ywColorWhite = 16777215;
}
