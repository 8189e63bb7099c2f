/*
 * Builds and runs a pagination options tab: check boxes for widow control, keeping lines together,
 * keeping with the next paragraph, page break before and line number suppression, laid out by hand
 * above a shared preview. buildControls first copies the incoming LayoutSettings into byte fields,
 * then creates each box from its copied value and registers this panel as the boxes' change
 * listener. Each edit through stateChanged or actionPerformed is written straight back into that
 * same source settings object. collectSettings copies the box states into a separate output object
 * and marks which values count as changed, while applyChanges sets the source's changed flags by
 * comparing it with the copied values.
 */
package app.print.layout;

import emo.ebeans.ECheckBox;
import emo.ebeans.EPanel;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import app.print.preview.PreviewPanel;

import app.text.format.LayoutSettings;

import static app.ui.LayoutConstants.HALF_BORDER;
import static app.ui.LayoutConstants.LINE_OFFSET;
import static app.ui.LayoutConstants.ROW_SPACING_B;

import static app.ui.dialog.PreviewMetrics.PREVIEW_TITLE_Y;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PaginationPanel
        extends EPanel
        implements ChangeListener, ActionListener {
    /**
     * Settings object passed in by the caller; loadSettings reads it once, and every box edit then
     * writes to it, so it holds the live choices while the panel is open.
     */
    private LayoutSettings sourceSettings;
    private ECheckBox widowBox, keepTogetherBox, pageBreakBeforeBox,
            keepNextBox, syllableBox, lineNumberBox, longCharBox;
    private ETitle pageTitle, lineTitle;
    /**
     * Values copied by loadSettings before any box exists and left untouched afterwards, so
     * collectSettings and applyChanges can compare current choices with the starting ones;
     * reservedFlag has no box and only feeds applyChanges.
     */
    private byte widowControl,
            keepLinesTogether,
            keepNextPara,
            pageBreakBefore,
            syllableBreak,
            suppressLineNumbers,
            reservedFlag,
            longCharMode;
    private TypesettingDialog dialog;
    /**
     * Created on the first collectSettings call and reused by later ones, so a changed flag set
     * true in one call is still true in the next.
     */
    private LayoutSettings outputSettings;
    private PreviewPanel preview;
    /**
     * Set by collectSettings when any value counts as changed; nothing in this class sets it back
     * to false.
     */
    private boolean changed;
    /**
     * When 2, every box gets true as its last constructor argument, whatever its stored value.
     */
    private int mode;

    /**
     * Only stores references; no controls exist until buildControls runs, so focusDefault and the
     * listener methods must not be used before that.
     */
    public PaginationPanel(TypesettingDialog dialog, PreviewPanel preview,
                           LayoutSettings settings, int mode) {
        this.dialog = dialog;
        this.sourceSettings = settings;
        this.preview = preview;
        this.mode = mode;
    }

    protected void buildControls() {
        // Must run before any box is made, because each box's initial state comes from these
        // fields.
        loadSettings(sourceSettings);
        // With a null layout, each control is placed only by the explicit coordinates passed to
        // added.
        setLayout(null);
        pageTitle = new ETitle("分页", TypesettingDialog.CONTENT_WIDTH - 2 * LINE_OFFSET);
        pageTitle.added(this, LINE_OFFSET, 0);
        // Two columns share the content width, with three LINE_OFFSET gaps around and between
        // them.
        int columnWidth = (TypesettingDialog.CONTENT_WIDTH - 3 * LINE_OFFSET) / 2;
        // x position of the right column: the larger of one column width and the widest
        // left-column label plus row spacing and three offsets, so a long label pushes the right
        // column further out. For example, with a column width of 150, a widest label of 80 and 40
        // of spacing, the result stays 150.
        int checkBoxSpacing = Math.max(columnWidth, Math.max(Math.max(dialog.metrics.stringWidth("孤行控制(W)"), dialog.metrics.stringWidth("段中不分页(K)")), dialog.metrics.stringWidth("取消行号(S)")) + ROW_SPACING_B + 3 * LINE_OFFSET);
        // result is not used
        Math.max(dialog.metrics.stringWidth("与下段同页(X)"), dialog.metrics.stringWidth("段前分页(B)"));
        // A stored 2 builds a checked box and a stored 1 sets the last constructor argument;
        // setState then pushes the raw 0, 1 or 2 into the box. Every box below follows the same
        // pattern.
        boolean isWidowControlChecked = (widowControl == 2);
        boolean isWidowControlInherited = (widowControl == 1);
        widowBox = new ECheckBox("孤行控制(W)",
                isWidowControlChecked, 'W', dialog, null,
                mode == 2 ? true : isWidowControlInherited);
        widowBox.setState(widowControl);
        // Left column, one row below the section title.
        widowBox.added(this, 2 * LINE_OFFSET, pageTitle.getY() +
                ROW_SPACING_B);
        boolean isKeepTogetherChecked = (keepLinesTogether == 2);
        boolean isKeepTogetherInherited = (keepLinesTogether == 1);
        keepTogetherBox = new ECheckBox("段中不分页(K)",
                isKeepTogetherChecked, 'K', dialog, null,
                mode == 2 ? true : isKeepTogetherInherited);
        keepTogetherBox.setState(keepLinesTogether);
        keepTogetherBox.added(this, 2 * LINE_OFFSET, widowBox.getY() +
                ROW_SPACING_B);

        boolean isKeepNextParaChecked = (keepNextPara == 2);
        boolean isKeepNextParaInherited = (keepNextPara == 1);
        keepNextBox = new ECheckBox("与下段同页(X)",
                isKeepNextParaChecked, 'X', dialog, null,
                mode == 2 ? true : isKeepNextParaInherited);
        keepNextBox.setState(keepNextPara);
        // Right column, on the same row as widowBox.
        keepNextBox.added(this, checkBoxSpacing, widowBox.getY());

        boolean isPageBreakBeforeChecked = (pageBreakBefore == 2);
        boolean isPageBreakBeforeInherited = (pageBreakBefore == 1);
        pageBreakBeforeBox = new ECheckBox("段前分页(B)",
                isPageBreakBeforeChecked, 'B', dialog, null,
                mode == 2 ? true : isPageBreakBeforeInherited);
        pageBreakBeforeBox.setState(pageBreakBefore);
        // Aligned under keepNextBox, on the row of keepTogetherBox.
        pageBreakBeforeBox.added(this, keepNextBox.getX(), keepTogetherBox.getY());
        // the syllable break option is never shown
        boolean syllableBreakEnabled = false;
        if (syllableBreakEnabled) {
            boolean isSyllableBreakChecked = (syllableBreak == 2);
            boolean isSyllableBreakInherited = (syllableBreak == 1);
            syllableBox = new ECheckBox(
                    "按音节断行(Y)",
                    isSyllableBreakChecked, 'Y',
                    dialog, null, mode == 2 ? true : isSyllableBreakInherited);
            syllableBox.setState(syllableBreak);
            syllableBox.added(this, 2 * LINE_OFFSET,
                    keepTogetherBox.getY() + ROW_SPACING_B);
        }

        lineTitle = new ETitle("", TypesettingDialog.CONTENT_WIDTH -
                2 * LINE_OFFSET);
        // With syllableBox absent, the divider sits one row plus half a border below
        // keepTogetherBox; a built syllableBox would move it below that box instead.
        lineTitle.added(this, 2 * LINE_OFFSET, ((syllableBox != null) ?
                syllableBox.getY() : keepTogetherBox.getY()) +
                ROW_SPACING_B + HALF_BORDER);
        boolean isSuppressLineNumbersChecked = (suppressLineNumbers == 2);
        boolean isSuppressLineNumbersInherited = (suppressLineNumbers == 1);
        lineNumberBox =
                new ECheckBox("取消行号(S)",
                        isSuppressLineNumbersChecked,
                        'S', dialog, null, mode == 2 ? true : isSuppressLineNumbersInherited);
        lineNumberBox.setState(suppressLineNumbers);
        // Placed one row under the divider title.
        lineNumberBox.added(this, 2 * LINE_OFFSET, lineTitle.getY()
                + ROW_SPACING_B);
        // the long character mode option is never shown
        boolean longCharModeEnabled = false;
        if (longCharModeEnabled) {
            boolean isLongCharModeChecked = (longCharMode == 2);
            boolean isLongCharModeInherited = (longCharMode == 1);
            longCharBox = new ECheckBox("拉长字符模式(M)",
                    isLongCharModeChecked, 'M', dialog, null, mode == 2 ? true : isLongCharModeInherited);
            longCharBox.setState(longCharMode);
            longCharBox.added(this, 2 * LINE_OFFSET + checkBoxSpacing,
                    lineNumberBox.getY());
        }

        // When the dialog shows its preview, the preview title is lowered by a DPI-scaled 12
        // pixels; otherwise it sits at the fixed preview title height.
        if (dialog.isPreviewShown()) {
            new ETitle("预览", TypesettingDialog.CONTENT_WIDTH - LINE_OFFSET - LINE_OFFSET).
                    added(this, LINE_OFFSET, PREVIEW_TITLE_Y + UIConstants.DPIAdjust(12));
        } else {
            new ETitle("预览", TypesettingDialog.CONTENT_WIDTH - LINE_OFFSET - LINE_OFFSET).
                    added(this, LINE_OFFSET, PREVIEW_TITLE_Y);
        }
        // The shared preview is added after all boxes, and listeners are attached last, so no
        // listener is registered while the boxes are still being built and initialized.
        add(preview);
        bindListeners();
    }

    /**
     * Registers change listeners only; the two optional boxes are skipped when they were not
     * built, which avoids a null dereference.
     */
    private void bindListeners() {
        widowBox.addChangeListener(this);
        keepTogetherBox.addChangeListener(this);
        keepNextBox.addChangeListener(this);
        pageBreakBeforeBox.addChangeListener(this);
        lineNumberBox.addChangeListener(this);
        if (syllableBox != null) {
            syllableBox.addChangeListener(this);
        }
        if (longCharBox != null) {
            longCharBox.addChangeListener(this);
        }
    }

    /**
     * Needs buildControls to have run, since widowBox is null before that.
     */
    protected void focusDefault() {
        widowBox.requestFocus();
    }

    /**
     * The shown boxes pass their raw state through, which can be 1; the hidden syllable and long
     * character boxes write 2 for selected and 0 for unselected. A source matching no box is
     * ignored.
     */
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();


        if (source == widowBox) {
            // Writing into sourceSettings rather than into the copied fields is what lets
            // applyChanges later compare the two.
            sourceSettings.setWidowControl((byte) widowBox.getState());

        } else if (source == keepTogetherBox) {
            sourceSettings.setKeepTogether((byte) keepTogetherBox.getState());

        } else if (source == keepNextBox) {
            int mode = keepNextBox.getState();
            sourceSettings.setKeepWithNext((byte) mode);
        } else if (source == pageBreakBeforeBox) {

            sourceSettings.setPageBreakBefore((byte) pageBreakBeforeBox.getState());

        } else if (source == lineNumberBox) {
            sourceSettings.setSuppressLineNumbers((byte) lineNumberBox.getState());
        } else if (source == syllableBox) {
            if (syllableBox.isSelected()) {
                sourceSettings.setSyllableBreak((byte) 2);
            } else {
                sourceSettings.setSyllableBreak((byte) 0);
            }
        } else if (source == longCharBox) {
            if (longCharBox.isSelected()) {
                sourceSettings.setLongCharMode((byte) 2);
            } else {
                sourceSettings.setLongCharMode((byte) 0);
            }
        }
    }

    /**
     * Copies all eight values, including the reserved flag and the two values whose boxes are not
     * shown, so applyChanges can compare every field.
     */
    private void loadSettings(LayoutSettings s) {
        widowControl = s.getWidowControl();
        keepLinesTogether = s.getKeepTogether();
        keepNextPara = s.getKeepWithNext();
        pageBreakBefore = s.getPageBreakBefore();
        syllableBreak = s.getSyllableBreak();
        suppressLineNumbers = s.getSuppressLineNumbers();
        reservedFlag = s.getReservedFlag();
        longCharMode = s.getLongCharMode();
    }

    protected LayoutSettings collectSettings() {
        // Reused across calls; see outputSettings.
        if (outputSettings == null) outputSettings = new LayoutSettings();
        // a check box state of 1 never marks the value as changed
        byte state = (byte) widowBox.getState();
        outputSettings.setWidowControl(state);
        // A value is marked changed when its state differs from the copied value or the source
        // already carries a changed flag for it. For example, loaded 0 and now 2 is marked; loaded
        // 2 and still 2 is marked only if the source flag is set.
        if (state != 1 && (state != widowControl || sourceSettings.isWidowControlChanged())) {
            outputSettings.setWidowControlChanged(true);
            changed = true;
        }
        state = (byte) keepTogetherBox.getState();
        outputSettings.setKeepTogether(state);
        if (state != 1 && (state != keepLinesTogether || sourceSettings.isKeepTogetherChanged())) {
            outputSettings.setKeepTogetherChanged(true);
            changed = true;
        }
        state = (byte) keepNextBox.getState();
        outputSettings.setKeepWithNext(state);
        if (state != 1 && (state != keepNextPara || sourceSettings.isKeepWithNextChanged())) {
            outputSettings.setKeepWithNextChanged(true);
            changed = true;
        }
        state = (byte) pageBreakBeforeBox.getState();
        outputSettings.setPageBreakBefore(state);
        if (state != 1 && (state != pageBreakBefore || sourceSettings.isPageBreakBeforeChanged())) {
            outputSettings.setPageBreakBeforeChanged(true);
            changed = true;
        }
        state = (byte) lineNumberBox.getState();
        outputSettings.setSuppressLineNumbers(state);
        if (state != 1 && (state != suppressLineNumbers || sourceSettings.isSuppressLineNumbersChanged())) {
            outputSettings.setSuppressLineNumbersChanged(true);
            changed = true;
        }
        // The hidden boxes are null, so their values are neither written nor marked in the output.
        if (syllableBox != null) {
            state = (byte) syllableBox.getState();
            outputSettings.setSyllableBreak(state);
            if (state != 1 && (state != syllableBreak || sourceSettings.isSyllableBreakChanged())) {
                outputSettings.setSyllableBreakChanged(true);
                changed = true;
            }
        }
        if (longCharBox != null) {
            state = (byte) longCharBox.getState();
            outputSettings.setLongCharMode(state);
            if (state != 1 && (state != longCharMode || sourceSettings.isLongCharModeChanged())) {
                outputSettings.setLongCharModeChanged(true);
                changed = true;
            }
        }
        // The same object comes back on every call, so all callers share it.
        return outputSettings;
    }

    /**
     * Only meaningful after collectSettings has run at least once.
     */
    protected boolean isChanged() {
        return changed;
    }

    /**
     * Sets each changed flag on the source to whether its current value differs from the copied
     * value, so returning a box to its loaded value clears the flag again. For example, widow
     * control loaded as 0 and edited to 2 gives true; edited back to 0 gives false. The reserved
     * flag has no box here, so its flag is true only if something else altered that value.
     */
    void applyChanges() {
        sourceSettings.setWidowControlChanged(widowControl != sourceSettings.getWidowControl());
        sourceSettings.setKeepTogetherChanged(keepLinesTogether != sourceSettings.getKeepTogether());
        sourceSettings.setKeepWithNextChanged(keepNextPara != sourceSettings.getKeepWithNext());
        sourceSettings.setPageBreakBeforeChanged(pageBreakBefore != sourceSettings.getPageBreakBefore());
        sourceSettings.setSuppressLineNumbersChanged(suppressLineNumbers != sourceSettings.getSuppressLineNumbers());
        sourceSettings.setReservedFlagChanged(reservedFlag != sourceSettings.getReservedFlag());
        sourceSettings.setSyllableBreakChanged(syllableBreak != sourceSettings.getSyllableBreak());
        sourceSettings.setLongCharModeChanged(longCharMode != sourceSettings.getLongCharMode());
    }

    /**
     * After this call, the listener methods, collectSettings and applyChanges would dereference
     * null fields, so it belongs at the end of the panel's use.
     */
    public void releaseReferences() {
        pageTitle = null;
        longCharBox = null;
        syllableBox = null;
        lineNumberBox = null;
        keepNextBox = null;
        pageBreakBeforeBox = null;
        keepTogetherBox = null;
        widowBox = null;
        dialog = null;
        sourceSettings = null;
        preview = null;
    }

    /**
     * Each branch reads the box state, advances it one step and writes the result into
     * sourceSettings just as stateChanged does; a state outside 0 to 2 matches no branch and is
     * written back unchanged. For example, state 2 becomes 0 and the setter receives 0.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // each action cycles the check box through the states 0, 1 and 2
        if (source == widowBox) {
            int mode = widowBox.getState();
            if (mode == 0) {
                widowBox.setState(1);
            } else if (mode == 1) {
                widowBox.setState(2);
            } else if (mode == 2) {
                widowBox.setState(0);
            }
            sourceSettings.setWidowControl((byte) widowBox.getState());

        } else if (source == keepTogetherBox) {
            int mode = keepTogetherBox.getState();
            if (mode == 0) {
                keepTogetherBox.setState(1);
            } else if (mode == 1) {
                keepTogetherBox.setState(2);
            } else if (mode == 2) {
                keepTogetherBox.setState(0);
            }
            sourceSettings.setKeepTogether((byte) keepTogetherBox.getState());

        } else if (source == keepNextBox) {
            int mode = keepNextBox.getState();
            if (mode == 0) {
                keepNextBox.setState(1);
            } else if (mode == 1) {
                keepNextBox.setState(2);
            } else if (mode == 2) {
                keepNextBox.setState(0);
            }
            sourceSettings.setKeepWithNext((byte) keepNextBox.getState());

        } else if (source == pageBreakBeforeBox) {
            int mode = pageBreakBeforeBox.getState();
            if (mode == 0) {
                pageBreakBeforeBox.setState(1);
            } else if (mode == 1) {
                pageBreakBeforeBox.setState(2);
            } else if (mode == 2) {
                pageBreakBeforeBox.setState(0);
            }
            sourceSettings.setPageBreakBefore((byte) pageBreakBeforeBox.getState());
        } else if (source == lineNumberBox) {
            int mode = lineNumberBox.getState();
            if (mode == 0) {
                lineNumberBox.setState(1);
            } else if (mode == 1) {
                lineNumberBox.setState(2);
            } else if (mode == 2) {
                lineNumberBox.setState(0);
            }
            sourceSettings.setSuppressLineNumbers((byte) lineNumberBox.getState());
        } else if (source == syllableBox) {
            int mode = syllableBox.getState();
            if (mode == 0) {
                syllableBox.setState(1);
            } else if (mode == 1) {
                syllableBox.setState(2);
            } else if (mode == 2) {
                syllableBox.setState(0);
            }
            sourceSettings.setSyllableBreak((byte) syllableBox.getState());
        } else if (source == longCharBox) {
            int mode = longCharBox.getState();
            if (mode == 0) {
                longCharBox.setState(1);
            } else if (mode == 1) {
                longCharBox.setState(2);
            } else if (mode == 2) {
                longCharBox.setState(0);
            }
            sourceSettings.setLongCharMode((byte) longCharBox.getState());
        }
    }
}
