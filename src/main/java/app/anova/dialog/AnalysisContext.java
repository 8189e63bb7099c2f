/*
 * Modal chooser for the analysis tools of one book. The sheet is captured once, at construction.
 * OK passes the picked list index and the sheet's first selection to a new AnovaOptionsDialog,
 * which gets this dialog as its parent so that it can show or close it later.
 */
package app.anova.dialog;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.doors.CellRange;
import emo.doors.CellSelection;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.system.AppContext2;

import java.awt.Frame;

/**
 * Data analysis dialog: lists the analysis tools; OK on a tool hides this dialog and opens its options dialog
 * (AnovaOptionsDialog). Shown again when the options dialog is cancelled, closed when the analysis is done.
 */
public class AnalysisContext extends EDialog {
    /** Analysis tools; the order gives the options dialog's mode number. */
    static final String[] TOOLS = {"方差分析：单因素方差分析", "方差分析：可重复双因素分析", "方差分析：无重复双因素分析",
        "相关系数", "F-检验 双样本方差", "回归"};

    /** The book to analyse and its current sheet. */
    final Workbook2 book;

    final AuthorInfo sheet;

    private final EList list = new EList(TOOLS, 240, 130, false);

    public AnalysisContext(Frame owner, AppContext2 app, Workbook2 book) {
        super(owner, true);
        this.book = book;
        // Fixed at construction, so switching sheets while the dialog is open does not change
        // which sheet's selection is analysed.
        this.sheet = book.getActiveSheet();
        setTitle("数据分析");
        list.added(panel, 0, 0, new ELabel("分析工具(A):", 'A'), -1, this);
        list.setSelectedIndex(0);
        ok = new EButton("确定");
        ok.added(panel, 250, 22, this);
        cancel = new EButton("取消");
        cancel.added(panel, 250, 50, this);
        ok.addActionListener(e -> {
            // OK does nothing when no tool is selected.
            if (list.getSelectedIndex() >= 0) {
                setVisible(false);
                // Only the first selection of the sheet is used, and it must be a CellRange or the
                // cast fails.
                CellRange range = (CellRange) sheet.getSelections().get(0);
                // The zero-based list index is passed on unchanged as the mode.
                new AnovaOptionsDialog(book, app, owner, true, this, list.getSelectedIndex(),
                    new CellSelection(range, sheet.getSheetIndex())).show();
            }
        });
        init(0, 330, 160);
    }

    @Override
    public void close() {
        super.close();
    }
}
