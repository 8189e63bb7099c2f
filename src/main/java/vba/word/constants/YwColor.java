package vba.word.constants;

/**
 * 宏中的颜色值（0xBBGGRR）。
 */
public interface YwColor {
	int ywColorAutomatic = -16777216;

	int ywColorWhite = 16777215;
}
