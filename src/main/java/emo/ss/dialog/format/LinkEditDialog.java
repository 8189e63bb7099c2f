/*
 * Lists workbook links from the caller's Vector of String[] entries in a table, with buttons that
 * ask LinkManager to update a value, change a source, open a source or break a link. The
 * constructor builds the table, buttons and location label, then shows the dialog. links and
 * tableModel stay parallel: row i shows entry i, and every removal takes the same index from both.
 * Selecting a row shows its location and enables the buttons; an empty selection or list disables
 * them.
 */
package emo.ss.dialog.format;

import emo.commonkit.ColorUtil;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.UIConstants;
import emo.ss.dialog.format.LayoutConstants.CommonMetrics;
import emo.system.AppContext2;

import engine.sheet.model.LinkManager;
import app.common.dialog.ColumnHeaderRenderer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class LinkEditDialog extends EDialog implements ActionListener, WindowListener, ListSelectionListener {

    private static final long serialVersionUID = 1L;
    /**
     * 上次对话框位置
     */
    private static int savedBounds = 0;
    /**
     * 按钮统一宽度
     */
    private int buttonWidth = CommonMetrics.TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(26);
    /**
     * 列表
     */
    private JTable table;
    /**
     * 表模型
     */
    private LinkTableModel tableModel;
    /**
     * 更新链接
     */
    private EButton updateButton;
    /**
     * 更改链接
     */
    private EButton changeSourceButton;
    /**
     * 打开源文件链接
     */
    private EButton openSourceButton;
    /**
     * 断开链接
     */
    private EButton unlinkButton;
    /**
     * 位置标签
     */
    private ELabel locationLabel;
     /**
     * 链接管理
     */
    private LinkManager linkManager;
     /**
     * 链接信息，每项为String[]
     * [0]  位置
     * [1]  源
     * [2]  是否正常
     */
    private Vector links;
    /**
     * Supplies the main frame that owns the confirmation dialog in deleteSelectedLink.
     */
    AppContext2 host;

    /**
     * buildUi runs before show(), so every field the listeners use is set before the dialog
     * appears; links is the caller's Vector and is changed in place.
     */
    public LinkEditDialog(AppContext2 host,Frame frame, boolean modal, LinkManager linkManager, Vector links) {
        super(frame, modal);
        this.host = host;
        this.linkManager = linkManager;
        this.links = links;
        buildUi();
        show();
    }

    private void buildUi() {
        setTitle("\u7f16\u8f91\u94fe\u63a5");
        // The table comes first because the button column's x position and the dialog width derive
        // from its width.
        createTable();
        int buttonX = table.getWidth() + CommonMetrics.LINE_OFFSET;
        int firstY = 0 ;
        int dialogWidth = table.getWidth() + buttonWidth + CommonMetrics.LINE_OFFSET;

        // The four action buttons are stacked right of the table, each ICON_SIZE_SMALL high with
        // HALF_BORDER between them, so the fourth starts at 3 * (ICON_SIZE_SMALL + HALF_BORDER).
        updateButton = new EButton("\u66f4\u65b0\u503c(U)", 'U', panel, buttonX, firstY, this);
        updateButton.setSize(buttonWidth, CommonMetrics.ICON_SIZE_SMALL);
        updateButton.addActionListener(this);

        firstY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
        changeSourceButton = new EButton("\u66f4\u6539\u6e90(N)...", 'N', panel, buttonX, firstY, this);
        changeSourceButton.setSize(buttonWidth, CommonMetrics.ICON_SIZE_SMALL);
        changeSourceButton.addActionListener(this);

        firstY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
        openSourceButton = new EButton("\u6253\u5f00\u6e90\u6587\u4ef6(O)", 'O', panel, buttonX, firstY, this);
        openSourceButton.setSize(buttonWidth, CommonMetrics.ICON_SIZE_SMALL);
        openSourceButton.addActionListener(this);

        firstY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
        unlinkButton = new EButton("\u65ad\u5f00\u94fe\u63a5(B)", 'B', panel, buttonX, firstY, this);
        unlinkButton.setSize(buttonWidth, CommonMetrics.ICON_SIZE_SMALL);
        unlinkButton.addActionListener(this);

        // The location row starts just below the table and first shows entry 0's location, so
        // links must not be empty.
        firstY = table.getHeight() + CommonMetrics.HALF_BORDER;
        ELabel label = new ELabel("\u4f4d\u7f6e:");
        label.added(panel, 0, firstY);
        locationLabel = new ELabel();
        int locationWidth = table.getWidth() + buttonWidth + CommonMetrics.LINE_OFFSET - label.getWidth();
        locationLabel.setSize(locationWidth, CommonMetrics.ITEM_SPACING);
        locationLabel.setText(((String[])links.elementAt(0))[0]);
        EBeanUtilities.added(locationLabel, panel, CommonMetrics.LINE_OFFSET + label.getWidth(), firstY, dialogWidth - CommonMetrics.LINE_OFFSET - label.getWidth(), CommonMetrics.ITEM_SPACING);

        firstY += CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING;
        // The close button, the inherited cancel field, sits in the button column one row below
        // the location label.
        cancel = new EButton("\u5173\u95ed(L)", 'L', panel, buttonX, firstY, this);
        cancel.setSize(buttonWidth, CommonMetrics.ICON_SIZE_SMALL);

        // Height adds two half borders, the location row and one button height to the table height
        // set in createTable.
        firstY = table.getHeight() + CommonMetrics.HALF_BORDER * 2 + CommonMetrics.ITEM_SPACING + CommonMetrics.ICON_SIZE_SMALL;
        savedBounds = init(savedBounds, dialogWidth, firstY);
        addWindowListener(this);
    }
    /**
     * 创建列表
     */
    private void createTable() {
        // Rows fill from the last entry down: column 0 holds the entry's source ([1]), column 1 a
        // fixed string, column 2 the status linkManager reports for location and source, and
        // column 3 stays null.
        int len=links.size();
        Object[][] rowData = new Object[len][4];
        for (int i = len; --i >= 0; ) {
            String[] info = (String[])links.elementAt(i);
            rowData[i] = new Object[5];
            // 链接名称
            rowData[i][0] = info[1];
            // 链接类型
            rowData[i][1] = "\u5de5\u4f5c\u8868";
            // 状态
            rowData[i][2] = linkManager.getStatus(info[0], info[1]);
        }
        String[] columnNames = new String[]{"\u6e90", "\u7c7b\u578b", "\u72b6\u6001", ""};

        tableModel = new LinkTableModel(this, (Object[][])rowData, columnNames);
        table = new JTable(tableModel);
        JTableHeader header = table.getTableHeader();
        header.setFont(UIConstants.FONT);
        this.addFocusListener(table);
        TableColumnModel columnModel = table.getColumnModel();

        for (int index = 0; index < columnNames.length; index ++ ) {
            ColumnHeaderRenderer headerRenderer = new ColumnHeaderRenderer(false);
            headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
            columnModel.getColumn(index).setHeaderRenderer(headerRenderer);
        }

        columnModel.getColumn(0).setMinWidth(UIConstants.DPIAdjust(120));
        columnModel.getColumn(2).setMinWidth(UIConstants.DPIAdjust(200));

        table.setRowHeight(UIConstants.DPIAdjust(15));
        table.setFont(UIConstants.FONT);
        // With auto-resize off, columns keep their widths and columns 0 and 2 keep their minimums;
        // wider content scrolls.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setAutoscrolls(false);
        table.setShowGrid(false);
        table.setBackground(UIConstants.WINDOW_BACKCOLOR);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Height fits four button rows and three gaps, matching the button column; width is 3.9
        // button widths, e.g. 100 gives 390.
        int tableHeight = CommonMetrics.ICON_SIZE_SMALL * 4 + CommonMetrics.HALF_BORDER * 3;
        int tableWidth = (int)(3.9 * buttonWidth);
        table.setBounds(UIConstants.DPIAdjust(5), CommonMetrics.HALF_BORDER, tableWidth, tableHeight);
        table.setSelectionBackground(ColorUtil.selectionBackground);
        table.setSelectionForeground(Color.WHITE);
        table.getSelectionModel().addListSelectionListener(this);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(UIConstants.WINDOW_BACKCOLOR);
        // Requires at least one row. valueChanged fires here, but locationLabel and updateButton
        // are still null, so showSelectedLocation and setButtonsEnabled return early and buildUi
        // sets the label itself.
        table.setRowSelectionInterval(0, 0);
        scrollPane.setBounds(0, 0, tableWidth, tableHeight);
        panel.add(scrollPane);

    }

    @Override
    protected String getPrefix(Object obj) {
        // The same prefix is returned for any argument.
        return "编辑链接";
    }

    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == openSourceButton) {
            // With no valid selection the dialog just closes; otherwise the entry is read before
            // close() and the source opened afterwards.
            int selectRow = table.getSelectedRow();
            if (selectRow < 0 || (selectRow >= links.size())) {
                this.close();
                return;
            }
            // 得到选中行的链接信息
            String[] info = (String[])links.elementAt(selectRow);
            this.close();
            //  对话框关闭以后，打开源文档
            linkManager.openSource(info[0], info[1]);

        } else if (object == unlinkButton) {
            // 断开选中行的链接
            deleteSelectedLink();
        } else if (object == updateButton) {
            // 更新选中的链接
            updateSelectedValue();
        } else if (object == changeSourceButton) {
            // 更改源文件
            refreshSelected();
        }
        // Focus returns to the table after every action, including the open-source branch that
        // closed the dialog.
        table.requestFocus();
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowClosing(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
    }


    public void handleKeyEvent(KeyEvent firstEvent) {
    }

    // 显示选取链接信息
    private void showSelectedLocation(int selectrow) {
        // Ignores out-of-range rows and calls made before the label exists; the label is resized
        // to a fixed DPI-adjusted 440 before its text changes.
        if (selectrow < 0 || (selectrow >= links.size()) || (locationLabel == null)) {
            return;
        }
        locationLabel.setSize(UIConstants.DPIAdjust(440), CommonMetrics.ITEM_SPACING);
        locationLabel.setText(((String[])links.elementAt(selectrow))[0]);
    }
    // 更新值
    private void updateSelectedValue() {
        // The column-2 status picks the path: one status returns at once, another goes to
        // refreshSelected to choose a new source, and any other asks updateValue.
        int selectrow = table.getSelectedRow();
        if (selectrow < 0 || (selectrow >= links.size())) {
            return;
        }
        if ("\u6b63\u5e38".equals(tableModel.getValueAt(selectrow, 2))) {
            return;
        }
        if ("\u9519\u8bef:\u672a\u627e\u5230\u6e90\u6587\u4ef6".equals(tableModel.getValueAt(selectrow, 2))) {
            refreshSelected();
            return;
        }
        String[] info = (String[])links.elementAt(selectrow);
        String desname = linkManager.updateValue(info[0], info[1]);
        // A null or empty name leaves the row unchanged.
        if (desname == null || (desname.length() == 0)) {
            return;
        }
        // The row and its entry name the sheet the link now reads
        info[1] = desname;
        tableModel.setValueAt(desname, selectrow, 0);
        // One particular error status becomes a fixed status; any other becomes a fixed prefix
        // followed by the new name.
        if ("\u9519\u8bef:\u672a\u627e\u5230\u5de5\u4f5c\u8868".equals(tableModel.getValueAt(selectrow, 2))) {
            tableModel.setValueAt("\u6b63\u5e38", selectrow, 2);
        } else {
            tableModel.setValueAt("\u503c\u66f4\u65b0\u81ea" + desname, selectrow, 2);
        }
    }

    /**
     * 更改选中链接的源并刷新显示的链接信息
     */
    private void refreshSelected() {
        int selectRow = table.getSelectedRow();
        if (selectRow < 0 || (selectRow >= links.size())) {
            return;
        }
        String[] info = (String[])links.elementAt(selectRow);
        // null leaves everything unchanged, an empty array means the link is gone and the row is
        // dropped, and otherwise [0], [1] and [2] replace the entry as location, source and status
        // flag.
        String[] location = linkManager.changeSource(info[0], info[1]);
        if (location == null) {
            return;
        }
        if (location.length == 0) {
            // 链接已不存在，从列表中移除
            links.remove(selectRow);
            tableModel.removeRow(selectRow);
            // A row is reselected while entries remain; with none left all buttons are disabled
            // and the label cleared.
            selectRow--;
            if (links.size() == 0) {
                // 没有链接了
                setButtonsEnabled(false);
            } else {
                // 更新表格，重新显示链接信息
                if(links.size() > 0) {
                    table.getSelectionModel().setSelectionInterval(selectRow < 0 ? 0 : selectRow, 0);
                }
            }
            return;
        }
        links.set(selectRow, location);
        tableModel.setValueAt(location[1], selectRow, 0);
        // Boolean.valueOf yields true only for "true" in any case, so "TRUE" gives the first
        // status while null or "yes" gives the error status.
        tableModel.setValueAt((Boolean.valueOf(location[2]).booleanValue() ? "\u6b63\u5e38" : "\u9519\u8bef:\u672a\u627e\u5230\u5de5\u4f5c\u8868"), selectRow, 2);
        locationLabel.setSize(UIConstants.DPIAdjust(440), CommonMetrics.ITEM_SPACING);
        locationLabel.setText(location[0]);

        // 移除与新源重复的其他链接
        for (int index = links.size(); --index >= 0; ) {
            if (index == selectRow) {
                continue;
            }
            String[] info1 = (String[])links.elementAt(index);
            if (info1[0].equalsIgnoreCase(location[0]) && info1[1].equalsIgnoreCase(location[1])) {
                links.remove(index);
                tableModel.removeRow(index);
                // Removing row 0 reselects row 0 while entries remain.
                if (links.size() > 0 && index == 0) {
                    if(index == 0) {
                        table.getSelectionModel().setSelectionInterval(0, 0);
                    } else if(index > 0) {
                        table.getSelectionModel().setSelectionInterval(index - 1, 0);
                    }
                }
            }
        }
    }

    private void deleteSelectedLink() {
        // “确认”对话框
        ConfirmDialog mm = new ConfirmDialog(host.getMainFrame(), true);
        mm.show();
        if (!mm.confirmed()) {
            return;
        }

        int selectRow = table.getSelectedRow();
        if (selectRow < 0 || (selectRow >= links.size())) {
            return;
        }
        // The table row goes first, then the entry, whose location and source are passed to
        // breakLink; with rows left the row above is selected, or row 0 when the first went, e.g.
        // deleting row 3 of 5 selects row 2.
        tableModel.removeRow(selectRow);

        String[] location = (String[])links.remove(selectRow);
        linkManager.breakLink(location[0], location[1]);
        if (links.size() == 0) {
            setButtonsEnabled(false);
            return;
        }
        if (selectRow > 0) {
            table.getSelectionModel().setSelectionInterval(selectRow - 1, selectRow - 1);
        } else {
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    // 启用或禁用所有按钮
    private void setButtonsEnabled(boolean enable) {
        // Does nothing until buildUi has created updateButton, covering events fired while the
        // table is built; disabling also blanks the location label.
        if (updateButton == null) {
            return;
        }
        updateButton.setEnabled(enable);
        changeSourceButton.setEnabled(enable);
        openSourceButton.setEnabled(enable);
        unlinkButton.setEnabled(enable);
        if (!enable) {
            locationLabel.setText("");
        }
    }

    /**
     * Any selection shows that row's location and enables the buttons; a cleared selection
     * disables them.
     */
    public void valueChanged(ListSelectionEvent event) {
        if (table.getSelectedRow() >= 0) {
            showSelectedLocation(table.getSelectedRow());
            setButtonsEnabled(true);
        } else {
            setButtonsEnabled(false);
        }
    }
}
