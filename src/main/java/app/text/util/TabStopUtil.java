/*
 * Static helpers for tab-stop arrays of three shorts per stop: position in twips, alignment and
 * leader. Each change returns a new array and leaves the input untouched. insertAt reads positions
 * through ShortArrays to find where the new stop goes.
 */
package app.text.util;

import app.common.array.ShortArrays;

import java.util.Arrays;

/**
 * Reading and writing tab stop arrays (format in ShortArrays). Alignment 0 left, 1 center, 2 right, 3 decimal, 4 bar;
 * leader 0 none, 1 dots, 2 dashes, 3 underline, 4 ellipsis.
 */
public final class TabStopUtil {
    private TabStopUtil() {
    }

    public static int getAlignment(short[] stops, int index) {
        return stops[3 * index + 1];
    }

    public static int getLeader(short[] stops, int index) {
        return stops[3 * index + 2];
    }

    /**
     * A tab stop: {position (twips), alignment, leader}.
     */
    public static short[] newTabStop(float position, int alignment, int leader) {
        // Points become twips, rounded; for example, 36 pt gives 720. The short cast wraps values
        // above 32767 twips.
        return new short[] {(short) Math.round(position * 20), (short) alignment, (short) leader};
    }

    /**
     * Removes one tab stop from array index offset (three times the tab stop's index).
     */
    public static short[] removeAt(short[] stops, int offset) {
        // offset is an array index, so the second stop is removed with offset 3; the stops after
        // it move down by three.
        short[] result = Arrays.copyOf(stops, stops.length - 3);
        System.arraycopy(stops, offset + 3, result, offset, stops.length - offset - 3);
        return result;
    }

    /**
     * Replaces tab stop index with a new position, alignment and leader.
     */
    public static short[] replaceAt(short[] stops, int index, float position, int alignment, int leader) {
        // The stop is overwritten where it is, so the array is not put back in position order.
        short[] result = stops.clone();
        System.arraycopy(newTabStop(position, alignment, leader), 0, result, 3 * index, 3);
        return result;
    }

    /**
     * Inserts a tab stop in position order.
     */
    public static short[] insertAt(short[] stops, float position, int alignment, int leader) {
        int index = 0;
        // Stops at the first existing stop whose position is not less than the new one, so a stop
        // at an equal position goes before it.
        while (index < ShortArrays.getTabCount(stops) && ShortArrays.getTabPosition(stops, index) < position) {
            index++;
        }
        short[] result = new short[stops.length + 3];
        System.arraycopy(stops, 0, result, 0, 3 * index);
        System.arraycopy(newTabStop(position, alignment, leader), 0, result, 3 * index, 3);
        // Copies the rest of the old stops after the inserted three shorts.
        System.arraycopy(stops, 3 * index, result, 3 * index + 3, stops.length - 3 * index);
        return result;
    }
}
