/*
 * Collects a single-variable solve request (formula cell, target value, changing cell, iteration
 * limit and precision), checks each part, and hands it to a solver. In the dialog path,
 * actionPerformed records the request with PriviNiaCommand and then runs a PriviNiaStatusDialog,
 * whose result becomes isOK. The static runPriviNia repeats the same checks on given parameters
 * and runs RootSolver directly over a CellTarget. Both paths resolve names through EditorModel,
 * parse references relative to row 0, column 0, and find other workbooks through the
 * DocumentManager by book name plus sheet name. Each check that fails shows a message box and
 * returns.
 */
package app.privinia;

import emo.doors.formula.ReferenceParser;
import emo.commonkit.ReferenceStyle;
import emo.commonkit.NumberUtil;
import emo.doors.Document2;
import emo.doors.DocumentManager;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERange;
import emo.ebeans.ETextField;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.sheet.core.address.ColumnLabel;
import app.sheet.core.parse.ValueParser;
import app.sheet.edit.model.EditorModel;
import app.sheet.check.range.RangeRestriction;
import app.sheet.region.CellRegion;
import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;
import app.core.model.Workbook2;
import app.ref.CellReference;
import app.script.command.sheet.PriviNiaCommand;
import app.ui.CommonMetrics;
import ui.layout.PageMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

public class PriviNiaDialog extends EDialog implements ActionListener {

    private ERange formulaRange;

    private ERange  variableRange;

    private ETextField targetField;

    private ETextField iterationsField;
    private ETextField precisionField;
    private Frame         owner;
    private boolean       solved;
    private Workbook2 workbook;

    /**
     * Static, so the id that init returns carries over to the next dialog instance; it is also
     * passed to PriviNiaStatusDialog.
     */
    private static int windowId;

    /**
     * With a null owner the main constructor skips its whole body, so this builds no widgets and
     * leaves every field null.
     */
    public PriviNiaDialog() {
        this(null, null, false, "", "", true);
    }

    /**
     * Widgets are built only when owner is non-null. variableExpr fills the target value field,
     * and the changing-cell range always starts empty. workbook is read here only when highlight
     * is true.
     */
    public PriviNiaDialog(
        Frame owner,
        Workbook2 workbook,
        boolean modal,
        String formulaExpr,
        String variableExpr,
        boolean highlight) {
        super(owner, modal);
        if (owner != null) {
            this.owner = owner;
            this.workbook = workbook;
            setTitle("单变量求解");
            ELabel formulaCellLabel = new ELabel(
                "目标单元格" + "(E)" + ":",
                'E');
            ELabel value1Label = new ELabel(
                "目标值" + "(V)" + ":",
                'V');
            ELabel changingCellLabel = new ELabel(
                "可变单元格" + "(C)" + ":",
                'C');
            ELabel iterationsLabel = new ELabel(
                "最大迭代次数" + "(N)" + ":",
                'N');
            ELabel precisionLabel = new ELabel(
                "计算精度" + "(P)" + ":",
                'P');

            // The five label and field rows are fieldSpacingY apart, starting at 0. The buttons
            // sit below the fifth row's offset by a half border plus one item spacing.
            int fieldSpacingY = CommonMetrics.ITEM_SPACING + PageMetrics.ROW_GAP;
            int buttonY = 4 * fieldSpacingY + CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING;

            int buttonBottom = buttonY + CommonMetrics.ICON_SIZE_SMALL;

            formulaCellLabel.added(panel, 0, 0);
            value1Label.added(panel, 0, fieldSpacingY);
            changingCellLabel.added(panel, 0, 2 * fieldSpacingY);
            iterationsLabel.added(panel, 0, 3 * fieldSpacingY);
            precisionLabel.added(panel, 0, 4 * fieldSpacingY);
            formulaRange = new ERange(formulaExpr, PageMetrics.FIELD_WIDTH, true);
            formulaRange.setTitleLabel(formulaCellLabel);
            if (highlight)
                formulaRange.setText(formatCellRef(workbook.getActiveRow(), workbook.getActiveColumn()));
            formulaRange.added(panel, PageMetrics.FIELD_X, 0, null, 0, this);



            formulaRange.setDialog(this);
            targetField = new ETextField(variableExpr, PageMetrics.FIELD_WIDTH);
            targetField.setTitleLabel(value1Label);
            targetField.added(panel, PageMetrics.FIELD_X, fieldSpacingY);
            targetField.setDialog(this);
            variableRange = new ERange("", PageMetrics.FIELD_WIDTH, true);
            variableRange.setTitleLabel(changingCellLabel);
            variableRange.added(panel, PageMetrics.FIELD_X, 2 * fieldSpacingY, null, 0, this);
            variableRange.setDialog(this);
            // Defaults: 100 iterations, and a precision of 1e-3, which the "0.000" pattern shows
            // as "0.001".
            iterationsField = new ETextField("100", PageMetrics.FIELD_WIDTH);
            iterationsField.setTitleLabel(iterationsLabel);
            iterationsField.added(panel, PageMetrics.FIELD_X, 3 * fieldSpacingY);
            iterationsField.setDialog(this);
            DecimalFormat df = new DecimalFormat("0.000");
            precisionField = new ETextField(df.format(1e-3), PageMetrics.FIELD_WIDTH);
            precisionField.setTitleLabel(precisionLabel);
            precisionField.added(panel, PageMetrics.FIELD_X, 4 * fieldSpacingY);
            precisionField.setDialog(this);

            // The OK button is placed two button widths plus a thin border left of the dialog's
            // right edge, and Cancel one button width left of it. Only OK gets this class added as
            // an action listener here.
            ok = new EButton(
                "确定",
                panel,
                PageMetrics.DIALOG_WIDTH - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - 0 - CommonMetrics.THIN_BORDER,
                buttonY,
                PriviNiaDialog
                    .this);
            ok.addActionListener(this);
            cancel = new EButton("取消", panel, PageMetrics.DIALOG_WIDTH - CommonMetrics.TOOLBAR_BUTTON_SIZE - 0, buttonY, PriviNiaDialog.this);

            // init takes the previous window id and returns the one kept for later dialogs; the
            // height adds 3 to the buttons' bottom edge.
            windowId = init(windowId, PageMetrics.DIALOG_WIDTH, buttonBottom + 3);
            show();
        }  
    }

    /**
     * Only the OK button is handled. On any failed check the dialog stays open and focus moves to
     * the field at fault, except in the region and restriction cases below.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == ok) {
            String formulaCellText = formulaRange.getText();
            // A non-empty result from resolveName replaces the typed text before parsing; an empty
            // result keeps the text as typed.
            String crossCell = EditorModel.resolveName(workbook, formulaCellText);
            if (!"".equals(crossCell))  {
                formulaCellText = crossCell;
            }
            CellReference formulaAddress = ReferenceParser.parse(formulaCellText, workbook, 0, 0);
            // validateReference returns 0 when the reference is usable. Code 3, a start index past
            // its end, gets its own message; codes 1 and 2 share another.
            int error = validateReference(workbook.getControl().getAppContext(), formulaAddress);
            if (error != 0) {
                if (error == 3)  {
                    MessageBox.show("w10200");
                }  else  {
                    MessageBox.show("w10110");
                }
                formulaRange.editor.requestFocus();
                return;
            }
            DocumentManager documentManager = workbook.getControl().getAppContext().getDocumentManager();
            // The key is the book name followed by the sheet name. An empty key means the
            // reference named neither, so the dialog's own workbook is used.
            String formulaSheetRef = new StringBuilder(String.valueOf(formulaAddress.bookName)).append(formulaAddress.sheetName).toString();
            Workbook2 formulaWorkbook;
            if ("".equals(formulaSheetRef)) {
                formulaWorkbook = workbook;
            }  else  {
                formulaWorkbook = documentManager.getDocument(formulaSheetRef).getWorkbook();
            }
            int formulaRow = formulaAddress.row;
            int formulaCol = formulaAddress.column;
            // A sheet index of -1 falls back to that workbook's active sheet.
            int formulaSheetIndex = formulaAddress.getSheetIndex(documentManager);
            if (formulaSheetIndex == -1)  {
                formulaSheetIndex = formulaWorkbook.getActiveSheetIndex();
            }
            AuthorInfo formulaSheet = formulaWorkbook.getSheet(formulaSheetIndex);
            Object formulaCellValue = formulaSheet.getCellValue(formulaRow, formulaCol);
            // The target cell must hold a formula; a constant or empty cell is refused here,
            // before any solving.
            if (!(formulaCellValue instanceof FormulaCell)) {
                MessageBox.show("w10199");
                formulaRange.editor.requestFocus();
                return;
            }
            // The formula's current result must convert to a number; a null result converts to 0
            // and passes.
            double value = CellTarget.toDouble(((FormulaCell) formulaCellValue).getResult());
            if (Double.isNaN(value)) {
                MessageBox.show("w10887");
                formulaRange.editor.requestFocus();
                return;
            }
            String variableCellText = variableRange.getText();
            String variableCells = EditorModel.resolveName(workbook, variableCellText);
            if (!"".equals(variableCells))  {
                variableCellText = variableCells;
            }
            CellReference variableAddress = ReferenceParser.parse(variableCellText, workbook, 0, 0);
            int variableError = validateReference(workbook.getControl().getAppContext(), variableAddress);
            if (variableError != 0) {
                if (variableError == 3) {
                    MessageBox.show("w10200");
                } else {
                    MessageBox.show("w10110");
                }
                variableRange.editor.requestFocus();
                return;
            }
            String variableSheetRef = new StringBuilder(String.valueOf(variableAddress.bookName)).append(variableAddress.sheetName).toString();
            Workbook2 variableWorkbook;
            if ("".equals(variableSheetRef)) {
                variableWorkbook = workbook;
            } else {
                variableWorkbook = workbook.getControl().getAppContext().getDocumentManager().getDocument(variableSheetRef).getWorkbook();
            }
            int variableSheetIndex = variableAddress.getSheetIndex(documentManager);
            if (variableSheetIndex == -1)  {
                variableSheetIndex = variableWorkbook.getActiveSheetIndex();
            }
            AuthorInfo variableSheet = variableWorkbook
                .getSheet(variableSheetIndex);
            int variableRow = variableAddress.row;
            int variableCol = variableAddress.column;
            // If the changing cell overlaps region 0 of its sheet, the dialog shows the message
            // and also closes, unlike the other checks.
            CellRegion region = (CellRegion) variableSheet.getRegion(0);
            if (region != null && region.overlaps(variableRow, variableCol, variableRow, variableCol)) {
                MessageBox.show("w11392");
                close();
                return;
            }
            // A restricted changing cell shows a message and returns without moving focus.
            if (RangeRestriction.isRestricted(variableSheet, variableRow, variableCol, variableRow,
                variableCol))  {
                MessageBox.show("w10941");
                return;
            }
            Object variableCellValue = variableSheet.getCellValue(variableRow, variableCol);
            value = CellTarget.toDouble(variableCellValue);
            if (Double.isNaN(value)) {
                MessageBox.show("w10198");
                variableRange.editor.requestFocus();
                return;
            }
            // An empty target value closes the dialog with no message and no solve, so solved
            // stays false.
            if ("".equals(targetField.getText())) {
                close();
                return;
            }
            boolean targetInputValid = false;
            double targetValue = 0.0;
            try {
                // The target text is evaluated against the formula's sheet. Either an exception or
                // a NaN result marks the input invalid.
                double tmpInput = ValueParser.evaluate(
                    targetField.getText(),
                    formulaSheet);
                if (!Double.isNaN(tmpInput)) {
                    targetValue = tmpInput;
                    targetInputValid = true;
                }
            } catch (Exception ex)  {
            }
            if (!targetInputValid) {
                MessageBox.show("w10061");
                targetField.requestFocus();
                return;
            }
            boolean iterationsValid = false;
            int iterations = 0;
            try {
                iterations = Integer.parseInt(iterationsField.getText());
                // Example: "100" passes; "0", "10001" and non-integer text such as "1.5" are
                // refused.
                if (iterations >= 1 && iterations <= 10000)  {
                    iterationsValid = true;
                }
            } catch (NumberFormatException nfe)  {
            }
            if (!iterationsValid) {
                MessageBox.show("w10273");
                iterationsField.requestFocus();
                return;
            }
            double precision = ValueParser.parseNumber(
                workbook.getControl().getAppContext(),
                precisionField.getText());

            // Zero is accepted. RootSolver compares the distance to the target with this value
            // using <=, so 0 means only an exact hit counts as converged.
            if (!NumberUtil.isValidNumber(precision) || precision < 0.0) {
                MessageBox.show("w10404");
                precisionField.requestFocus();
                return;
            }

            // The raw typed texts are recorded, not the resolved names, so a replay through
            // runPriviNia resolves the names again.
            PriviNiaCommand.record(workbook.getControl().getAppContext(),
                formulaRange.getText(), variableRange.getText(), targetValue, iterations, precision);
            // The dialog closes before the status dialog is created. solved takes execute's
            // result, which isOK reports.
            close();
            PriviNiaStatusDialog solver = new PriviNiaStatusDialog(
                owner,
                true,
                windowId,
                formulaSheet,
                formulaRow,
                formulaCol,
                variableSheet,
                variableRow,
                variableCol,
                variableCellValue,
                targetValue,
                iterations,
                precision
            );
            solved = solver.execute();
        }
    }

    /**
     * Runs the same checks as actionPerformed with fixed arguments and no dialog. When a reference
     * yields no sheet index, it uses the given sheet rather than the active one. It then solves on
     * the calling thread and fires a change on the given sheet.
     */
    public static void runPriviNia(
        Workbook2 workbook,
        AuthorInfo sheet,
        String formulaCellText,
        String variableCellText,
        double targetValue,
        int iterations,
        double precision) {
        String crossCell = EditorModel.resolveName(workbook,formulaCellText);
        if(!"".equals(crossCell)){
            formulaCellText = crossCell;
        }
        CellReference address = ReferenceParser.parse(formulaCellText, workbook,0,0);
        int formulaValidity = validateReference(workbook.getControl().getAppContext(), address);
        if (formulaValidity != 0) {
            if (formulaValidity == 3)  {
                MessageBox.show("w10200");
            }  else  {
                MessageBox.show("w10110");
            }
            return;
        }
        DocumentManager docMgr = workbook.getControl().getAppContext().getDocumentManager(); 
        String sheetName = new StringBuilder(String.valueOf(address.bookName)).append(address.sheetName).toString();
        Workbook2 formulaWorkbook;
        if ("".equals(sheetName)) {
            formulaWorkbook = workbook;
        }  else {
            formulaWorkbook = docMgr.getDocument(sheetName).getWorkbook();
        }
        int sheetIndex = address.getSheetIndex(docMgr);
        // A sheet index of -1 falls back to the sheet argument.
        AuthorInfo formulaSheet = sheetIndex == -1 ? sheet : formulaWorkbook
            .getSheet(sheetIndex);
        int formulaRow = address.row;
        int formulaCol = address.column;
        Object o = formulaSheet.getCellValue(formulaRow, formulaCol);
        if (!(o instanceof FormulaCell)) {
            MessageBox.show("w10199");
            return;
        }
        double badDouble = CellTarget.toDouble(((FormulaCell) o).getResult()); 
        if (Double.isNaN(badDouble)) {
            MessageBox.show("w10887");
            return;
        }

        String variableCells = EditorModel.resolveName(workbook, variableCellText);
        if (!"".equals(variableCells))  {
            variableCellText = variableCells;
        }
        CellReference variableAddress = ReferenceParser.parse(variableCellText, workbook, 0,0);
        int variableError = validateReference(workbook.getControl().getAppContext(), variableAddress);
        if (variableError != 0) {
            if (variableError == 3)  {
                MessageBox.show("w10200");
            }  else  {
                MessageBox.show("w10110");
            }
            return;
        }
        String variableSheetName = new StringBuilder(String.valueOf(variableAddress.bookName)).append(variableAddress.sheetName).toString();
        Workbook2 variableWorkbook;
        if ("".equals(variableSheetName)) {
            variableWorkbook = workbook;
        }  else  {
            variableWorkbook = docMgr.getDocument(variableSheetName).getWorkbook();
        }
        sheetIndex = variableAddress.getSheetIndex(docMgr);
        AuthorInfo variableSheet = sheetIndex == -1 ? sheet : variableWorkbook.getSheet(sheetIndex);
        int variableRow = variableAddress.row;
        int variableCol = variableAddress.column;
        CellRegion region = (CellRegion) variableSheet.getRegion(0);
        if (region != null && region.overlaps(variableRow, variableCol, variableRow, variableCol)) {
            MessageBox.show("w11392");
            return;
        }
        if (RangeRestriction.isRestricted(variableSheet, variableRow, variableCol, variableRow, variableCol))  {
            MessageBox.show("w10941");
            return;
        }
        Object variableCellValue = variableSheet.getCellValue(variableRow, variableCol);
        if (Double.isNaN(CellTarget.toDouble(variableCellValue))) {
            MessageBox.show("w10198");
            return;
        }
        if (!NumberUtil.isValidNumber(targetValue)) {
            MessageBox.show("w10061");
            return;
        }
        // iterations is an int, so the isValidNumber check sees it widened to double; the range
        // check matches the dialog's 1 to 10000.
        if (!NumberUtil.isValidNumber(iterations) || iterations < 1 || iterations > 10000) {
            MessageBox.show("w10273");
            return;
        }
        if (!NumberUtil.isValidNumber(precision) || precision < 0.0) {
            MessageBox.show("w10404");
            return;
        }

        Objective objective = new CellTarget(formulaSheet, variableSheet, formulaRow, formulaCol, variableRow, variableCol);
        // solve is called directly instead of start(). running stays false, so evaluateAt never
        // calls throttle and the pause and stop controls do not take part.
        new RootSolver(objective, targetValue, iterations, precision).solve();
        // The change is fired after solve returns, whether or not it converged.
        sheet.fireChange(16777216L);
    }

    /**
     * Returns 1 when parsing produced no reference, and 2 when a named book or sheet has no
     * document or workbook. It returns 3 when isWithinSheet fails, and 0 otherwise.
     */
    private static int validateReference(
        AppContext2 appContext,
        CellReference reference)  {
        if (reference == null)  {
            return 1;
        }
        String sheetKey = new StringBuilder(String.valueOf(reference.bookName)).append(reference.sheetName).toString();
        if (!"".equals(sheetKey))  {
            Document2 doc = appContext.getDocumentManager().getDocument(sheetKey);

            if (doc == null || doc.getWorkbook() == null) {
                return 2;
            }
        }
        if (!isWithinSheet(appContext.getDocumentManager(), reference)) {
            return 3;
        }
        return 0;
    }

    /**
     * Example: a range with start row 5 and end row 2 returns false; equal start and end indexes
     * pass.
     */
    public static boolean isWithinSheet(DocumentManager workbooks, CellReference reference) {
        // No start index (sheet, row, column) may lie past its end index
        boolean newValid = reference.getStartSheetIndex(workbooks) <= reference.getSheetIndex(workbooks)
                        && reference.startRow <= reference.row && reference.startColumn <= reference.column;

        return newValid;
    }

    /**
     * row and col are zero-based. Example: row 2, column 3 gives "R3C4" in R1C1 style; otherwise
     * it gives "$", the column letters, "$3".
     */
    private static String formatCellRef(int row, int col) {
        if (ReferenceStyle.r1c1)
            return new StringBuilder(String.valueOf(String.valueOf('R'))).append(row + 1).append('C').append(col + 1).toString();
        else
            return new StringBuilder("$").append(ColumnLabel.toLetters(col)).append('$').append(row + 1).toString();
    }

    /**
     * Stays false unless a status dialog run from the OK path returned true.
     */
    @Override
    public boolean isOK() {
        return solved;
    }
}
