package vba.word.constants;

/**
 * Specifies Word default file path locations.
 */
public interface YwDefaultFilePath {
	/**
	 * Constants are declared alphabetically, not by value, and the values 0x10 to 0x12 are not
	 * used here.
	 */
	public static final int ywAutoRecoverPath = 0x5;
	public static final int ywBorderArtPath = 0x13;
	public static final int ywCurrentFolderPath = 0xe;
	/**
	 * Graphics filters path retrieved from the Windows Registry.
	 */
	public static final int ywGraphicsFiltersPath = 0xa;
	public static final int ywProgramPath = 0x9;
	public static final int ywProofingToolsPath = 0xc;
	/**
	 * Style gallery path retrieved from the Windows Registry.
	 */
	public static final int ywStyleGalleryPath = 0xf;
	public static final int ywStartupPath = 0x8;
	/**
	 * Temporary file path retrieved from the Windows Registry.
	 */
	public static final int ywTempFilePath = 0xd;
	/**
	 * Text converters path retrieved from the Windows Registry.
	 */
	public static final int ywTextConvertersPath = 0xb;
	public static final int ywToolsPath = 0x6;
	public static final int ywTutorialPath = 0x7;
	/**
	 * User options path retrieved from the Windows Registry.
	 */
	public static final int ywUserOptionsPath = 0x4;
	public static final int ywUserTemplatesPath = 0x2;
	public static final int ywWorkgroupTemplatesPath = 0x3;
	/**
	 * The documents and pictures paths take the lowest values, 0 and 1, although they are declared
	 * last.
	 */
	public static final int ywDocumentsPath = 0x0;
	public static final int ywPicturesPath = 0x1;
}
