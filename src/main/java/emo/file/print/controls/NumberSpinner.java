/*
 * Whole-number spinner built on ESpinner with an editor length limit. setRange only stores the
 * bounds; checking starts once applyRange or init calls enableCheck. getInt rounds the double
 * value.
 */
package emo.file.print.controls;

import emo.ebeans.ESpinner;

import javax.swing.event.ChangeListener;

/**
 * Whole-number spinner of the print page (such as copies): after setRange and applyRange (or init) committed values stay in range.
 */
public class NumberSpinner extends ESpinner {
    /**
     * @param limit the most characters entered
     * @param listener notified when the value changes, may be null
     */
    public NumberSpinner(double value, double step, int limit, ChangeListener listener) {
        super(value, step, 0, 0, null, listener);
        setEditorLimit(limit);
    }

    /**
     * Range min to max; toBorder true pulls values beyond it back to the bound; fallback is used when the input is invalid.
     */
    public void setRange(double min, double max, boolean toBorder, boolean notify, double fallback) {
        // Passes the bounds to ESpinner.setLimit.
        setLimit(min, max, toBorder, notify, fallback);
    }

    /**
     * Checks values entered from now on.
     */
    public void applyRange() {
        enableCheck();
    }

    public void init() {
        // Same as applyRange.
        applyRange();
    }

    /**
     * The current whole value.
     */
    public int getInt() {
        // Math.round rounds half up: 2.5 gives 3.
        return (int) Math.round(getValue());
    }
}
