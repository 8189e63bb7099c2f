/*
 * Wrapping JTextArea that plugs into the shared ETextComponent.Filter for length limit, input mode
 * and edit events, and into the style and layout interfaces the rest of the program uses, mostly
 * by returning itself. Its model is always a StyledText: createDefaultModel builds an AreaDocument
 * and setDocument copies any other document into one, which is what lets getDocument cast. Text
 * set by code goes through setText with the filter bypassed, while typed text and insertText are
 * filtered. It is placed either through added, wrapped in its own scroll pane when scroll is set,
 * or by the notes constructor directly at a position.
 */
package emo.ebeans;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Multi-line text area, wrapping by default. May sit in its own scroll pane, or go straight into a container as read-only notes.
 */
public class ETextArea extends JTextArea implements ETextComponent {
    /**
     * Shared with getEditModel and getImeState, which both return this same object.
     */
    final ETextComponent.Filter filter;

    /** Width and height when placed; the preferred size when <= 0. */
    private final int width, height;

    /** When true it sits in its own scroll pane. */
    private final boolean scroll;

    /** When true refreshLayout fits the height to the text. */
    private boolean autoFit;

    public ETextArea() {
        this(null, 0, 0, false);
    }

    /**
     * An editable text area.
     * @param text the initial text, empty when null
     * @param width the width, the preferred width when <= 0
     * @param height the height, the preferred height when <= 0
     * @param scroll whether it sits in its own scroll pane (added places the scroll pane)
     */
    public ETextArea(String text, int width, int height, boolean scroll) {
        this.width = width;
        this.height = height;
        this.scroll = scroll;
        setFont(UIConstants.FONT);
        setLineWrap(true);
        filter = new ETextComponent.Filter(this);
        // Clears the default AUTO_SELECT, so gaining the focus doesn't select all the text.
        filter.mode = 0;
        addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent e) {
                // Composing while part of the input-method text is still uncommitted: with 3
                // characters and 1 committed it is true, with all 3 committed it is false.
                filter.composing = e.getText() != null
                    && e.getCommittedCharacterCount() < e.getText().getEndIndex() - e.getText().getBeginIndex();
            }

            public void caretPositionChanged(java.awt.event.InputMethodEvent e) {
            }
        });
        // Runs after the filter is in place but with bypass set, so the initial text is neither
        // cut to a limit nor filtered by mode.
        setText(text);
        // With a scroll pane the fixed size goes to the pane through added instead, so the area
        // itself can grow with its text.
        if (width > 0 && height > 0 && !scroll) {
            setPreferredSize(new Dimension(width, height));
        }
    }

    /**
     * Read-only, wrapping, transparent notes, put at (x, y) in the container.
     * @param width the width, up to the container's right edge when <= 0
     * @param height the height, by the text's lines when <= 0
     */
    public ETextArea(String text, Container parent, int x, int y, int width, int height) {
        // Wrapping stays on, so the height computed below depends on the width chosen.
        this(text, width, height, false);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setBorder(null);
        if (width <= 0) {
            // Example: a 300-wide container and x 20 give width 280; when the container isn't
            // wider than x, the preferred width is used.
            width = parent.getWidth() > x ? parent.getWidth() - x : getPreferredSize().width;
        }
        EBeanUtilities.added(this, parent, x, y, width, height > 0 ? height : fitHeight(width));
    }

    /** Height needed for all the text at width. */
    private int fitHeight(int width) {
        // A wrapping JTextArea works out its preferred height for its current width, so sizing to
        // the width first, with a huge height, yields the height of the wrapped lines.
        setSize(width, Short.MAX_VALUE);
        return getPreferredSize().height;
    }

    /**
     * Puts it at (x, y) in the container; places the scroll pane if there is one.
     */
    public void added(Container parent, int x, int y) {
        added(parent, x, y, null, 0, null);
    }

    /**
     * Adds it with its caption label to the container, see ETextComponent.added; the label's mnemonic goes to dialog (may be null).
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        JComponent comp = this;
        if (scroll) {
            // An area already inside a scroll pane's viewport reuses that pane, so calling added
            // again doesn't nest a second scroll pane.
            comp = getParent() != null && getParent().getParent() instanceof JScrollPane
                ? (JScrollPane) getParent().getParent()
                : new JScrollPane(this, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        // Width and height come from the constructor; the label's mnemonic focuses the area
        // itself, not the scroll pane.
        ETextComponent.added(comp, this, parent, x, y, label, labelWidth, width, height, dialog);
    }

    /**
     * Text set by code is not bound by the length limit and the mode.
     */
    public void setText(String text) {
        filter.bypass = true;
        // finally restores filtering even if setting the text throws.
        try {
            super.setText(text);
        } finally {
            filter.bypass = false;
        }
    }

    /**
     * Sets the most characters, 0 for no limit.
     */
    public void setLimit(int limit) {
        // Negative limits count as their absolute value: -5 becomes 5.
        filter.limit = Math.abs(limit);
    }

    /**
     * Sets the input mode, as ETextField.setMode; text areas don't select all by default.
     */
    public void setMode(int mode) {
        filter.setMode(mode);
    }

    /**
     * Whether several lines may be entered; when false line breaks become spaces.
     */
    public void setMultiLine(boolean multiLine) {
        // PlainDocument, which AreaDocument extends, replaces line breaks with spaces on insert
        // while this property is true.
        getDocument().putProperty("filterNewlines", Boolean.valueOf(!multiLine));
    }

    /**
     * Text style: 1 bold, 2 italic, 16 gray hint text.
     */
    public void setStyleFlags(int flags) {
        // Only the bold and italic bits reach the font: flags 17 give a bold font and gray text;
        // the gray is not reset when bit 16 is absent later.
        setFont(getFont().deriveFont(flags & (Font.BOLD | Font.ITALIC)));
        if ((flags & 16) != 0) {
            setForeground(UIManager.getColor("textInactiveText"));
        }
    }

    /** Whether it wraps. */
    public void setWrapEnabled(boolean wrap) {
        setLineWrap(wrap);
    }

    public void setAutoWrap(boolean wrap) {
        setLineWrap(wrap);
    }

    /** Whether it wraps between words only (else at any character). */
    public void setWrapWord(boolean word) {
        setWrapStyleWord(word);
    }

    /**
     * When true refreshLayout makes the height fit all the text.
     */
    public void setAutoFit(boolean fit) {
        autoFit = fit;
    }

    /**
     * Recomputes the size from the current text (adjusting the height when fitting).
     */
    public void refreshLayout() {
        if (autoFit) {
            // Keeps the current width if the area is laid out, else the preferred one, and changes
            // only the height.
            int w = getWidth() > 0 ? getWidth() : getPreferredSize().width;
            setSize(w, fitHeight(w));
        }
        revalidate();
        repaint();
    }

    /** Gap between the text and the border. */
    public void setTextInsets(Insets insets) {
        setMargin(insets);
    }

    /**
     * Inserts text at pos.
     */
    public void insertText(long pos, String text, AttributeSet attrs) {
        try {
            // Goes through the document, so unlike setText it passes the filter: limit, mode and
            // locked prefix apply and edit events fire. Positions outside the text raise
            // IllegalArgumentException.
            getDocument().insertString((int) pos, text, attrs);
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Layout model: the text area itself; offsets are character positions.
     */
    public ETextArea getLayoutModel() {
        return this;
    }

    /**
     * The real offset at pos: the character position kept between 0 and the text length.
     */
    public long toAreaOffset(long pos) {
        // Example: with 10 characters, 15 gives 10 and -3 gives 0.
        return Math.max(0, Math.min(pos, getDocument().getLength()));
    }

    /**
     * Text editor: the text area itself.
     */
    public ETextArea getTextEditor() {
        return this;
    }

    /**
     * Caret control: the text area itself.
     */
    public ETextArea getCaretControl() {
        return this;
    }

    /**
     * Moves the caret to character position offset (kept within the text).
     */
    public void moveCaret(long offset) {
        setCaretPosition((int) toAreaOffset(offset));
    }

    /**
     * Releases the update listener.
     */
    public void clearReference() {
        // Only the update listener is dropped; listeners added through the edit model stay
        // registered.
        filter.update = null;
    }

    /**
     * Releases references; when remove is true also removes it from the container.
     */
    public void dispose(boolean remove) {
        clearReference();
        if (remove && getParent() != null) {
            getParent().remove(this);
        }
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

    private core.view.layout.ParagraphLayout textLayout;

    /** The editor (this text area). */
    public ETextArea getEditor() {
        return this;
    }

    /** The view (this text area). */
    public ETextArea getView() {
        return this;
    }

    /**
     * Layout of the text: line spacing, alignment and the size needed for all the text.
     */
    public core.view.layout.ParagraphLayout getTextLayout() {
        if (textLayout == null) {
            // Built once on first use and kept for the area's life.
            textLayout = new core.view.layout.ParagraphLayout(this);
        }
        return textLayout;
    }

    private app.document.model.core.DocumentCore textDocument;

    /**
     * This area's text document: on first use the area switches to editing its content (text and input limits unchanged).
     */
    public app.document.model.core.DocumentCore getTextDocument() {
        if (textDocument == null) {
            // The text is saved before the document switch and put back afterwards through
            // setText, so it survives without being filtered.
            String text = getText();
            textDocument = new app.document.model.core.DocumentCore(getName());
            // The filter goes onto the new content, so limit, mode and prefix carry over to it.
            textDocument.getContent().setDocumentFilter(filter);
            setDocument(textDocument.getContent());
            setText(text);
        }
        return textDocument;
    }

    /**
     * The text area's document: a Swing document with text attribute styles (getStyleManager, fillStyle, setCharAttributes).
     */
    public interface StyledText extends javax.swing.text.Document {
        StyledText getStyleManager();

        /** Fills attrs with the attributes of style (0 body, 1 emphasis: bold). */
        void fillStyle(app.attr.AttrSet attrs, int style);

        void setCharAttributes(long offset, long length, app.attr.AttrSet attrs);
    }

    @Override
    public StyledText getDocument() {
        // The cast holds because createDefaultModel and setDocument only ever install StyledText
        // documents.
        return (StyledText) super.getDocument();
    }

    @Override
    protected javax.swing.text.Document createDefaultModel() {
        // Called by the JTextArea constructor before this class's fields are assigned;
        // AreaDocument only stores the area, so nothing else is needed yet.
        return new AreaDocument(this);
    }

    /** A document set here that is not a StyledText (such as the UI's empty one) is replaced by the area's own, text copied. */
    @Override
    public void setDocument(javax.swing.text.Document doc) {
        // Null passes through unchanged; the copy is inserted with a null attribute set, so the
        // foreign document's attributes are dropped.
        if (doc != null && !(doc instanceof StyledText)) {
            AreaDocument own = new AreaDocument(this);
            try {
                own.insertString(0, doc.getText(0, doc.getLength()), null);
            } catch (javax.swing.text.BadLocationException e) {
                throw new IllegalStateException(e);
            }
            doc = own;
        }
        super.setDocument(doc);
    }

    /**
     * The text area's own document: the area has one font only, so text set bold makes the whole area bold.
     */
    static class AreaDocument extends javax.swing.text.PlainDocument implements StyledText {
        private final ETextArea area;

        AreaDocument(ETextArea area) {
            this.area = area;
        }

        public StyledText getStyleManager() {
            return this;
        }

        public void fillStyle(app.attr.AttrSet attrs, int style) {
            // Style 1 sets BOLD to 1; every other style sets it to 0.
            attrs.setAttr(app.shape.style.PropAccess.BOLD, style == 1 ? 1 : 0);
        }

        public void setCharAttributes(long offset, long length, app.attr.AttrSet attrs) {
            // offset is ignored and a zero length changes nothing; any positive length makes the
            // font of the whole area bold or plain, which also drops italic.
            if (length > 0) {
                boolean bold = app.shape.style.StyleUtil.getAttr(attrs.getAttrs(), app.shape.style.PropAccess.BOLD, 0) == 1;
                area.setFont(area.getFont().deriveFont(bold ? java.awt.Font.BOLD : java.awt.Font.PLAIN));
            }
        }
    }
}
