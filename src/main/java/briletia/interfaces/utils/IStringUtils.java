package briletia.interfaces.utils;

/**
 * String helpers reached through IUtils.getStringUtils. isNumeric takes a String though its
 * Javadoc speaks of CharSequence. A true result rules out a sign or decimal point but not length,
 * so Integer.parseInt can still throw NumberFormatException on out-of-range values.
 */
public interface IStringUtils {

    /**
     * Checks if the CharSequence contains only Unicode digits. A decimal point is not a Unicode digit and returns false.
     * <p>
     * <code>null</code> will return <code>false</code>.
     * An empty CharSequence (length()=0) will return <code>false</code>.
     * </p>
     * <p>
     * Note that the method does not allow for a leading sign, either positive or negative.
     * Also, if a String passes the numeric test, it may still generate a NumberFormatException
     * when parsed by Integer.parseInt or Long.parseLong, e.g. if the value is outside the range
     * for int or long respectively.
     * </p>
     * <p>
     * For example:
     * </p>
     * <pre>
     * Character.isDigit('\u0967\u0968\u0969') == true
     * </pre>
     * <p>
     * <code>StringUtils.isNumeric(null)   = false</code><br/>
     * <code>StringUtils.isNumeric("")     = false</code><br/>
     * <code>StringUtils.isNumeric("  ")   = false</code><br/>
     * <code>StringUtils.isNumeric("123")  = true</code><br/>
     * <code>StringUtils.isNumeric("\u0967\u0968\u0969")  = true</code><br/>
     * <code>StringUtils.isNumeric("12 3") = false</code><br/>
     * <code>StringUtils.isNumeric("ab2c") = false</code><br/>
     * <code>StringUtils.isNumeric("12-3") = false</code><br/>
     * <code>StringUtils.isNumeric("12.3") = false</code><br/>
     * <code>StringUtils.isNumeric("-123") = false</code><br/>
     * <code>StringUtils.isNumeric("+123") = false</code><br/>
     * </p>
     *
     * @param cs the CharSequence to check, may be null
     * @return <code>true</code> if only contains digits, and is non-null
     */
    boolean isNumeric(String cs);
}
