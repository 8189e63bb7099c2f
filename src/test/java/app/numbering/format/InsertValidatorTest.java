/*
 * Checks format for several style codes, with values picked to show each rule: 14 in Roman
 * numerals, 28 as a doubled letter, 6 as a repeated symbol, a circled 3, Chinese numerals with and
 * without hundreds, 12 in a cyclic character set, and plain digits for code 0.
 */
package app.numbering.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * How numbering is written by style code.
 */
public class InsertValidatorTest {
    @Test
    public void numbersAreWrittenInEachStyle() {
        assertEquals("XIV", InsertValidator.format(14, (byte) 1));
        assertEquals("xiv", InsertValidator.format(14, (byte) 2));
        assertEquals("BB", InsertValidator.format(28, (byte) 3));
        assertEquals("††", InsertValidator.format(6, (byte) 9));
        assertEquals("\u2462", InsertValidator.format(3, (byte) 28));
        assertEquals("一百零五", InsertValidator.format(105, (byte) 39));
        assertEquals("十二", InsertValidator.format(12, (byte) 39));
        assertEquals("亥", InsertValidator.format(12, (byte) 31));
        assertEquals("7", InsertValidator.format(7, (byte) 0));
    }
}
