/*
 * Numeric spinner built from an ETextField editor and a pair of arrow buttons in a BorderLayout
 * panel. The value field holds the last accepted number, while the editor text holds the number
 * formatted by toString followed by the unit. spin and commit parse the editor through
 * getValue(true), fall back to value when the text is not a number, and write the result back
 * through setValue, the one place ChangeListeners are notified. Bounds, fallback and toBorder are
 * applied by accept, so they take effect on commit once enableCheck was called, and in setLimit
 * when notify is true; arrow steps always clamp to the bounds.
 */
package emo.ebeans;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Spinner: the editor shows the value (to the set decimals) and a unit; the up and down arrows at the right step it.
 * After enableCheck values are checked against the bounds on commit (focus loss or Enter); enableBlank allows a blank.
 * ChangeListeners are notified when the value changes.
 */
public class ESpinner extends JPanel {
    /** The editor. */
    protected final ETextField editor;

    /**
     * Not focusable (see the constructor), so clicking them leaves the focus, and any unfinished
     * typing, in the editor.
     */
    private final BasicArrowButton upButton, downButton;

    /**
     * value is the last accepted number and the one used when the editor text can't be parsed; min
     * and max default to the whole double range, so no bound applies until setLimit or the setters
     * narrow it.
     */
    private double value, step, min = -Double.MAX_VALUE, max = Double.MAX_VALUE;

    /** The value used when the input is invalid. */
    private double fallback;

    /**
     * digits is the number of decimals toString keeps; mode is only tested for bit 16, in
     * getValue(boolean).
     */
    private int digits, mode;

    /**
     * Never null: the constructor and setUnitString store an empty string instead, which
     * getEditorValue relies on when it calls unit.length().
     */
    private String unit;

    /**
     * check and blank are switched on by enableCheck and enableBlank and never off; toBorder
     * starts true, so out-of-range input is clamped until setLimit says otherwise; up records the
     * direction of the last spin.
     */
    private boolean check, blank, toBorder = true, up;

    public ESpinner(double value, double step, int width) {
        // Zero decimals, no unit and no listener; toString then rounds to whole numbers, so 2.5
        // shows as 3.
        this(value, step, width, 0, null, null);
    }

    /**
     * @param value the initial value
     * @param step the step
     * @param width the width (arrows included)
     * @param digits the decimals shown
     * @param unit the unit shown after the number, may be null
     * @param listener notified when the value changes, may be null
     */
    public ESpinner(double value, double step, int width, int digits, String unit, ChangeListener listener) {
        super(new BorderLayout());
        this.step = step;
        this.digits = digits;
        this.unit = unit == null ? "" : unit;
        this.value = value;
        // The fallback starts as the initial value, so invalid input on commit restores it until
        // setLimit gives another.
        this.fallback = value;
        // The editor's text is the formatted number followed directly by the unit; getEditorValue
        // strips the unit again before parsing.
        editor = new ETextField(toString(digits, value) + this.unit, 0);
        upButton = new BasicArrowButton(SwingConstants.NORTH);
        downButton = new BasicArrowButton(SwingConstants.SOUTH);
        upButton.addActionListener(e -> spin(true));
        downButton.addActionListener(e -> spin(false));
        upButton.setFocusable(false);
        downButton.setFocusable(false);
        JPanel arrows = new JPanel(new GridLayout(2, 1));
        arrows.add(upButton);
        arrows.add(downButton);
        // Only the width matters here: the EAST region of BorderLayout stretches the arrows to the
        // panel's full height, and the GridLayout splits that height into two equal halves.
        arrows.setPreferredSize(new Dimension(UIConstants.DPIAdjust(16), 0));
        add(editor, BorderLayout.CENTER);
        add(arrows, BorderLayout.EAST);
        editor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Up and down arrow keys step the value like the buttons; consuming the event
                // keeps the text field from handling the key as well.
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    spin(e.getKeyCode() == KeyEvent.VK_UP);
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Enter commits without consuming the event, so other key listeners on the
                    // editor still see it.
                    commit();
                }
            }
        });
        editor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Temporary focus losses, such as switching to another window, are skipped, so a
                // half-typed value is only checked when the focus really moves on.
                if (!e.isTemporary()) {
                    commit();
                }
            }
        });
        if (listener != null) {
            addChangeListener(listener);
        }
        // A width of 0 or less takes a DPI-adjusted default of 80; the height is always the
        // DPI-adjusted 22, and setSize matches it so the spinner has a size before any layout
        // runs.
        setPreferredSize(new Dimension(width > 0 ? width : UIConstants.DPIAdjust(80), UIConstants.DPIAdjust(22)));
        setSize(getPreferredSize());
    }

    /**
     * Writes the number with at most digits decimals, trailing zeros dropped.
     */
    public static String toString(int digits, double value) {
        // Non-finite values give an empty string, which is how the editor shows infinity or NaN
        // passed to setValue.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }
        // The exact BigDecimal of the double is rounded half up at max(0, digits) decimals, then
        // trailing zeros are dropped: digits 2 and 2.5 give 2.50, then 2.5; negative digits round
        // to whole numbers.
        String s = new BigDecimal(value).setScale(Math.max(0, digits), RoundingMode.HALF_UP).stripTrailingZeros()
            .toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    /**
     * Puts it at (x, y) in the container, at the width given at construction and the standard height.
     */
    public void added(Container parent, int x, int y) {
        // Uses the preferred size fixed in the constructor, not the current size.
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, getPreferredSize().height);
    }

    /**
     * Adds it with its caption label to the container, see ETextComponent.added; the label's mnemonic goes to dialog (may be null).
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        // The editor, not the panel, is the focus target of the label's mnemonic.
        ETextComponent.added(this, editor, parent, x, y, label, labelWidth, getPreferredSize().width,
            getPreferredSize().height, dialog);
    }

    /** The editor. */
    public ETextField getEditor() {
        return editor;
    }

    /** The editor's text without the unit. */
    public String getEditorValue() {
        String s = editor.getText().trim();
        // Matches the trimmed unit, so a unit with a leading space still strips: unit " cm" and
        // text "12 cm" give "12". Text not ending in the unit is returned whole.
        return unit.length() > 0 && s.endsWith(unit.trim()) ? s.substring(0, s.length() - unit.trim().length()).trim() : s;
    }

    /** Sets the editor's text directly (unchecked). */
    public void setEditorValue(String text) {
        // value is not updated and no listener is told; the next commit or spin parses this text.
        editor.setText(text);
    }

    /** Sets the editor's most characters. */
    public void setEditorLimit(int limit) {
        editor.setLimit(limit);
    }

    public void addEditorFocusListener(FocusListener l) {
        editor.addFocusListener(l);
    }

    public void removeEditorFocusListener(FocusListener l) {
        editor.removeFocusListener(l);
    }

    public void addEditorKeyListener(KeyListener l) {
        editor.addKeyListener(l);
    }

    public void removeEditorKeyListener(KeyListener l) {
        editor.removeKeyListener(l);
    }

    public void selectAll() {
        editor.selectAll();
    }

    public void requestFocus() {
        editor.requestFocus();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The arrows are disabled too, and spin returns early while the panel is disabled, so the
        // arrow keys do nothing either.
        editor.setEnabled(enabled);
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
    }

    public void addChangeListener(ChangeListener l) {
        // Uses the JComponent listenerList, which setValue reads when it notifies.
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * The current value: the editor's number if it holds one (kept in bounds when checking is on), else the last valid value.
     */
    public double getValue() {
        double v = getValue(true);
        // With check on and min 0, max 10, an editor holding 15 returns 10 without changing the
        // editor or value; text that gives NaN or infinity returns the stored value.
        return Double.isNaN(v) || Double.isInfinite(v) ? value : check ? Math.max(min, Math.min(max, v)) : v;
    }

    /**
     * When true reads the editor's text directly: NaN if not a number or blank (positive infinity for blank in mode 16).
     * When false the same as getValue().
     */
    public double getValue(boolean parse) {
        if (!parse) {
            // With parse false this just delegates, and getValue() always calls back with true, so
            // the two never loop.
            return getValue();
        }
        String s = getEditorValue();
        if (s.length() == 0) {
            // A blank editor does not reach the editor's parser: mode bit 16 turns it into
            // positive infinity, otherwise NaN.
            return (mode & 16) != 0 ? Double.POSITIVE_INFINITY : Double.NaN;
        }
        return editor.getValue(s, -1);
    }

    /**
     * Sets and shows the value; notifies the listeners when it changes.
     */
    public void setValue(double v) {
        // Compared before storing. The text is rewritten even when unchanged, so the editor always
        // shows the formatted form; NaN compares unequal to everything, so setting NaN always
        // notifies.
        boolean changed = v != value;
        value = v;
        editor.setText(toString(digits, v) + unit);
        if (changed) {
            ChangeEvent e = new ChangeEvent(this);
            // Listeners share one event whose source is the spinner and run after both the value
            // field and the text are updated.
            for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
                l.stateChanged(e);
            }
        }
    }

    /**
     * Sets the value: null clears the editor, numbers as setValue(double), others show their text.
     */
    public void setValue(Object v) {
        if (v instanceof Number) {
            setValue(((Number) v).doubleValue());
        } else {
            // Non-numbers only change the text; the value field keeps its last number, which
            // getValue returns if this text doesn't parse.
            editor.setText(v == null ? "" : v.toString());
        }
    }

    /** Whether the last arrow or arrow key went up. */
    public boolean isUp() {
        return up;
    }

    /** Checks the value entered on commit. */
    public void enableCheck() {
        // From now on commit runs the input through accept and beeps when it had to change it.
        check = true;
    }

    /** Allows a blank editor. */
    public void enableBlank() {
        // A blank editor then survives commit untouched, and value keeps its last number.
        blank = true;
    }

    /**
     * Sets the bounds.
     * @param toBorder when true out of range values are pulled back to the bound, when false they are invalid
     * @param notify when true checks the current value against the new range now (notifying if it changes)
     * @param fallback the value used when the input is invalid
     */
    public void setLimit(double min, double max, boolean toBorder, boolean notify, double fallback) {
        this.min = min;
        this.max = max;
        this.toBorder = toBorder;
        this.fallback = fallback;
        if (notify) {
            // Example: min 0, max 10, fallback 5 and value 12 give 10 with toBorder true and 5
            // with toBorder false; setValue notifies only if the result differs from value.
            setValue(accept(value));
        }
    }

    public void setMaximumValue(double max) {
        // Unlike setLimit, neither bound setter re-checks the current value.
        this.max = max;
    }

    public void setMinimumValue(double min) {
        this.min = min;
    }

    /** Decimals shown. */
    public void setDigit(int digits) {
        // The editor keeps its current text; the new count applies at the next setValue or
        // setUnitString.
        this.digits = digits;
    }

    public void setIncrement(double step) {
        this.step = step;
    }

    /** The unit shown after the number; shows the current value again with the new unit. */
    public void setUnitString(String unit) {
        // Parsed before the unit changes, since getEditorValue strips the current unit; an
        // unparsable or blank editor keeps its text, still ending in the old unit.
        double v = getValue(true);
        this.unit = unit == null ? "" : unit;
        if (!Double.isNaN(v) && !Double.isInfinite(v)) {
            editor.setText(toString(digits, v) + this.unit);
        }
    }

    /** Mode: 16 reads a blank editor as positive infinity (see getValue(boolean)). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Takes a value by the range: out of range it is pulled to the bound or replaced by fallback. */
    private double accept(double v) {
        // NaN, and with toBorder false any value outside the bounds, is replaced by fallback; the
        // clamp that follows also pulls a fallback lying outside the range onto the nearest bound.
        if (Double.isNaN(v) || !toBorder && (v < min || v > max)) {
            v = fallback;
        }
        return Math.max(min, Math.min(max, v));
    }

    /** Steps up or down. */
    private void spin(boolean up) {
        if (!isEnabled()) {
            return;
        }
        // Recorded before the step, so listeners notified by setValue can read isUp.
        this.up = up;
        double v = getValue(true);
        // Steps from the typed number if it parses, otherwise from the stored value.
        v = Double.isNaN(v) || Double.isInfinite(v) ? value : v;
        // Stepping always clamps, whatever check and toBorder say: step 0.5 from 9.8 with max 10
        // gives 10.
        setValue(Math.max(min, Math.min(max, v + (up ? step : -step))));
        // Selecting all lets the next typed digits replace the stepped value.
        editor.selectAll();
    }

    /** Commits the editor's text: a blank (if allowed) stays, else it is checked and set as value. */
    private void commit() {
        double v = getValue(true);
        // The blank test runs on the raw text; when blanks are allowed, nothing is parsed into
        // value.
        if (getEditorValue().length() == 0 && blank) {
            return;
        }
        if (check) {
            double a = accept(v);
            // A beep marks input that accept changed, including unparsable text, since NaN never
            // equals the fallback.
            if (a != v) {
                getToolkit().beep();
            }
            setValue(a);
        } else if (!Double.isNaN(v)) {
            // Without check, text that doesn't parse is left in the editor and value keeps its old
            // number.
            setValue(v);
        }
    }
}
