/*
 * Receives a character property record: format passes the run's attributes on, and the other
 * fields hold the values read alongside them.
 */
package app.codec;

import app.codec.common.AttrSet;

/**
 * Where a character property record goes: the run's attributes and the special-character values
 * read with them (symbol span, object and picture ids).
 */
public class OutputState {
    /** Receives the run's attributes. */
    public interface Format {
        void apply(short[] attributes);
    }

    public Format format;
    public boolean valueUint8;
    public boolean extendedFlag;
    public boolean mergedFlag;
    public char span;
    public int styleId;
    public int modeId;

    /** The attributes go into attrs. */
    public OutputState(AttrSet attrs) {
        // apply goes to AttrSet.load, which clears attrs first, so each apply replaces the run's
        // attributes rather than adding to them.
        format = attrs::load;
    }
}
