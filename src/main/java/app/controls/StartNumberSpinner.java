/*
 * Integer spinner whose text shows the value in a numbering style and parses typed text back into
 * a number. Every change the program makes to the text goes through show, which raises showing so
 * the optional document listener does not treat it as typing. setEventFlag(true) makes the user's
 * edits notify the change listeners at once.
 */
package app.controls;

import app.numbering.format.InsertValidator;

import emo.ebeans.ESpinner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Start number spinner: shows the number in the numbering style (such as 3 as c for style 4) and reads input back by the style.
 */
public class StartNumberSpinner extends ESpinner {
    private byte style;

    /** True while the program sets the shown text, so it is not taken as input. */
    private boolean showing;

    public StartNumberSpinner(int value, int step, int width) {
        super(value, step, width);
    }

    /** Start number field shown in style style. */
    public StartNumberSpinner(int value, int step, int width, byte style) {
        this(value, step, width);
        setNumberStyle(style, false);
    }

    /**
     * When typing is true, each change of the input notifies change listeners.
     */
    public void setEventFlag(boolean typing) {
        if (typing) {
            // Each call with true adds another listener, so after two calls every edit notifies
            // twice.
            editor.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    typed();
                }

                public void removeUpdate(DocumentEvent e) {
                    typed();
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
        }
    }

    private void typed() {
        if (!showing) {
            ChangeEvent e = new ChangeEvent(this);
            for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
                l.stateChanged(e);
            }
        }
    }

    /**
     * Sets the numbering style (codes in InsertValidator.format) and shows the current value in it again.
     */
    public void setNumberStyle(byte style, boolean notify) {
        // The value is read before the style changes, so the same number is redrawn in the new
        // style.
        int value = (int) getValue();
        this.style = style;
        show(value);
    }

    public void setIntValue(int value) {
        setValue(value);
    }

    public void setDecimalPlaces(int digits) {
        setDigit(digits);
    }

    @Override
    public void setValue(double v) {
        super.setValue(v);
        show((int) v);
    }

    private void show(int value) {
        showing = true;
        // Values below 1 are written as plain digits and never passed to format.
        editor.setText(value < 1 ? String.valueOf(value) : InsertValidator.format(value, style));
        showing = false;
    }

    /**
     * Reads input back by the style: Arabic digits or a number written in that style (searched in 1 to 32767); NaN if neither.
     */
    @Override
    public double getValue(boolean parse) {
        if (!parse) {
            return getValue();
        }
        String text = editor.getText().trim();
        // Plain digits are accepted whatever the style.
        if (text.matches("\\d+")) {
            return Integer.parseInt(text);
        }
        // Otherwise tries every number from 1 to 32767 in order and returns the first whose styled
        // text equals the input exactly; one read may format up to 32767 numbers.
        for (int n = 1; n <= Short.MAX_VALUE; n++) {
            if (InsertValidator.format(n, style).equals(text)) {
                return n;
            }
        }
        return Double.NaN;
    }

    public byte getNumberStyle() {
        return style;
    }

    /** Same as setNumberStyle. */
    public void setStyle(byte style, boolean notify) {
        setNumberStyle(style, notify);
    }

    /** Same as setIntValue. */
    public void setNumber(int value) {
        setIntValue(value);
    }

    /** Number index of the style (from 0; number 0 is 1). */
    public void setDisplayIndex(int index) {
        // Index 0 sets value 1; index 4 sets value 5.
        setIntValue(index + 1);
    }
}
