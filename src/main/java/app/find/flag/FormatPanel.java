/*
 * Asks for one target cell in a lookup wizard step. kind picks the prompt, the default cell from
 * PreviewControl.defaultCell, and which WizardSettings sheet is set. The height is worked out once
 * in the constructor from the wrapped prompt. validateInput and saveSelections both go through
 * saveCell, which parses the text, stores the target sheet in the shared settings and keeps {row,
 * column} for getOptions.
 */
package app.find.flag;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERange;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;
import app.ui.CommonMetrics;
import ui.layout.PreviewPanel2;

/**
 * Step four of the lookup wizard: the cell to copy the formula to. Subclasses PreviewPanel (4a) and FunctionSource (4b) are the cells for the column and row label parameters.
 */
public class FormatPanel extends EPanel {
    private static final String[] PROMPTS = {"请键入要复制公式的单元格：", "请键入要复制列标志参数的单元格：", "请键入要复制行标志参数的单元格："};

    private ERange cellField;

    private WizardSettings settings;

    private final AuthorInfo sheet;

    /** 0 formula, 1 column label, 2 row label. */
    private final int kind;

    private int[] cell;

    private final int width, height;

    public FormatPanel(AppContext2 app, AuthorInfo sheet, GuideDialog owner, int width, PreviewControl host) {
        this(sheet, owner, width, host, 0);
    }

    FormatPanel(AuthorInfo sheet, GuideDialog owner, int width, PreviewControl host, int kind) {
        this.sheet = sheet;
        this.kind = kind;
        settings = host.getSettings();
        this.width = Math.max(width, PreviewPanel2.MIN_WIDTH);
        // The number of prompt lines is estimated by integer division: a prompt 300 pixels wide in
        // a 200-pixel panel gives 1 + 1 = 2 lines.
        int h = PreviewPanel2.LINE_HEIGHT * (1 + EBeanUtilities.getTextWidth(PROMPTS[kind], UIConstants.FONT, 0, 0) / this.width);
        new ETextArea(PROMPTS[kind], this, 0, 0, this.width, h);
        cellField = new ERange(host.defaultCell(kind), this.width - PreviewPanel2.LEFT_EDGE, true);
        cellField.added(this, 0, h + CommonMetrics.HALF_BORDER, new ELabel("单元格(E):", 'E'), PreviewPanel2.LEFT_EDGE, owner);
        // The height leaves a half border above and below the field row, plus item spacing under
        // it.
        height = h + CommonMetrics.HALF_BORDER * 2 + PreviewPanel2.CONTROL_HEIGHT + CommonMetrics.ITEM_SPACING;
    }

    /**
     * Checks the cell: it must be a valid reference to one cell; records its sheet (rangeC for the formula, rangeB for the column label, rangeA for the row label).
     */
    protected boolean validateInput() {
        if (!saveCell()) {
            MessageBox.showMessage("w10110");
            activate();
            return false;
        }
        return true;
    }

    private boolean saveCell() {
        int[] ref = Formula.parseRef(cellField.getText(), sheet.getBook(), sheet);
        // Rejects text that does not parse and any range wider or taller than one cell, for
        // example A1:B1.
        if (ref == null || ref[1] != ref[3] || ref[2] != ref[4]) {
            return false;
        }
        AuthorInfo target = sheet.getBook().getSheet(ref[0]);
        if (kind == 0) {
            settings.setRangeC(target);
        } else if (kind == 1) {
            settings.setRangeB(target);
        } else {
            settings.setRangeA(target);
        }
        // This is set only on success, so a failed parse leaves the last valid cell for
        // getOptions, or null if there was none.
        cell = new int[] {ref[1], ref[2]};
        return true;
    }

    /** The cell {row, column}. */
    protected Object getOptions() {
        return cell;
    }

    /** Records the typed cell (when valid) before going back a step. */
    protected void saveSelections() {
        saveCell();
    }

    protected void activate() {
        cellField.grabFocus();
    }

    protected int getPanelWidth() {
        return width;
    }

    protected int getPanelHeight() {
        return height;
    }

    protected void releaseResources() {
        // Once these are nulled, validateInput, saveSelections and activate can no longer run.
        cellField = null;
        settings = null;
    }
}
