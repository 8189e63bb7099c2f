package vba.word.constants;

/**
 * Specifies the country. You can use ywUS, ywCanada, ywSpain, ywSweden, ywItaly, ywJapan, ywIceland,
 * ywKorea, ywDenmark, ywMexico, ywFrance, ywNetherlands, ywNorway, ywBrazil, ywGermany,
 * ywChina, ywTaiwan, and so on.
 */
public interface YwCountry {
	/**
	 * The values are sparse and not ordered like the names, so compare against these constants
	 * rather than assuming a contiguous range or sequence.
	 */
	public static final int ywArgentina = 0x36;
	public static final int ywBrazil = 0x37;
	public static final int ywCanada = 0x2;
	public static final int ywChile = 0x38;
	public static final int ywChina = 0x56;
	public static final int ywDenmark = 0x2d;
	public static final int ywFinland = 0x166;
	public static final int ywFrance = 0x21;
	public static final int ywGermany = 0x31;
	public static final int ywIceland = 0x162;
	public static final int ywItaly = 0x27;
	public static final int ywJapan = 0x51;
	public static final int ywKorea = 0x52;
	public static final int ywLatinAmerica = 0x3;
	public static final int ywMexico = 0x34;
	public static final int ywNetherlands = 0x1f;
	public static final int ywNorway = 0x2f;
	public static final int ywPeru = 0x33;
	public static final int ywSpain = 0x22;
	public static final int ywSweden = 0x2e;
	public static final int ywTaiwan = 0x376;
	public static final int ywUK = 0x2c;
	public static final int ywUS = 0x1;
	public static final int ywVenezuela = 0x3a;
}
