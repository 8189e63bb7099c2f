/*
 * Common contract for the text input controls: a getText method, the static added routine that
 * lays a control out with its caption label, and Filter, the DocumentFilter and DocumentListener
 * every control installs on its document. Filter.replace is the single path for inserts, removals
 * and replacements; it enforces the locked prefix, the character mode and the length limit, then
 * applies the edit in two steps, remove then insert. Document events raised inside each step are
 * queued in fired and dispatched by flush right after it, while the update listener is called at
 * once. Listeners are either Configurable input listeners or ComponentEventListeners, and fire
 * treats the two kinds differently.
 */
package emo.ebeans;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Interface shared by text input controls (ETextField, ETextArea, EPassword), with their shared input filter and placing with a label.
 */
public interface ETextComponent {
    /** Mode: letters and digits only. */
    int ALNUM = 4;
    /** Mode: numbers only (signs, decimal point and exponent included). */
    int NUMBER = 32;
    /** Mode: the focus moves to the next control when the length limit is reached. */
    int AUTO_NEXT = 64;
    /** Mode: selects all text on focus. */
    int AUTO_SELECT = 128;

    String getText();

    /**
     * Puts comp at (x, y) in the container, width x height (preferred size when <= 0), and places its caption label:
     * when labelWidth >= 0 the label is at the left and the control labelWidth to the right (right after the label when 0);
     * when < 0 the label is above and the control below. The label's mnemonic focuses focus and goes to dialog (may be null).
     * Shared by the input controls (text fields, combo boxes, spinners, lists, range fields).
     */
    static void added(JComponent comp, JComponent focus, Container parent, int x, int y, JComponent label,
        int labelWidth, int width, int height, EDialog dialog) {
        // Without a label only the final placement runs.
        if (label != null) {
            int lw = label.getPreferredSize().width;
            if (labelWidth < 0) {
                // Above the control the label gets its own preferred width and a DPI-adjusted
                // height of 18, and the control moves down by the same amount.
                EBeanUtilities.added(label, parent, x, y, lw, UIConstants.DPIAdjust(18));
                y += UIConstants.DPIAdjust(18);
            } else {
                // Example: a label 40 wide with labelWidth 0 gives a gap of 40 plus the
                // DPI-adjusted 4; with labelWidth 60 and a label 80 wide, the label is clipped to
                // 60 and the control starts 60 to the right.
                int gap = labelWidth == 0 ? lw + UIConstants.DPIAdjust(4) : labelWidth;
                EBeanUtilities.added(label, parent, x, y, Math.min(lw, gap), UIConstants.DPIAdjust(22));
                x += gap;
            }
            if (label instanceof JLabel) {
                register(dialog, (JLabel) label, focus);
            }
            // The label shows and hides with the control (controls taking turns at one place each have a label)
            // until the dialog places it on its own (ELabel.added)
            label.setVisible(comp.isVisible());
            // The label records which control owns it, so a follower made for an earlier control
            // ignores events once the label belongs to another.
            label.putClientProperty(ETextComponent.class, comp);
            Object old = comp.getClientProperty(ETextComponent.class);
            // The follower stored on the control is removed first, so placing the same control
            // again leaves only one listener.
            if (old != null) {
                comp.removeComponentListener((java.awt.event.ComponentListener) old);
            }
            java.awt.event.ComponentListener follower = new java.awt.event.ComponentAdapter() {
                public void componentShown(java.awt.event.ComponentEvent e) {
                    if (label.getClientProperty(ETextComponent.class) == comp) {
                        label.setVisible(comp.isVisible());
                    }
                }

                public void componentHidden(java.awt.event.ComponentEvent e) {
                    // Hiding and showing do the same thing: copy the control's current visibility.
                    componentShown(e);
                }
            };
            comp.putClientProperty(ETextComponent.class, follower);
            comp.addComponentListener(follower);
        }
        EBeanUtilities.added(comp, parent, x, y, width, height);
    }

    /**
     * The mnemonic of label focuses focus; when dialog is not null the mnemonic is registered there.
     */
    static void register(EDialog dialog, JLabel label, JComponent focus) {
        // The label is tied to the focus target even when no dialog is given; registration with
        // the dialog only happens for a nonzero displayed mnemonic.
        label.setLabelFor(focus);
        if (dialog != null && label.getDisplayedMnemonic() != 0) {
            EBeanUtilities.add(dialog, label, label.getDisplayedMnemonic());
        }
    }

    /**
     * Input filter of text controls: length limit, input mode and locked prefix; notifies the update listener on text changes (id -1).
     */
    class Filter extends DocumentFilter implements DocumentListener, app.text.event.DocumentCore {
        /**
         * The control whose document this filter guards and whose toolkit beeps on rejected input.
         */
        final JTextComponent text;

        /** The most characters, no limit when <= 0. */
        int limit;

        /**
         * Starts with select-all on focus; ETextArea sets it to 0.
         */
        int mode = AUTO_SELECT;

        /** Length of the locked prefix, 0 for none. */
        int prefix;

        /**
         * While true, any edit starting before offset prefix is rejected with a beep.
         */
        boolean prefixLocked;

        /** When true nothing is filtered (while code sets the whole text). */
        boolean bypass;

        /**
         * Called with id -1 straight from the document listener on each insert or remove;
         * ETextArea.clearReference sets it to null.
         */
        ActionListener update;

        /** The dialog and caption label, see bind. */
        EDialog dialog;

        JLabel label;

        Filter(JTextComponent text) {
            this.text = text;
            ((javax.swing.text.AbstractDocument) text.getDocument()).setDocumentFilter(this);
            text.getDocument().addDocumentListener(this);
            text.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusGained(java.awt.event.FocusEvent e) {
                    // Only editable controls and real focus moves select all; temporary focus
                    // changes don't.
                    if ((mode & AUTO_SELECT) != 0 && text.isEditable() && !e.isTemporary()) {
                        text.selectAll();
                    }
                    fire(app.editor.model.event.ComponentEvent.FOCUS_GAINED);
                }

                public void focusLost(java.awt.event.FocusEvent e) {
                    if (!e.isTemporary()) {
                        // A non-temporary focus loss is reported to the listeners as a commit.
                        fire(app.editor.model.event.ComponentEvent.VALUE_COMMIT);
                    }
                }
            });
        }

        /**
         * Records the dialog or caption label (unchanged for null); with both, the label's mnemonic goes to the dialog and focuses this.
         */
        void bind(EDialog d, JLabel l) {
            // Null arguments keep the earlier values, so the dialog and the label may be bound in
            // separate calls.
            dialog = d != null ? d : dialog;
            label = l != null ? l : label;
            // Registers only when a label is known and this call supplied something; bind(null,
            // null) does nothing.
            if (label != null && (d != null || l != null)) {
                register(dialog, label, text);
            }
        }

        /** A positive value sets the mode; a negative one clears the bits of its complement (e.g. -129 clears select-all). */
        void setMode(int m) {
            // Example: mode 192 (AUTO_NEXT and AUTO_SELECT) with setMode(-129) leaves 64;
            // setMode(0) clears everything.
            mode = m >= 0 ? m : mode & m;
        }

        /** Filters text to insert by the mode. */
        private String accept(String s) {
            StringBuilder b = new StringBuilder(s.length());
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                // A character must pass every mode bit that is set: ALNUM keeps only ASCII letters
                // and digits, NUMBER only the listed characters, and both together keep digits, e
                // and E; "1,5e3" under NUMBER becomes "15e3".
                if ((mode & ALNUM) != 0 && !(c < 128 && Character.isLetterOrDigit(c))
                    || (mode & NUMBER) != 0 && "0123456789.-+eE".indexOf(c) < 0) {
                    continue;
                }
                b.append(c);
            }
            return b.toString();
        }

        public void insertString(FilterBypass fb, int offset, String s, AttributeSet a)
            throws BadLocationException {
            // Inserts and removals are routed into replace, so all edits share one set of checks.
            replace(fb, offset, 0, s, a);
        }

        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            replace(fb, offset, length, "", null);
        }

        public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet a)
            throws BadLocationException {
            if (!bypass) {
                // The whole edit, removal included, is dropped when it starts inside the locked
                // prefix.
                if (prefixLocked && offset < prefix) {
                    text.getToolkit().beep();
                    return;
                }
                s = s == null ? "" : accept(s);
                // Room counts the replaced characters as freed: limit 10, length 8 and 2 replaced
                // leave room 4, so inserting "abcdef" keeps "abcd" and beeps. When code has
                // already pushed the text past the limit, room is negative and nothing is
                // inserted.
                int room = limit <= 0 ? s.length() : limit - fb.getDocument().getLength() + length;
                if (room < s.length()) {
                    s = s.substring(0, Math.max(0, room));
                    text.getToolkit().beep();
                }
            }
            // Remove, then insert; each edit event fires once the document and caret are updated, so listeners may change the selection
            if (length > 0) {
                // The removal still happens when the filtered text is empty, so the limit never
                // cuts a removal short.
                fb.remove(offset, length);
                flush();
            }
            if (s != null && !s.isEmpty()) {
                fb.insertString(offset, s, a);
                flush();
            }
            // AUTO_NEXT moves the focus once user input reaches the limit; text set by code never
            // does.
            if (!bypass && (mode & AUTO_NEXT) != 0 && limit > 0 && fb.getDocument().getLength() >= limit) {
                text.transferFocus();
            }
        }

        /** Edit events pending for this change. */
        private final java.util.List<Integer> fired = new java.util.ArrayList<Integer>();

        private void flush() {
            // The queue is copied and cleared before any listener runs, so an edit made by a
            // listener queues and flushes its own events without repeating these.
            int[] events = fired.stream().mapToInt(Integer::intValue).toArray();
            fired.clear();
            for (int type : events) {
                fire(type);
            }
        }

        public void insertUpdate(DocumentEvent e) {
            // The update listener runs at once, inside the document change, whereas the edit event
            // waits in fired until flush.
            changed();
            fired.add(app.editor.model.event.ComponentEvent.INSERTED);
        }

        public void removeUpdate(DocumentEvent e) {
            changed();
            fired.add(app.editor.model.event.ComponentEvent.REMOVED);
        }

        /** Input listeners (Configurable) and edit event listeners (ComponentEventListener). */
        final java.util.List<java.util.EventListener> listeners = new java.util.ArrayList<java.util.EventListener>();

        /** The input method is composing (text not yet confirmed). */
        boolean composing;

        public void addComponentEventListener(app.editor.model.event.ComponentEventListener l) {
            // All the add methods share one list: adding the same listener twice notifies it
            // twice, and a remove takes out one entry.
            listeners.add(l);
        }

        public void removeComponentEventListener(app.editor.model.event.ComponentEventListener l) {
            listeners.remove(l);
        }

        public void addContentListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(l);
        }

        public void removeContentListener(app.editor.model.event.ComponentEventListener l) {
            listeners.remove(l);
        }

        public void addListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(l);
        }

        public void removeListener(app.editor.model.event.ComponentEventListener l) {
            listeners.remove(l);
        }

        public void addEventListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(l);
        }

        /** Notifies l on text insert, remove, focus and commit (as edit events, even if it is also an input listener). */
        public void addTextModelListener(app.editor.model.event.ComponentEventListener l) {
            // The wrapper is never Configurable, so l gets every event type; no remove method can
            // find it, since the list holds the wrapper.
            listeners.add(new app.editor.model.event.ComponentEventListener() {
                public void componentChanged(app.editor.model.event.ComponentEvent e) {
                    l.componentChanged(e);
                }
            });
        }

        public void addModelListener(app.editor.model.event.ComponentEventListener l) {
            listeners.add(l);
        }

        public void removeModelListener(app.editor.model.event.ComponentEventListener l) {
            listeners.remove(l);
        }

        public boolean isComposing() {
            return composing;
        }

        /** Whether the text is being set by code (while not filtering). */
        public boolean isUpdating() {
            return bypass;
        }

        /** Notifies listeners after text insert or remove, focus or commit (input listeners only hear text changes). */
        private void fire(int type) {
            // Iterates a copy, so listeners may add or remove listeners while being notified.
            for (java.util.EventListener l : listeners.toArray(new java.util.EventListener[0])) {
                if (l instanceof app.core.model.control.Configurable) {
                    // Configurable listeners hear no event type numbered above REMOVED, and they
                    // get a ValidationEvent for the control instead of the edit event.
                    if (type > app.editor.model.event.ComponentEvent.REMOVED) {
                        continue;
                    }
                    ((app.core.model.control.Configurable) l).inputChanged(new app.editor.toolbar.ValidationEvent(text));
                } else {
                    ((app.editor.model.event.ComponentEventListener) l).componentChanged(
                        new app.editor.model.event.ComponentEvent(this, type));
                }
            }
        }

        /**
         * Attribute changes are ignored; only inserts and removals count.
         */
        public void changedUpdate(DocumentEvent e) {
        }

        private void changed() {
            if (update != null) {
                // The event's source is the text control, with id -1 and no command.
                update.actionPerformed(new ActionEvent(text, -1, null));
            }
        }
    }
}
