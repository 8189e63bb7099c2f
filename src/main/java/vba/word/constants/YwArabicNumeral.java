package vba.word.constants;

/**
 * Specifies the standard of Arabic/Hindi numeral you want to use when converting numbers to text.
 */
public interface YwArabicNumeral {
	/**
	 * Use the Arabic numeral system
	 */
	public static final int ywNumeralArabic = 0x0;
	/**
	 * Use the Hindi numeral system
	 */
	public static final int ywNumeralHindi = 0x1;
	/**
	 * Use the logical numeral system, according to the context
	 */
	public static final int ywNumeralContext = 0x2;
	/**
	 * Use the same numeral system specified in system
	 */
	public static final int ywNumeralSystem = 0x3;
}
