package vba.word.constants;

/**
 * Specifies the dictionary type.
 */
public interface YwDictionaryType {
	/**
	 * Spelling, not grammar, is the zero value; the constants are declared alphabetically, not by
	 * value.
	 */
	public static final int ywGrammar = 0x1;
	/**
	 * Hangul-Hanja conversion dictionary (Korean versions only)
	 */
	public static final int ywHangulHanjaConversion = 0x8;
	/**
	 * Hangul-Hanja conversion custom dictionary (Korean versions only)
	 */
	public static final int ywHangulHanjaConversionCustom = 0x9;
	/**
	 * Hyphenation dictionary.
	 */
	public static final int ywHyphenation = 0x3;
	/**
	 * Spelling dictionary
	 */
	public static final int ywSpelling = 0x0;
	/**
	 * Full version of the spelling dictionary.
	 */
	public static final int ywSpellingComplete = 0x4;
	/**
	 * This custom spelling type is separate from the Hangul-Hanja custom type, 0x9.
	 */
	public static final int ywSpellingCustom = 0x5;
	/**
	 * Legal spelling dictionary
	 */
	public static final int ywSpellingLegal = 0x6;
	/**
	 * Medical spelling dictionary
	 */
	public static final int ywSpellingMedical = 0x7;
	public static final int ywThesaurus = 0x2;
}
