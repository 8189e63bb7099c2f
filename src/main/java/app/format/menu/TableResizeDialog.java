/*
 * Modal dialog that lets the user change the range of an existing MergeInfo. The field is
 * prefilled with the table's current range. On OK the text is parsed, checked against the old
 * start row and column span, and passed to applyRange, and the dialog closes only when applyRange
 * returns true.
 */
package app.format.menu;

import emo.commonkit.RangeFormat;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERange;
import emo.ebeans.ETextArea;
import emo.doors.CellRange;
import emo.doors.ref.RangeRef;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.sheet.format.flag.PreviewControl;
import g.border.style.MergeInfo;
import app.protect.editor.SheetEditor;
import app.ui.CommonMetrics;
import layout.metrics.ToolbarMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 调整列表大小对话框。
 */
public class TableResizeDialog extends EDialog implements ActionListener {

    private AppContext2 app;
    private MergeInfo table;
    private ERange range;
    /**
     * Shared by every instance through init, which takes the previous value and returns the one
     * stored for the next dialog.
     */
    private static int savedPosition;

    /**
     * 创建调整列表大小对话框。
     */
    public TableResizeDialog(AppContext2 app, Frame owner, MergeInfo table) {
        super(owner, true);
        this.app = app;
        setTitle("\u8c03\u6574\u5217\u8868\u5927\u5c0f");
        this.table = table;
        CellRange range = table.getRange();
        this.range = new ERange("", ToolbarMetrics.RANGE_FIELD_WIDTH, 1);
        this.range.added(panel, 0, 0, new ELabel("\u4e3a\u8868\u9009\u62e9\u65b0\u7684\u6570\u636e\u533a\u57df(S):", 'S'), -1, this);
        // Prefilled with the table's start column and row and its last column and row, the same
        // text form used by the create dialog.
        this.range.setText(RangeFormat.toText(range.getStartCol(), range.getStartRow(), range.getLastCol(), range.getLastRow()));

        int y = CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.CHAR_WIDTH * 2;
        y -= 3;
        ETextArea usageLabel = new ETextArea("\u6ce8\u91ca\uff1a\u6807\u9898\u5fc5\u987b\u4fdd\u6301\u5728\u540c\u4e00\u884c\u4e0a\uff0c\u7ed3\u679c\u8868\u533a\u57df\u5fc5\u987b\u91cd\u53e0\u539f\u59cb\u8868\u533a\u57df\u3002", panel, 0, y, CommonMetrics.CHAR_WIDTH * 21, CommonMetrics.CHAR_WIDTH * 3);

        y += CommonMetrics.CHAR_WIDTH + CommonMetrics.MIN_BORDER;
        ok = new EButton("\u786e\u5b9a");
        cancel = new EButton("\u53d6\u6d88");
        // w is one character width; the OK button sits seven of them from the left, and cancel
        // follows after one button width plus a thin border.
        int w = CommonMetrics.CHAR_WIDTH, h = CommonMetrics.CHAR_WIDTH + CommonMetrics.TAB_GAP * 2;
        int button_y = y + h;
        ok.added(panel, w * 7, button_y, this);
        ok.addActionListener(this);
        cancel.added(panel, w * 7 + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER, button_y, this);
        setButton(ok, cancel);

        // The dialog width is the cancel button's right edge plus a hairline and two character
        // widths; the height adds one small icon height and a tab gap below the buttons.
        int dw = w * 7 + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.HAIRLINE + CommonMetrics.CHAR_WIDTH * 2;
        int dh = button_y + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.TAB_GAP;

        savedPosition = init(savedPosition, dw, dh);
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == ok) {
            // Parsing is against the active sheet; an unparsable entry returns focus to the field
            // with the dialog left open.
            RangeRef ref = PreviewControl.parse(range.editor.getText(),
                    ((SheetEditor) app.getEditor()).getBook().getActiveSheet());
            if (ref == null) {
                range.editor.requestFocus();
                return;
            }
            CellRange oldCellRange = table.getRange();
            int oldRow = oldCellRange.getStartRow();
            int oldColStart = oldCellRange.getStartCol();
            int oldColEnd = oldCellRange.getEndCol();
            int row = ref.getStartRow();
            int rowEnd = ref.getEndRow();
            int colStart = ref.getStartCol();
            int colEnd = ref.getEndCol();

            // The new range must start on the old start row and overlap the old columns; with old
            // columns 2 to 5, columns 6 to 8 are refused because 6 > 5. When isRowMerge is true, a
            // range on the old start row alone is refused as well.
            if (row != oldRow ||
                    colEnd < oldColStart ||
                    colStart > oldColEnd ||
                    table.isRowMerge() && row == oldRow && rowEnd == oldRow) {
                MessageBox.show("w11430");
                range.editor.requestFocus();
                return;
            }
            // If applyRange returns false, the dialog stays open and no further message is shown.
            if (table.applyRange(row, colStart, rowEnd, colEnd)) {
                close();
            }
        }
    }
}
