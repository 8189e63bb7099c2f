/*
 * Holds fixed lists of format index numbers for lookup by format code.
 */
package app.sheet.model.format;

/**
 * Indexes of date and time formats that pad month, day or hour, minute with 0: Chinese and English tables; the English table
 * is the set that also pads numeric formats such as day before month.
 */
public interface PaddedFormatIndexes {
    int[] PADDED_INDEXES = {4};

    int[] LITTLE_ENDIAN_INDEXES = {4, 15, 16};

    /**
     * This is the same array object as LITTLE_ENDIAN_INDEXES, so writing an element of one changes
     * the other.
     */
    int[] DAY_FIRST_INDEXES = LITTLE_ENDIAN_INDEXES;
}
