/*
 * Collects a cell range to serve as the mail-merge data source and hands it to a MainControl. The
 * constructor takes the first element of the given list as a RangeAddress, if any, and formats it
 * into the range editor as the initial text. It then builds the layout and shows the dialog. On
 * OK, the edited range goes through a chain of checks that show a message and keep the dialog
 * open, or ask a question and may close it. A range that passes every check is sent to the
 * callback with code 129 after the dialog closes. The helpers that validate the first row and cap
 * long ranges read the sheet through PreviewPanel.getSheet.
 */
package app.dialog.delimiter;

import static app.ui.CommonMetrics.HALF_BORDER;
import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.ITEM_SPACING;
import static app.ui.CommonMetrics.TAB_GAP;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;
import static ui.layout.DialogSizes.DIALOG_WIDTH;
import static ui.layout.DialogSizes.ICON_HEIGHT;
import static ui.layout.DialogSizes.MARGIN;

import emo.commonkit.FilterUtil;
import emo.commonkit.RangeUtil;
import emo.doors.area.RangeAddress;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERange;
import emo.ebeans.ETextArea;
import emo.ebeans.ETitle;
import emo.system.AppContext2;
import emo.system.IconLoader;
import emo.system.MessageBox;

import app.common.model.Cell;
import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;

import app.core.main.control.MainControl;

import app.doc.props.SectionProps;
import emo.doors.CellRange;
import app.writer.core.merge.PreviewPanel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class MailMergeDialog extends EDialog implements ActionListener {
    private AppContext2 app;

    private RangeAddress dataCell;

    private MainControl callback;

    /**
     * Static, so it is shared by all instances and updated from each init call.
     */
    private static int initFlag;

    private ERange rangeSelector;

    private ELabel hintLabel;

    private ETextArea descriptionArea;

    public MailMergeDialog(AppContext2 app, Frame parent, List list, boolean modal,
                           MainControl callback) {
        super(parent, modal);
        this.app = app;
        setTitle("邮件合并");

        // The list must hold at least one element, and that element must be a RangeAddress or
        // null. An empty list throws.
        Object obj = list.get(0);

        dataCell = (RangeAddress) obj;
        this.callback = callback;
        initComponents();
        show();
    }

    private void initComponents() {

        // The default is an empty string when no range was passed in. If a range was passed but
        // its sheet cannot be resolved, the text becomes null instead.
        String range = "";
        if (dataCell != null) {
            // The reference type is reset before formatting, and this changes the passed-in
            // RangeAddress itself.
            dataCell.setRefType(-1);
            AuthorInfo info = PreviewPanel.getSheet(app, dataCell);
            if (info == null) {
                range = null;
            } else {
                CellRange temp = RangeUtil.toCellRange(app, dataCell);
                range = app.getRangeFormatter().toRangeText(temp, info, 0, 0);
            }
        }

        this.hintLabel = new ELabel();
        this.hintLabel.setIcon(IconLoader.getIcon(1659));
        this.hintLabel.setBounds(0, HALF_BORDER, MARGIN, ICON_HEIGHT);
        hintLabel.added(panel, 0, HALF_BORDER);
        // The starting offset of 96 matches the height given to the description area below, so the
        // title is placed under it.
        int top = 96;
        String s = "请单击折叠图标，在电子表格文档中选择所需的单元格区域作数据源，第一行数据将作为字段名，其余行则作为数据记录。如果想合并到电子邮件，需填入“电子邮箱”、“电子邮件”、“邮箱地址”、“邮件地址”、“e-mail”或“email”字段名，并填入相应的电子邮件地址作为数据记录。";
        descriptionArea = new ETextArea(s, 275, 96, true);
        descriptionArea.setEditable(false);
        descriptionArea.setSelectionColor(panel.getBackground());

        descriptionArea.added(panel, MARGIN, HALF_BORDER, null, 0, null);

        top += 3 * HALF_BORDER;
        ETitle title = new ETitle("选择单元格区域", DIALOG_WIDTH);
        title.added(panel, 0, top);

        top += ITEM_SPACING;
        rangeSelector = new ERange(range, 275, 64);
        rangeSelector.added(panel, MARGIN, top, null, 0, this);

        top += ICON_SIZE_SMALL + 2 * TAB_GAP;

        ok = new EButton("确定", panel, DIALOG_WIDTH - 2 * TOOLBAR_BUTTON_SIZE - THIN_BORDER, top, this);
        cancel = new EButton("取消", panel, DIALOG_WIDTH - TOOLBAR_BUTTON_SIZE, top, this);
        top += ICON_SIZE_SMALL;
        this.initFlag = init(initFlag, DIALOG_WIDTH, top);
        ok.addActionListener(this);

        // The range editor gets the default focus, because typing or picking a range is the only
        // input this dialog needs.
        this.setDefaultFocus(this.rangeSelector.editor);
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == ok) {
            // The range is re-read from the editor, so whatever was prefilled is replaced by the
            // user's final text.
            dataCell = (RangeAddress) rangeSelector.getCellAddress();
            AuthorInfo sInfo = PreviewPanel.getSheet(app, dataCell);
            // The user stays in the dialog with focus back in the editor for another try: no
            // range, a sheet that cannot be resolved, a negative sheet index or a protected sheet.
            if (dataCell == null || sInfo == null || dataCell.getSheetIndex() < 0 ||
                    (sInfo != null && sInfo.isProtected())) {
                MessageBox.show(this, "w10071");
                rangeSelector.editor.requestFocus();
                return;
            }

            // A range that spans more than one sheet is rejected in the same way, with a different
            // message.
            if (dataCell.getEndSheetIndex() != dataCell.getSheetIndex()) {
                MessageBox.show(this, "w11008");
                rangeSelector.editor.requestFocus();
                return;
            }

            // An end row of -1, or an end row equal to the start row, means there is only one row
            // and so no data records. A non-zero answer to the question closes the dialog without
            // calling back; zero leaves it open.
            if (dataCell == null || dataCell.getEndRow() == -1 || dataCell.getEndRow() == dataCell.getStartRow()) {
                if (MessageBox.show(this, "q50435") != 0) {
                    close();
                }
                return;
            }
            // The list is sent only when the first-row check passes or the user chooses to go on
            // anyway.
            if (validateRange(dataCell)) {
                ArrayList list = new ArrayList(1);
                list.add(dataCell);
                // The dialog is closed before the callback runs; close clears the field, so the
                // callback is kept first.
                MainControl target = callback;
                close();
                target.execute(list, 129, 0);
            }
        }
    }

    /**
     * Tests every column of the range's first row with isValidCell. For example, columns 2 to 5
     * give a count of 4 cells to check. The first failing cell stops the loop. The user is then
     * asked a question: an answer of 1 returns false, and any other answer returns true. A range
     * whose first row is all valid returns true without asking.
     */
    private boolean validateRange(RangeAddress range) {

        int startY = range.getStartRow();
        int startX = range.getStartColumn();

        AuthorInfo info = PreviewPanel.getSheet(app, range);

        // 验证区域首行（字段名）的数据是否有效
        boolean isValid = true;
        int endX = range.getEndColumn();
        int count = endX - startX + 1;

        for (int i = 0; i < count; i++) {
            if (!isValidCell(info, startY, startX + i)) {
                isValid = false;
                break;
            }
        }
        if (isValid == false) {
            if (MessageBox.show(this, "q50993") == 1) {
                return false;
            }
        }


        return true;
    }

    /**
     * A cell is valid only if it is not covered, exists, and holds a String, Number, FormulaCell
     * or SectionProps value. A missing cell or any other value type counts as invalid.
     */
    private boolean isValidCell(AuthorInfo authorInfo, int y, int x) {
        if (authorInfo.isCovered(y, x)) {
            return false;
        }

        Cell dataCell = authorInfo.getCell(y, x);
        if (dataCell == null) {
            return false;
        }
        Object value = dataCell.getValue();
        if (value instanceof String || value instanceof Number || value instanceof FormulaCell || value instanceof SectionProps) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Caps the range at 1000 data rows below the first row and writes the shortened range back
     * into the editor. Without a filter, a start of 0 and an end of 1500 gives a difference above
     * 1000, so the end becomes 1000. That keeps rows 1 to 1000, and the method shows a message and
     * returns true. With a filter, only rows that are not hidden are counted. The end is moved to
     * the 1000th visible row, and the message with a true result comes only when a further visible
     * row follows. A sheet that cannot be resolved returns true with nothing changed.
     */
    private boolean truncateLongRange(RangeAddress range) {
        AuthorInfo info = PreviewPanel.getSheet(app, range);
        int startY = range.getStartRow();
        int endY = range.getEndRow();

        if (info == null) {
            return true;
        }

        boolean tranposed = FilterUtil.hasFilter(info.getFilter(), info);
        // 标记是否已经截取长区域
        boolean flag = false;

        // 邮件合并时行数应小于等于1000，筛选隐藏的行不计在内
        if (tranposed) {
            int rowCount = 0;
            for (int i = startY + 1; i <= endY; i++) {
                if (!info.isRowHidden(i)) {
                    rowCount++;
                    if (flag) {
                        MessageBox.show(this, "c10317");
                        return true;
                    }

                }
                // 截取范围，并动态修改显示
                if (rowCount == 1000 && !flag) {
                    range.setEndRow(i);
                    String rangeStr = app.getRangeFormatter().toAddressText(app, range, 0, 0);
                    rangeSelector.setText(rangeStr);

                    flag = true;
                }
            }
        } else {
            if (endY - startY > 1000) {
                MessageBox.show(this, "c10317");
                range.setEndRow(startY + 1000);
                CellRange temp = RangeUtil.toCellRange(app, range);
                String rangeStr = app.getRangeFormatter().toRangeText(temp, info, 0, 0);
                rangeSelector.setText(rangeStr);
                return true;
            }
        }

        return false;
    }

    /**
     * Removes this dialog as OK's listener and drops its references, including the callback.
     */
    @Override
    protected void extraAction() {
        ok.removeActionListener(this);
        dataCell = null;
        callback = null;
        rangeSelector = null;
        hintLabel = null;
        descriptionArea = null;
    }

    /**
     * The same prefix string is returned whatever the tag.
     */
    @Override
    protected String getPrefix(Object tag) {
        return "邮件合并";
    }
}
