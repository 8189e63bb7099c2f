/*
 * Writes and sorts tab-stop arrays of three shorts per stop: the high half and the low half of a
 * position in 1/100 pt, then leader and alignment packed into one short. addTab appends a stop and
 * then reorders the array by position with sortTabs.
 */
package app.text.paragraph;

import app.model.attr.TabStops;

import java.util.Arrays;

/**
 * Builds tab stop arrays (the form TabStops reads).
 */
public class ParagraphHelper {
    /** Writes a position in 1/100 pt at offset. */
    public static void setTabPosition(short[] stops, int offset, int position) {
        // Splits the int across two shorts, high 16 bits first. For example, 72000 (720 pt) is
        // stored as 1 and 6464.
        stops[offset] = (short) (position >> 16);
        stops[offset + 1] = (short) position;
    }

    public static int getTabAlign(short[] stops, int index) {
        // Alignment is kept in the low byte of the third short and the leader in the high byte.
        return stops[3 * index + 2] & 0xff;
    }

    public static int getTabLeader(short[] stops, int index) {
        return stops[3 * index + 2] >> 8 & 0xff;
    }

    /** The stops from index first on, sorted by position, after the stops before first. */
    public static short[] sortTabs(short[] stops, int first) {
        int n = TabStops.count(stops) - first;
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            order[i] = first + i;
        }
        // Sorts stop indexes rather than the shorts themselves, so that each stop's three shorts
        // move together. Arrays.sort on objects is stable, so stops at the same position keep
        // their order.
        Arrays.sort(order, (a, b) -> Float.compare(TabStops.getPosition(stops, a), TabStops.getPosition(stops, b)));
        // Starts from a copy, so the stops before first stay where they were and the input array
        // is not changed.
        short[] sorted = stops.clone();
        for (int i = 0; i < n; i++) {
            System.arraycopy(stops, 3 * order[i], sorted, 3 * (first + i), 3);
        }
        return sorted;
    }

    /** A new array with a stop at position (points) added in position order. */
    public static short[] addTab(short[] stops, float position, int align, int leader) {
        // A null array counts as empty.
        short[] added = Arrays.copyOf(stops == null ? new short[0] : stops, (stops == null ? 0 : stops.length) + 3);
        // Points become 1/100 pt, rounded; for example, 12.5 gives 1250.
        setTabPosition(added, added.length - 3, Math.round(position * 100));
        // For example, leader 1 and alignment 2 give 258.
        added[added.length - 1] = (short) ((leader << 8) + align);
        return sortTabs(added, 0);
    }
}
