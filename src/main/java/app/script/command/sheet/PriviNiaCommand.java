/*
 * Builds one line of macro text per goal seek and appends it to the shared static list, which
 * grows with every call and is never cleared here.
 */
package app.script.command.sheet;

import emo.system.AppContext2;

import java.util.ArrayList;
import java.util.List;

/**
 * Macro recording: the goal seek command.
 */
public final class PriviNiaCommand {
    /** Recorded commands (macro text), in order. */
    public static final List<String> recorded = new ArrayList<String>();

    private PriviNiaCommand() {
    }

    /**
     * Records one goal seek: target cell, changing cell (as the text entered), target value, maximum iterations and precision.
     */
    public static void record(AppContext2 app, String formulaCell, String variableCell, double target, int iterations, double precision) {
        // Cell references go inside quotes exactly as given, and numbers use Java's default double
        // text, e.g. a target of 5 appears as 5.0.
        recorded.add("Range(\"" + formulaCell + "\").GoalSeek Goal:=" + target + ", ChangingCell:=Range(\"" + variableCell
            + "\"), MaxIterations:=" + iterations + ", MaxChange:=" + precision);
    }
}
