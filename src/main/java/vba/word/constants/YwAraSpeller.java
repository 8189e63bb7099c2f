package vba.word.constants;

/**
 * Specifies whether Microsoft Word looks for alternate spellings on Arabic words.
 */
public interface YwAraSpeller {
	/**
	 * Alternate spellings aren't suggested
	 */
	public static final int ywNone = 0x0;
	/**
	 * Initial Hamza forms are suggested
	 */
	public static final int ywInitialAlef = 0x1;
	/**
	 * Final Ya forms(Farsi) are suggested
	 */
	public static final int ywFinalYaa = 0x2;
	/**
	 * Initial Hamza and final Ya forms are suggested
	 */
	public static final int ywBoth = 0x3;
}
