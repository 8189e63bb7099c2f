package emo.ss1;

/**
 * Border comparison on the format table: edges 52 top, 53 left, 54 right, 55 bottom, 56 and 57 the two diagonals.
 */
public interface BorderFormatTable {
    /** Border index of the format at index; -1 when the format has no border. */
    int getBorderIndex(int index);

    /** 0 when edge edgeA of border a equals edge edgeB of border b, else 1. */
    int compareBorders(int a, int b, int edgeA, int edgeB);
}
