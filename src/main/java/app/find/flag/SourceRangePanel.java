/*
 * Builds the first page of the lookup wizard: a wrapped prompt above a range field that is
 * pre-filled from the sheet's first selection. When that selection is a single cell, the default
 * grows outward to the surrounding block of non-empty cells. validateInput parses the typed
 * reference and, only on success, stores the range's sheet and bounds for getRange and
 * getSelection. The wizard reads getPanelWidth and getPanelHeight to lay out the page, and calls
 * releaseResources last.
 */
package app.find.flag;

import emo.doors.CellRange;
import emo.doors.Selection;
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
 * Step one of the lookup wizard: the data range to search (with row and column labels), by default the selected range or the contiguous data around the selected cell.
 */
public class SourceRangePanel extends EPanel {
    private static final String PROMPT = "请指定要搜索的数据区域，包括行标志和列标志：";

    private ERange rangeField;

    private final AuthorInfo sheet;

    private AuthorInfo rangeSheet;

    private Selection selection;

    private final int width, height;

    /**
     * The owner dialog is passed to the range field's added call as its host; host is not used by
     * the shown code.
     */
    public SourceRangePanel(GuideDialog owner, AppContext2 app, AuthorInfo sheet, int width, PreviewControl host) {
        this.sheet = sheet;
        // The width never drops below MIN_WIDTH, so the division in the next line always has a
        // positive divisor.
        this.width = Math.max(width, PreviewPanel2.MIN_WIDTH);
        // The prompt takes one line plus one more per full panel width of text. For example, a
        // prompt 500 wide in a 300-wide panel gives 1 + 500/300 = 2 lines.
        int h = PreviewPanel2.LINE_HEIGHT * (1 + EBeanUtilities.getTextWidth(PROMPT, UIConstants.FONT, 0, 0) / this.width);
        new ETextArea(PROMPT, this, 0, 0, this.width, h);
        // The field is narrower than the panel by LEFT_EDGE, which leaves room for the label
        // placed at that offset on the next line.
        rangeField = new ERange(region(sheet), this.width - PreviewPanel2.LEFT_EDGE, true);
        rangeField.added(this, 0, h + CommonMetrics.HALF_BORDER, new ELabel("数据区域(R):", 'R'), PreviewPanel2.LEFT_EDGE, owner);
        // The height adds up the prompt, a half border above and below the field, the field itself
        // and the spacing after it.
        height = h + CommonMetrics.HALF_BORDER * 2 + PreviewPanel2.CONTROL_HEIGHT + CommonMetrics.ITEM_SPACING;
    }

    /**
     * Default range: the selected range when several cells are selected, else the contiguous non-empty cells around the selected cell.
     */
    private static String region(AuthorInfo sheet) {
        // With no selection there is nothing to grow from, so the field starts blank.
        if (sheet.getSelections().isEmpty()) {
            return "";
        }
        CellRange r = (CellRange) sheet.getSelections().get(0);
        int r1 = r.getStartRow(), c1 = r.getStartCol(), r2 = r.getEndRow(), c2 = r.getEndCol();
        // Growing only happens when a single cell is selected; a multi-cell selection is used
        // exactly as selected. Each pass tries all four sides and repeats while any side grew. For
        // example, from B2 with values filling A1:C3, the first pass takes row 1, row 3, column A
        // and column C, and the next pass finds nothing beyond and stops.
        for (boolean grown = r1 == r2 && c1 == c2; grown;) {
            grown = false;
            // The top and left sides stop at index 0 so the strip being checked never has a
            // negative row or column.
            if (r1 > 0 && filled(sheet, r1 - 1, r1 - 1, c1, c2)) {
                r1--;
                grown = true;
            }
            if (filled(sheet, r2 + 1, r2 + 1, c1, c2)) {
                r2++;
                grown = true;
            }
            if (c1 > 0 && filled(sheet, r1, r2, c1 - 1, c1 - 1)) {
                c1--;
                grown = true;
            }
            if (filled(sheet, r1, r2, c2 + 1, c2 + 1)) {
                c2++;
                grown = true;
            }
        }
        return Formula.rangeText(r1, c1, r2, c2, true);
    }

    /**
     * True as soon as any cell in the inclusive block r1..r2, c1..c2 holds a non-null value, so a
     * single filled cell is enough to pull a whole edge in.
     */
    private static boolean filled(AuthorInfo sheet, int r1, int r2, int c1, int c2) {
        for (int r = r1; r <= r2; r++) {
            for (int c = c1; c <= c2; c++) {
                if (sheet.getCellValue(r, c) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the range: a valid reference of at least two rows and two columns (first row column labels, first column row labels).
     */
    protected boolean validateInput() {
        // ref holds the sheet index in ref[0], then the start row, start column, end row and end
        // column.
        int[] ref = Formula.parseRef(rangeField.getText(), sheet.getBook(), sheet);
        // A reference that cannot be parsed gets message w10110. A single row (end row equals
        // start row) or a single column gets w10200, because the labels need their own first row
        // and first column.
        if (ref == null || ref[3] == ref[1] || ref[4] == ref[2]) {
            MessageBox.showMessage(ref == null ? "w10110" : "w10200");
            // Focus goes back to the field so the user can correct it right away.
            activate();
            return false;
        }
        // rangeSheet and selection stay null until this succeeds, so getRange and getSelection are
        // only meaningful after a successful validation.
        rangeSheet = sheet.getBook().getSheet(ref[0]);
        selection = new Selection(ref[1], ref[2], ref[3], ref[4]);
        return true;
    }

    protected Selection getSelection() {
        return selection;
    }

    /** Sheet of the data range. */
    protected AuthorInfo getRange() {
        return rangeSheet;
    }

    protected int getPanelWidth() {
        return width;
    }

    protected int getPanelHeight() {
        return height;
    }

    protected void activate() {
        rangeField.grabFocus();
    }

    /**
     * activate must not be called after this, because the field is gone.
     */
    protected void releaseResources() {
        rangeField = null;
    }
}
