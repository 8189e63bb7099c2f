/*
 * Stores scenario records in the list SchemeUtil keeps on the model's sheet. A caller uses
 * getSchemeId and isDuplicate to number and validate a scenario before saveScheme. Both saveScheme
 * and close set closed, so one saver stores at most one scenario.
 */
package app.sheet.dialog.scheme;

import app.sheet.edit.scheme.SchemeRecord;
import app.solver.dialog.SolverModel;

import java.awt.Frame;

/**
 * Saves scenarios to the model's sheet: assigns numbers, checks duplicate names, saves. Saves nothing once closed.
 */
public class SchemeSaver {
    private final SolverModel model;

    /**
     * Set by close or by a save. Once true, saveScheme does nothing.
     */
    private boolean closed;

    /**
     * @param replace if true, a scenario with the same name is replaced (else it is a duplicate)
     */
    private final boolean replace;

    public SchemeSaver(Frame owner, SolverModel model, boolean replace) {
        this.model = model;
        this.replace = replace;
    }

    /** Number of a new scenario: the largest number on the sheet plus one. */
    public int getSchemeId() {
        // With no scenarios the first number is 1. With numbers 2 and 5 the next is 6, so gaps are
        // never reused.
        int id = 0;
        for (SchemeRecord s : SchemeUtil.schemes(model.getSheet())) {
            id = Math.max(id, s.id);
        }
        return id + 1;
    }

    /** Whether the sheet already has another scenario named name (ignoring case). */
    public boolean isDuplicate(String name, SchemeRecord scheme) {
        for (SchemeRecord s : SchemeUtil.schemes(model.getSheet())) {
            // When replace is set, nothing counts as a duplicate. The scenario being edited is
            // skipped by identity.
            if (!replace && s != scheme && s.name.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public void close() {
        closed = true;
    }

    /**
     * Saves scenario scheme (removing the old one of the same name when replacing).
     */
    public void saveScheme(SchemeRecord scheme, String name) {
        if (closed) {
            return;
        }
        // Every scenario with the same name, ignoring case, is removed before adding, whatever
        // replace says. The list therefore never holds that name twice.
        SchemeUtil.schemes(model.getSheet()).removeIf(s -> s.name.equalsIgnoreCase(name));
        SchemeUtil.schemes(model.getSheet()).add(scheme);
        closed = true;
    }
}
