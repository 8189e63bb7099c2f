/*
 * Offers three choices for converting footnotes and endnotes, from inside a parent NoteDialog. The
 * caller's mode decides which radio buttons start enabled and selected. On OK the chosen index and
 * the parent's four note-style fields are sent to MainControl.doAction with code 20, and the
 * parent's symbol index is updated. isConfirmed reports whether OK was pressed.
 */
package app.dialog.notes;

import app.ui.CommonMetrics;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EDialog;
import emo.ebeans.ERadioButton;
import emo.ebeans.UIConstants;

import app.core.main.control.MainControl;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class NoteConvertDialog
extends EDialog
implements ActionListener, EButtonGroupListener {
    public int buttonWidth;
    /**
     * Height of three radio rows plus the button row and a half border; the buttons are placed one
     * small-icon height above it.
     */
    public static final int dialogHeight = 3 * CommonMetrics.ROW_SPACING_A + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
    /**
     * Static, so the bounds returned by init are reused by the next instance.
     */
    public static int savedBounds;
    private ERadioButton toEndnoteButton;
    private ERadioButton toFootnoteButton;
    private ERadioButton mutualConvertButton;
    private EButtonGroup conversionGroup;
    /**
     * Starts as the caller's mode (-1, 0, 1 or 2) and then tracks the radio index chosen by the
     * user.
     */
    private int selection;
    private boolean confirmed;
    private MainControl recorder;
    private NoteDialog editor;

    /**
     * The parent dialog must be a NoteDialog, because its style fields are read when OK is
     * pressed.
     */
    public NoteConvertDialog(EDialog dialog, boolean modal, int selection, MainControl recorder) {
        super(dialog, modal);
        this.editor = (NoteDialog)dialog;
        this.recorder = recorder;
        this.selection = selection;
        this.setTitle("\u8f6c\u6362\u6ce8\u91ca");
        this.initialize();
    }

    private void initialize() {
        this.buildControls();
        savedBounds = this.init(savedBounds, this.buttonWidth, dialogHeight);
        this.show();
    }

    private void buildControls() {
        FontMetrics fontMetrics = this.getFontMetrics(UIConstants.FONT);
        // Width is the larger of the widest radio label plus spacing and the two buttons plus a
        // thin border.
        this.buttonWidth = Math.max(Math.max(Math.max(fontMetrics.stringWidth("\u811a\u6ce8\u5168\u90e8\u8f6c\u6362\u6210\u5c3e\u6ce8(F)"), fontMetrics.stringWidth("\u5c3e\u6ce8\u5168\u90e8\u8f6c\u6362\u6210\u811a\u6ce8(E)")), fontMetrics.stringWidth("\u811a\u6ce8\u548c\u5c3e\u6ce8\u76f8\u4e92\u8f6c\u6362(S)")) + CommonMetrics.ROW_SPACING_A + 3 * CommonMetrics.LINE_OFFSET, 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER);
        this.cancel = new EButton("\u53d6\u6d88");
        this.cancel.added(this.panel, this.buttonWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, (ActionListener)this);
        this.ok = new EButton("\u786e\u5b9a");
        this.ok.added(this.panel, this.buttonWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.LINE_OFFSET, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, (ActionListener)this);
        this.ok.addActionListener(this);
        this.toEndnoteButton = new ERadioButton("\u811a\u6ce8\u5168\u90e8\u8f6c\u6362\u6210\u5c3e\u6ce8(F)", false, 'f');
        this.toEndnoteButton.added(this.panel, 0, 0);
        this.toFootnoteButton = new ERadioButton("\u5c3e\u6ce8\u5168\u90e8\u8f6c\u6362\u6210\u811a\u6ce8(E)", false, 'e');
        this.toFootnoteButton.added(this.panel, 0, this.toEndnoteButton.getY() + CommonMetrics.ROW_SPACING_A);
        this.mutualConvertButton = new ERadioButton("\u811a\u6ce8\u548c\u5c3e\u6ce8\u76f8\u4e92\u8f6c\u6362(S)", false, 's');
        this.mutualConvertButton.added(this.panel, 0, this.toFootnoteButton.getY() + CommonMetrics.ROW_SPACING_A);
        this.conversionGroup = new EButtonGroup(new ERadioButton[]{this.toEndnoteButton, this.toFootnoteButton, this.mutualConvertButton}, this, this);
        // Mode -1 disables all three choices and selects none, so OK sends nothing.
        if (this.selection == -1) {
            this.toEndnoteButton.setEnabled(false);
            this.toFootnoteButton.setEnabled(false);
            this.mutualConvertButton.setEnabled(false);
        }
        // Modes 0 and 1 each preselect the single matching conversion and disable the
        // mutual-conversion choice.
        if (this.selection == 0) {
            this.conversionGroup.setSelectIndex(0);
            this.toFootnoteButton.setEnabled(false);
            this.mutualConvertButton.setEnabled(false);
        } else if (this.selection == 1) {
            this.toEndnoteButton.setEnabled(false);
            this.conversionGroup.setSelectIndex(1);
            this.mutualConvertButton.setEnabled(false);
        } else if (this.selection == 2) {
            this.conversionGroup.setSelectIndex(0);
            this.toFootnoteButton.setEnabled(true);
            this.mutualConvertButton.setEnabled(true);
            this.selection = 0;
        }
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // confirmed is set before the action runs, so isConfirmed is true even when the mode was
        // -1.
        if (actionEvent.getSource() == this.ok) {
            this.confirmed = true;
            if (this.selection != -1) {
                Vector<Comparable> vector = new Vector<Comparable>(5);
                vector.add(0, this.selection);
                vector.add(1, this.editor.footnoteStyle);
                vector.add(2, this.editor.endnoteStyle);
                vector.add(3, this.editor.bracketFootnote);
                vector.add(4, this.editor.bracketEndnote);
                // The action is recorded before the parent's symbol index is updated.
                this.recorder.doAction(vector, 20, 0);
                this.editor.setSymbolIndex(this.mapSelection(this.selection));
            }
            this.close();
        }
    }

    /**
     * Swaps 0 and 1 and maps every other value to 2; for example, selection 1 gives symbol index
     * 0.
     */
    private int mapSelection(int value) {
        if (value == 0) {
            return 1;
        }
        if (value == 1) {
            return 0;
        }
        return 2;
    }

    @Override
    public void selected(EButtonGroup group, int index) {
        // Events from other groups are ignored.
        if (this.conversionGroup == group) {
            this.selection = index;
        }
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    @Override
    protected void extraAction() {
        this.ok.removeActionListener(this);
        this.conversionGroup.removeEButtonGroupListener(this);
        this.toEndnoteButton = null;
        this.toFootnoteButton = null;
        this.mutualConvertButton = null;
        this.editor = null;
    }
}
