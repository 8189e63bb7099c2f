/*
 * Shows the mail-merge recipients in a check-box table, so the user can choose which records take
 * part in the merge. At construction, the recipients list is read as a source name, one boolean
 * flag per row, a header array and a table of string values. These are turned into table rows with
 * the source name and the flag in front of the field values. A stored selection from the
 * document's preview view decides only whether the select-all box starts cleared. On OK, the flag
 * column is read back into a boolean array. That array goes to the callback, or to the document's
 * mail merge when there is no callback. The preview then jumps to the first selected record, and
 * the dialog closes.
 */
package app.dialog.delimiter;

import static app.ui.CommonMetrics.HALF_BORDER;
import static app.ui.CommonMetrics.ITEM_SPACING;
import static app.ui.CommonMetrics.LINE_OFFSET;
import static app.ui.CommonMetrics.MIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;

import application.beans.ETextArea;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.writer.core.merge.PreviewPanel;
import app.writer.core.merge.RecipientTable;
import app.writer.core.merge.PageMetrics;

import app.core.main.control.MainControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

public class MailRecipientDialog extends EDialog implements ActionListener {
    private DocSession context;

    /**
     * Static and shared by all instances, passed into init and replaced by its result.
     */
    private static int initFlag;

    /**
     * When true, the preview's stored recipient selection is not read, so the select-all box keeps
     * its default state.
     */
    boolean ignoreStored;

    private AppContext2 application;

    private MainControl callback;

    private List recipients = new ArrayList();

    private ETextArea hintArea;

    private PageMetrics tableModel;

    private RecipientTable recipientTable;

    private boolean[] selection;

    private String sourceName;


    private int rowIndex;

    public MailRecipientDialog(AppContext2 app, Frame parent, boolean modal,
                               List recipients, MainControl callback, boolean ignoreStored) {
        super(parent, modal);
        this.application = app;
        this.context = DocumentAccess.getSession(app);
        this.ignoreStored = ignoreStored;
        this.callback = callback;
        this.recipients = recipients;
        setTitle("邮件合并收件人");
        initComponents();
        show();
    }

    private void initComponents() {

        int x = LINE_OFFSET, y = HALF_BORDER;
        int width = UIConstants.DPIAdjust(550);
        int h = UIConstants.DPIAdjust(300);
        hintArea = new ETextArea("这是将在合并中使用的收件人列表。请使用复选框来添加或删除合并的收件人。如果列表已准备好，请单击\"确定\"。", panel, x, y, width - 2 * LINE_OFFSET, 2 * ITEM_SPACING);
        // The list must hold, in this order: the source name, the per-row flags, the column
        // headers and the row values. The flags array must have at least as many entries as there
        // are value rows.
        sourceName = (String) recipients.get(0);
        boolean checkdflags[] = (boolean[]) recipients.get(1);
        Object header[] = (Object[]) recipients.get(2);
        String values[][] = (String[][]) recipients.get(3);

        Object data[][] = null;

        if (values != null && values.length > 0) {
            int rowCount = values.length;
            int colCount = values[0].length;
            // Each row gets two leading columns. For example, 3 rows of 4 values give a 3 by 6
            // table: the source name in column 0, the flag in column 1, and the values in columns
            // 2 to 5. If there are no values, data stays null.
            data = new Object[rowCount][colCount + 2];
            for (int i = 0; i < rowCount; i++) {
                data[i][0] = sourceName;
                data[i][1] = checkdflags[i];
                for (int j = 0; j < colCount; j++) {
                    data[i][j + 2] = values[i][j];
                }
            }
        }

        tableModel = new PageMetrics(data, header);

        //设置选项栏为check box类型；
        int y0[] = new int[1];
        y0[0] = 0x1;
        // Column 1, the one that holds the flags, is set to show check boxes.
        tableModel.setCheckBoxColumns(y0);


        recipientTable = new RecipientTable(tableModel, true);
        // 选择框状态根据已存储的选择决定
        PreviewPanel previewPanel = (PreviewPanel) context.getViewManager().getView(8);
        boolean[] selected = null;
        if (!ignoreStored) {
            selected = previewPanel.getRecipientSelection();
        }

        // The stored selection is used only to clear the select-all box when every entry is false.
        // The row check marks themselves come from the flags in the recipients list. An empty
        // stored array also counts as all false.
        if (selected != null) {
            // 收件人全部未选中时，全选框设为不选中
            int selectedNullCount = 0;
            for (int i = 0; i < selected.length; i++) {
                if (selected[i] == false) {
                    selectedNullCount += 1;
                }
            }
            if (selectedNullCount == selected.length) {
                recipientTable.selectAllBox.setSelected(false);
            }
        }

        recipientTable.setRowHeight(UIConstants.DPIAdjust(16));
        recipientTable.setFont(UIConstants.FONT);
        recipientTable.setAutoResizeMode(0);

        JScrollPane p = EBeanUtilities.getPane(recipientTable, 16);
        p.getViewport().setBackground(Color.WHITE);

        EPanel pane = new EPanel();
        pane.setLayout(new BorderLayout());
        pane.add(p, BorderLayout.CENTER);
        int paneY = y;
        paneY += hintArea.getHeight();
        // The table is wrapped in a BorderLayout panel and placed just under the hint text, at a
        // fixed DPI-adjusted height.
        EBeanUtilities.added(pane, this.panel, LINE_OFFSET, paneY, width - 2 * LINE_OFFSET, h);
        pane.setVisible(true);

        // The pane's height is read after it has been added, so the OK button is placed below
        // whatever size the pane was given.
        y = paneY + HALF_BORDER + pane.getHeight();

        ok = new EButton("确定", this.panel, width - TOOLBAR_BUTTON_SIZE - LINE_OFFSET, y, this);
        y += ITEM_SPACING + MIN_BORDER;
        ok.addActionListener(this);
        this.initFlag = init(initFlag, width, y);
        ok.requestFocus();
    }

    /**
     * The recipients list is replaced by a new list whose only element is the selection array,
     * with one entry per table row, read from column 1. The table must therefore hold Boolean
     * values in that column.
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        recipients = new ArrayList();
        DocSession context = DocumentAccess.getSession(application);
        if (obj == ok) {
            int rowCount = tableModel.getRowCount();
            selection = new boolean[rowCount];
            for (int i = 0; i < rowCount; i++) {
                selection[i] = ((Boolean) tableModel.getValueAt(i, 1)).booleanValue();
            }
            recipients.add(selection);
            if (callback != null) {
                // With a callback, the list goes to it with code 56. Without one, it is stored
                // directly on the session's mail merge.
                callback.execute(recipients, 56, 0);
            } else {
                context.getMailMerge().setRecipients(context, recipients);
            }

            //获取对话框选择状态的首条记录，如果没有任何记录被选中，则默认为第一条选中
            boolean[] selected = selection;
            // The record number is 1-based. A selection of false, false, true gives 3, and a
            // selection with nothing checked keeps the default of 1.
            int firstIndex = 1;
            for (int i = 0; i < selected.length; i++) {
                if (selected[i] == true) {
                    firstIndex = i + 1;
                    break;
                }
            }
            PreviewPanel previewPanel = (PreviewPanel) context.getViewManager().getView(8);
            previewPanel.setCurrentRecord(firstIndex);
            close();
        }
    }

    /**
     * Removes the OK listener and drops the table, model and hint references.
     */
    @Override
    protected void extraAction() {
        ok.removeActionListener(this);
        hintArea = null;
        tableModel = null;
        recipientTable = null;
        selection = null;
        sourceName = null;
    }
}
