package vba.word.constants;

/**
 * Specifies how chevrons are converted when opening documents that were created in earlier
 * versions of Microsoft Word. Note that chevrons are text objects that look like ">>" or "<<"and
 * are sometimes used as bullets.
 */
public interface YwChevronConvertRule {
	/**
	 * The values are not in declaration order: ask-to-convert is 3 and ask-to-not-convert is 2.
	 */
	public static final int ywAlwaysConvert = 0x1;
	public static final int ywNeverConvert = 0x0;
	public static final int ywAskToConvert = 0x3;
	public static final int ywAskToNotConvert = 0x2;
}
