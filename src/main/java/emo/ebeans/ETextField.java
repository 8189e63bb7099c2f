/*
 * A single-line text field that routes every edit through one shared ETextComponent.Filter, which
 * holds the length limit, input mode, prefix lock, caption label, dialog and listeners, and which
 * many getters hand out under different names. Text set by code passes the filter unchecked
 * because setText raises the filter's bypass flag, while typed text is checked. The first call to
 * getTextController swaps in a formatted document and reattaches the filter to it, so every
 * attribute method creates that document on first use. The field also serves as its own combo box
 * editor, draws an optional hint before the text and can show its full text as a tooltip.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.border.CompoundBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Single-line text field: length and character limits (see setMode), locked prefix, caption label; tells the update listener of text changes.
 */
public class ETextField extends JTextField implements ETextComponent, ComboBoxEditor {
    /**
     * Shared state for every edit rule and listener of this field; the getters near the end return
     * this same object, so a listener added through any of them lands in one place.
     */
    final ETextComponent.Filter filter;

    /** Hint text shown at the left inside the field, not part of the text. */
    private String prefixLabel;

    /**
     * Read by getToolTipText; only true makes an overflowing text appear as a tip.
     */
    private boolean lineWrap;

    public ETextField() {
        // An empty text and width 0 leave the preferred size to JTextField.
        this("", 0);
    }

    /**
     * @param text the initial text, empty when null
     * @param width the width, the preferred width when <= 0
     */
    public ETextField(String text, int width) {
        setFont(UIConstants.FONT);
        filter = new ETextComponent.Filter(this);
        // The filter reads composing to tell input-method composition from committed typing.
        addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent e) {
                // Composition is in progress while fewer characters are committed than the event
                // carries; for example 3 characters with 1 committed gives true, and a null text
                // gives false.
                filter.composing = e.getText() != null
                    && e.getCommittedCharacterCount() < e.getText().getEndIndex() - e.getText().getBeginIndex();
            }

            public void caretPositionChanged(java.awt.event.InputMethodEvent e) {
            }
        });
        // Called after the filter exists, so the bypass flag in setText can be set.
        setText(text);
        if (width > 0) {
            // The height is scaled by UIConstants.DPIAdjust so it matches the height used by the
            // added methods.
            setPreferredSize(new Dimension(width, UIConstants.DPIAdjust(22)));
            setSize(getPreferredSize());
        }
    }

    /**
     * Puts it at (x, y) in the container, at the width given at construction and the standard height.
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, UIConstants.DPIAdjust(22));
    }

    /**
     * Adds it with its caption label to the container, see ETextComponent.added; dialog is the dialog it is in (may be null).
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        // Uses the width set before placing (setSize), if any
        ETextComponent.added(this, this, parent, x, y, label, labelWidth,
            getWidth() > 0 ? getWidth() : getPreferredSize().width, UIConstants.DPIAdjust(22), dialog);
        // Stored after placing so the filter can reach the dialog and label.
        filter.dialog = dialog;
        if (label instanceof JLabel) {
            filter.label = (JLabel) label;
        }
    }

    /**
     * Text set by code is not bound by the length limit, the mode and the prefix lock.
     */
    public void setText(String text) {
        // Lets this text skip the limit, mode and prefix checks. The finally block clears the flag
        // even when the document throws, so later typing is checked again.
        filter.bypass = true;
        try {
            super.setText(text);
        } finally {
            filter.bypass = false;
        }
    }

    /** As the editor of a combo box, the editor is this field. */
    public Component getEditorComponent() {
        return this;
    }

    /** Combo box shows item: changes the text only if different (as Swing's combo editor, so committing on focus loss keeps the text). */
    public void setItem(Object item) {
        String text = item == null ? "" : item.toString();
        // Skipping an equal text avoids a remove and insert pair that would fire document events
        // and move the caret.
        if (!text.equals(getText())) {
            setText(text);
        }
    }

    public Object getItem() {
        return getText();
    }

    /**
     * Turns the text into a number: takes the leading number, which may be followed by a unit; NaN when not a number.
     * @param unit the unit index, -1 for no unit
     */
    public double getValue(String text, int unit) {
        // The whole text must match: optional spaces, a signed decimal with an optional exponent,
        // optional spaces, then a tail without digits or dots. For example "12.5 cm" gives 12.5, "
        // -3e2pt" gives -300, and "1.2.3" or "abc" give NaN because the tail may not hold a dot or
        // digit. A null text is treated as empty, which gives NaN.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
            "\\s*([-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?)\\s*([^\\d.]*)").matcher(text == null ? "" : text);
        return m.matches() ? Double.parseDouble(m.group(1)) : Double.NaN;
    }

    /**
     * Sets the most characters; negatives count by absolute value, 0 for no limit.
     */
    public void setLimit(int limit) {
        // For example -8 and 8 both allow 8 characters.
        filter.limit = Math.abs(limit);
    }

    /**
     * Sets the input mode: ALNUM(4) letters and digits only, NUMBER(32) numbers only, AUTO_NEXT(64) focus moves on when full,
     * AUTO_SELECT(128) selects all on focus (default). A positive value sets the whole mode, a negative one clears its complement's bits.
     */
    public void setMode(int mode) {
        filter.setMode(mode);
    }

    /**
     * Whether focus selects all text.
     */
    public void setAutoSelect(boolean select) {
        // Clearing passes ~AUTO_SELECT, which is -129 and so negative; setMode then clears only
        // the AUTO_SELECT bit (128) and keeps the other mode bits.
        filter.setMode(select ? filter.mode | AUTO_SELECT : ~AUTO_SELECT);
    }

    /**
     * Sets the caption label: its mnemonic passes the focus to this field.
     */
    public void setTitleLabel(ELabel label) {
        // Passing null for the dialog binds only the label.
        filter.bind(null, label);
    }

    public ELabel getTitleLabel() {
        // A plain JLabel stored by added is not returned here.
        return filter.label instanceof ELabel ? (ELabel) filter.label : null;
    }

    /**
     * Sets the dialog it is in: the caption label's mnemonic is registered there.
     */
    public void setDialog(EDialog dialog) {
        filter.bind(dialog, null);
    }

    public void bindDialog(EDialog dialog) {
        setDialog(dialog);
    }

    /**
     * Sets the update listener: on each text change it gets an ActionEvent from this field with id -1.
     */
    public void setUpdateListener(ActionListener listener) {
        filter.update = listener;
    }

    /**
     * Releases the label, dialog and update listener.
     */
    public void clearReference() {
        // Other filter settings such as the limit and mode are kept.
        filter.label = null;
        filter.dialog = null;
        filter.update = null;
    }

    /**
     * Releases references and removes it from the container.
     */
    public void dispose() {
        clearReference();
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    /**
     * Removes count characters from pos.
     */
    public void deleteText(long pos, int count) {
        try {
            // The long position is cast to int; a range outside the text is rethrown as
            // IllegalArgumentException.
            getDocument().remove((int) pos, count);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Replaces the text from start to end with text; the caret ends after the inserted text.
     */
    public void insertText(String text, long start, long end, AttributeSet attrs) {
        // The ends may come in either order. For example start 5 and end 2 remove 3 characters
        // from offset 2 and insert at 2.
        int s = (int) Math.min(start, end);
        try {
            getDocument().remove(s, (int) Math.abs(end - start));
            getDocument().insertString(s, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getCaretIndex() {
        return getCaretPosition();
    }

    public long getCaretOffset() {
        return getCaretPosition();
    }

    /** The other end of the selection (the caret when nothing is selected). */
    public int getMarkIndex() {
        // The mark is the fixed end and the dot is the caret, so the mark may be before or after
        // the caret.
        return getCaret().getMark();
    }

    public long getMarkOffset() {
        return getCaret().getMark();
    }

    public long getSelectionStartOffset() {
        return getSelectionStart();
    }

    public long getStartOffset() {
        return getSelectionStartOffset();
    }

    public long getMarkStart() {
        return getSelectionStartOffset();
    }

    public long getSelectionEndOffset() {
        return getSelectionEnd();
    }

    public long getEndOffset() {
        return getSelectionEndOffset();
    }

    public long getMarkEnd() {
        return getSelectionEndOffset();
    }

    /**
     * Selects the text from mark to dot, with the caret at dot.
     */
    public void setSelection(long mark, long dot) {
        // Both ends are clamped to 0 through the text length, so with a length of 10, (-3, 15)
        // selects 0 to 10 with the caret at 10. Setting the caret first places the mark, and
        // moving it then extends the selection.
        int n = getDocument().getLength();
        setCaretPosition((int) Math.min(n, Math.max(0, mark)));
        moveCaretPosition((int) Math.min(n, Math.max(0, dot)));
    }

    public void setSelectionRange(long mark, long dot) {
        setSelection(mark, dot);
    }

    public void selectRange(int mark, int dot) {
        setSelection(mark, dot);
    }

    /** Same as selectRange. */
    public void selectText(int mark, int dot) {
        setSelection(mark, dot);
    }

    /**
     * Whether line breaks in the text are kept (single-line fields turn them into spaces by default).
     */
    public void setMultiLine(boolean multiLine) {
        // "filterNewlines" is the Swing document property that makes JTextField's plain document
        // replace line breaks, so the stored value is the reverse of multiLine.
        getDocument().putProperty("filterNewlines", Boolean.valueOf(!multiLine));
    }

    /**
     * A single-line field can't wrap; when true, text wider than the field shows whole as a tip on mouse hover.
     */
    public void setLineWrap(boolean wrap) {
        lineWrap = wrap;
        // Registering makes Swing ask getToolTipText even though no tip text is set.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public String getToolTipText(MouseEvent e) {
        // The text width is compared with the inner width, so the insets, including any prefix
        // padding, count as used space.
        if (lineWrap && getFontMetrics(getFont()).stringWidth(getText()) > getWidth() - getInsets().left
            - getInsets().right) {
            return getText();
        }
        return super.getToolTipText(e);
    }

    /**
     * Sets the length of the locked start (see setPrefixLocked).
     */
    public void setPrefixLength(int length) {
        filter.prefix = length;
    }

    /**
     * Locks the first prefixLength characters against user changes; setText by code is not bound.
     */
    public void setPrefixLocked(boolean locked) {
        filter.prefixLocked = locked;
    }

    /**
     * Shows hint text at the left inside the field (not part of the text), such as "位置(R):".
     */
    public void setPrefix(String prefix) {
        if (prefixLabel == null) {
            // Padding is added only on the first call and is sized to that first prefix plus 4
            // scaled pixels; later calls change only the painted text.
            int w = getFontMetrics(getFont()).stringWidth(prefix) + UIConstants.DPIAdjust(4);
            setBorder(new CompoundBorder(getBorder(), BorderFactory.createEmptyBorder(0, w, 0, 0)));
        }
        prefixLabel = prefix;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The prefix is painted only while the padding border set by setPrefix is still the outer
        // border.
        if (prefixLabel != null && getBorder() instanceof CompoundBorder) {
            // The outside border's left inset places the hint just inside the original border, in
            // the empty padding.
            Insets in = ((CompoundBorder) getBorder()).getOutsideBorder().getBorderInsets(this);
            FontMetrics fm = g.getFontMetrics(getFont());
            g.setFont(getFont());
            g.setColor(getForeground());
            // The baseline centres the font vertically; for example height 22, font height 16 and
            // ascent 12 give (22-16)/2+12 = 15.
            g.drawString(prefixLabel, in.left + 1, (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
        }
    }

    /**
     * Notifies listener (its inputChanged) when the text changes.
     */
    public void addInputListener(app.core.model.control.Configurable listener) {
        filter.listeners.add(listener);
    }

    public void removeInputListener(app.core.model.control.Configurable listener) {
        filter.listeners.remove(listener);
    }

    public void addEditListener(app.core.model.control.Configurable listener) {
        addInputListener(listener);
    }

    public void removeEditListener(app.core.model.control.Configurable listener) {
        removeInputListener(listener);
    }

    /**
     * Edit event source: notifies its ComponentEventListeners when text is inserted or removed.
     */
    public ETextComponent.Filter getEventSource() {
        return filter;
    }

    /**
     * Mouse handler; its listeners are those of the edit event source.
     */
    public ETextComponent.Filter getMouseHandler() {
        return filter;
    }

    /**
     * Edit model: notifies its ComponentEventListeners when text is inserted or removed.
     */
    public ETextComponent.Filter getEditModel() {
        return filter;
    }

    /**
     * Input method state: isComposing is true while composing.
     */
    public ETextComponent.Filter getImeState() {
        return filter;
    }

    /**
     * Edit state: isUpdating is true when the text is set by code (setText).
     */
    public ETextComponent.Filter getEditState() {
        return filter;
    }

    /**
     * Edit model (as getEventSource): also notifies edit event listeners on focus and commit.
     */
    public app.text.event.DocumentCore getDocumentCore() {
        return filter;
    }

    /**
     * Edit model (as getEditModel): addModelListener listeners get events on text insert and remove.
     */
    public ETextComponent.Filter getModel() {
        return filter;
    }

    /** Caret: getDot is the caret, setDot moves it (clearing the selection), setMark sets the selection's other end. */
    public CaretModel getCaretModel() {
        // A new view is returned on each call; it keeps no state and works on this field's caret.
        return new CaretModel();
    }

    public class CaretModel {
        public int getDot() {
            return getCaret().getDot();
        }

        public void setDot(long dot) {
            getCaret().setDot((int) dot);
        }

        public void setMark(long mark) {
            // The dot is kept: the caret jumps to mark and then moves back, so the old dot 7 with
            // setMark(2) selects 2 to 7 with the caret at 7.
            int dot = getCaret().getDot();
            getCaret().setDot((int) mark);
            getCaret().moveDot(dot);
        }
    }

    /** Text model (as getEventSource): notifies its ComponentEventListeners when text is inserted or removed. */
    public ETextComponent.Filter getTextModel() {
        return filter;
    }

    /** Same as addInputListener. */
    public void addEventListener(app.core.model.control.Configurable listener) {
        addInputListener(listener);
    }

    public void removeEventListener(app.core.model.control.Configurable listener) {
        removeInputListener(listener);
    }

    /** Edit model (as getEditModel). */
    public ETextComponent.Filter getTextDocument() {
        return filter;
    }

    public ETextComponent.Filter getEventSupport() {
        return filter;
    }

    /** Same as addInputListener: notifies listener when the text changes. */
    public void addValidationListener(app.core.model.control.Configurable listener) {
        addInputListener(listener);
    }

    /** Edit model (as getEditModel): addEventListener edit listeners get events on text change, focus gain and loss. */
    public ETextComponent.Filter getEditor() {
        return filter;
    }

    public ETextComponent.Filter getInput() {
        return filter;
    }

    /** Selected range: setStart and setEnd set the start and end of the selected text. */
    public Selection getSelection() {
        return new Selection();
    }

    public class Selection {
        public void setStart(int start) {
            // These are JTextComponent's own setSelectionStart and setSelectionEnd.
            setSelectionStart(start);
        }

        public void setEnd(int end) {
            setSelectionEnd(end);
        }
    }

    /** Content model (as getEditModel): addContentListener registers edit event listeners. */
    public ETextComponent.Filter getContentModel() {
        return filter;
    }

    /** Edit model of the text (see getTextController); null before first use. */
    private app.document.model.core.DocumentCore controller;

    /** Paragraph format (applyParagraphAttrs), the base of the text format. */
    private app.text.model.StyleAttrs baseAttrs;

    /**
     * Edit model of the text: on first use the field's text moves into a text document (formats set by range, notifying its
     * ComponentEventListeners on insert and remove), which the field then shows.
     */
    public app.document.model.core.DocumentCore getTextController() {
        // Runs once. The text is read before the swap because the new document starts empty, and
        // it is put back through setText so it skips the filter's checks.
        if (controller == null) {
            String text = getText();
            // Moves the filter off the old document so it listens to exactly one document.
            getDocument().removeDocumentListener(filter);
            controller = new app.document.model.core.DocumentCore("");
            setDocument(controller.getContent());
            // The filter must be both the document filter (checks) and the document listener
            // (notifications) of the new document, as it was of the old one.
            controller.getContent().setDocumentFilter(filter);
            getDocument().addDocumentListener(filter);
            setText(text);
        }
        return controller;
    }

    /** Source of text formats: this field (getBaseAttrs). */
    public ETextField getStyleSource() {
        return this;
    }

    /** Base of text formats: a copy of the paragraph format set by applyParagraphAttrs, empty if never set. */
    public short[] getBaseAttrs(app.document.model.core.DocumentCore doc) {
        // Cloning keeps callers from changing the stored format.
        return baseAttrs == null ? new short[0] : baseAttrs.getAttrs().clone();
    }

    /** Input method support (setRestricted may limit the input method): the text field itself. */
    public ETextField getInputSupport() {
        return this;
    }

    /** When restricted is true no input method is used, only direct character input. */
    public void setRestricted(boolean restricted) {
        enableInputMethods(!restricted);
    }

    /** Sets the paragraph format: records it as the base of text formats and applies it to all text. */
    public void applyParagraphAttrs(app.text.model.StyleAttrs attrs, boolean replace) {
        baseAttrs = attrs;
        // The format covers the whole current text; text typed later is not covered here. The call
        // creates the text controller if it does not exist yet.
        setAttrs(attrs, 0, getDocument().getLength(), replace);
    }

    /** Sets a special format (such as showing special marks), applied to all text. */
    public void applySpecialAttrs(app.text.model.StyleAttrs attrs, boolean replace) {
        setAttrs(attrs, 0, getDocument().getLength(), replace);
    }

    /** Flags of numbering layout and numbering spacing (kept as client properties; the single-line field shows no change). */
    public void setLayoutFlag(int flag) {
        putClientProperty("layoutFlag", flag);
    }

    public void setSpacingFlag(int flag) {
        putClientProperty("spacingFlag", flag);
    }

    /** Numbering format shown in the field (kept as client property). */
    public void setNumberFormats(app.core.format.number.NumberFormat[] formats) {
        // The array class is the property key, and a copy is stored so later changes to the
        // caller's array have no effect.
        putClientProperty(app.core.format.number.NumberFormat[].class, formats.clone());
    }

    /** Format of the text at offset (see DocPropertyReader.toStyleAttrs). */
    public app.text.model.StyleAttrs getAttrsAt(long offset) {
        // The offset is cast to int. The first call creates the text controller.
        return app.editor.props.DocPropertyReader.toStyleAttrs(getTextController().getAttributes((int) offset));
    }

    /** Applies format attrs to the text from start to end (replacing the old format when replace is true). */
    public void setAttrs(app.text.model.StyleAttrs attrs, long start, long end, boolean replace) {
        // The length is end - start, so end must not be before start.
        getTextController().getContent().setCharacterAttributes((int) start, (int) (end - start),
            app.editor.props.DocPropertyReader.toAttributeSet(attrs), replace);
    }

    /** Replaces the text from start to end with text in format attrs (the format at the insertion point when null). */
    public void replaceWithAttrs(String text, int start, int end, app.text.model.StyleAttrs attrs) {
        try {
            getTextController().getContent().replace(start, end - start, text,
                attrs == null ? null : app.editor.props.DocPropertyReader.toAttributeSet(attrs));
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
