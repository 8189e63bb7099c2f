package vba.word.constants;

/**
 * Specifies the kind of document.
 */
public interface YwDocumentKind {
	/**
	 * Document is not classified.
	 */
	public static final int ywDocumentNotSpecified = 0x0;
	/**
	 * Document is a letter.
	 */
	public static final int ywDocumentLetter = 0x1;
	/**
	 * Document is an email message.
	 */
	public static final int ywDocumentEmail = 0x2;
}
