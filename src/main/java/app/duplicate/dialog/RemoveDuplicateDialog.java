/*
 * Lets the user pick which columns of a range count when removing duplicate rows, and whether the
 * range has a title row and whether blank cells count as duplicates. Each column starts checked.
 * Toggling the title row makes the context reload the column names, and the list keeps each
 * column's check state. OK and export both send one 1/0 flag per column plus the blank option to
 * the context before calling removeDuplicates. OK closes the dialog first and passes true. Export
 * leaves the dialog open and passes false.
 */
package app.duplicate.dialog;

import emo.commonkit.TextUtil;
import emo.doors.CellAddress;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETitle;
import emo.system.MessageBox;
import app.ui.CommonMetrics;
import app.ui.layout.ListLayout;

import app.core.model.AuthorInfo;
import emo.system.AppContext2;
import app.sheet.style.StyleDuplicateContext;
import app.widget.list.ItemRenderer;
import app.widget.list.SelectableItem;
import app.widget.list.SelectableList;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

public class RemoveDuplicateDialog extends EDialog implements ActionListener
{
    /**
     * Supplies the AuthorInfo passed to the context and the host handed to setTitleRow.
     */
    AppContext2 host;

    private static int initId;
    ELabel columnLabel;
    private SelectableList duplicateList;
    private DefaultListModel listModel;
    private EButton selectAllButton, deselectAllButton;
    private EButton exportButton;
    private ECheckBox headerCheckBox, blankCheckBox;
    private DuplicateContext options;

    private int layoutX;
    private int layoutY;
    /**
     * The number of columns listed, taken from the first name array; it bounds every loop over the
     * list.
     */
    private int rowCount;

    public RemoveDuplicateDialog(Frame frame, AppContext2 appContext2, DuplicateContext duplicateContext){
        super(frame, true);
        host = appContext2;
        options = duplicateContext;
        boolean headerEnabled = true;
        // A StyleDuplicateContext is never moved, so its header checkbox stays enabled.
        if(!(options instanceof StyleDuplicateContext)){
            AuthorInfo authorInfo = host.getAuthorInfo();
            CellAddress selection = options.getCellAddress();
            int row = selection.getRow();
            // a range not starting at the first row is moved up by one row
            if(row != 0 && options.canAdjust()){
                // The end column is passed unchanged, so the column span stays the same; clearing
                // headerEnabled affects the checkbox state set in buildLayout.
                options.adjustRange(authorInfo, row - 1, selection.getCol(), selection.getEndCol());
                headerEnabled = false;
            }
        }
        populateList();
        buildLayout(headerEnabled);
    }


    /**
     * 从数据上下文获取字段名填充列表模型。
     */
    private void populateList(){
        // Names come from the title row when the context reports one, and from the data row
        // otherwise.
        String[] names = options.hasTitleRow() ? options.getTitleRowNames() : options.getDataRowNames();
        listModel = new DefaultListModel();
        rowCount = names.length;
        for(int i = 0; i < rowCount; i++){
            listModel.addElement(new SelectableItem(names[i], true));
        }
        duplicateList = new SelectableList(ListLayout.LIST_WIDTH, ListLayout.LIST_SCROLL_WIDTH);
        duplicateList.disableDoubleClick();
        ItemRenderer itemRenderer = new ItemRenderer();
        duplicateList.setCellRenderer(itemRenderer);
        duplicateList.setModel(listModel);
        duplicateList.setSelectedIndex(0);
    }


    /**
     * 构造对话框布局。
     * @param enableHeader 标题行 checkbox 是否初始可用
     */
    private void buildLayout(boolean enableHeader){
        int i1;

        setTitle("删除重复项");
        headerCheckBox = new ECheckBox("有标题行(R)", options.hasTitleRow(), 'R', this);
        // This reduces to enableHeader || hasHeaderRow(): the checkbox is disabled only when the
        // range was moved up and the context reports no header row.
        headerCheckBox.setEnabled(!enableHeader && options.hasHeaderRow() ||
                 enableHeader && !options.hasHeaderRow() || enableHeader && options.hasHeaderRow());
        blankCheckBox = new ECheckBox("空单元格作为重复项(B)", false, 'B', this);
        // The blank checkbox is enabled and checked only when the context already treats blanks as
        // duplicates; otherwise it starts unchecked and disabled.
        blankCheckBox.setEnabled(options.isBlankAsDuplicate());
        blankCheckBox.setSelected(options.isBlankAsDuplicate());
        int i = CommonMetrics.TOOLBAR_BUTTON_SIZE;
        // Button width is the larger of the toolbar button size and LINE_OFFSET plus the widest of
        // the three button labels.
        i1 = CommonMetrics.LINE_OFFSET + Math.max(TextUtil.measureWidth("导出重复项(E)"),
                Math.max(TextUtil.measureWidth("全选(A)"), TextUtil.measureWidth("取消全选(U)")));
        i = Math.max(i, i1);
        // The dialog width is LINE_OFFSET, plus the larger of the list width and the blank
        // checkbox, plus the larger of the button width and the header checkbox.
        int h = CommonMetrics.LINE_OFFSET +
                Math.max(ListLayout.LIST_WIDTH,
                        blankCheckBox.getIconWidth() + TextUtil.measureText("空单元格作为重复项(B)"))
                + Math.max(i,
                headerCheckBox.getIconWidth() + CommonMetrics.GROUP_SPACING + TextUtil.measureText("有标题行(R)"));
        int j = h;
        ETitle dialogLayout = new ETitle("选择包含重复项的列", h);
        dialogLayout.added(panel, 0, 0);
        columnLabel = new ELabel("列");
        EBeanUtilities.added(columnLabel, panel, 0, layoutY = CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER, ListLayout.LIST_WIDTH, CommonMetrics.ITEM_SPACING);
        columnLabel.setBorder(EBorder.TEXT_BORDER);
        duplicateList.added(panel, 0, layoutY += CommonMetrics.ITEM_SPACING);
        selectAllButton = new EButton("全选(A)", 'A');
        // The button column ends at the dialog's right edge and starts level with the column
        // label.
        selectAllButton.added(panel, layoutX = h - i, layoutY = columnLabel.getY(), i, this);
        selectAllButton.addActionListener(this);
        deselectAllButton = new EButton("取消全选(U)", 'U');
        deselectAllButton.added(panel, layoutX, layoutY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER, i, this);
        deselectAllButton.addActionListener(this);
        headerCheckBox.added(panel, ListLayout.LIST_WIDTH + CommonMetrics.LINE_OFFSET, layoutY = selectAllButton.getY() + CommonMetrics.ITEM_SPACING + ListLayout.LIST_SCROLL_WIDTH - CommonMetrics.ROW_SPACING_B);
        headerCheckBox.addActionListener(this);
        ETitle dialogLayout2 = new ETitle("其他", h);
        // The "其他" group starts below the list, at a height derived from the list's scroll size.
        dialogLayout2.added(panel, layoutX = duplicateList.getX(), layoutY = ListLayout.LIST_SCROLL_WIDTH + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER * 2);
        blankCheckBox.added(panel, 0, layoutY += CommonMetrics.ITEM_SPACING);
        blankCheckBox.addActionListener(this);
        exportButton = new EButton("导出重复项(E)", 'E');
        exportButton.added(panel, selectAllButton.getX(), layoutY, i, this);
        // Without export permission the button is disabled and gets no listener, so it can never
        // reach removeDuplicates(false).
        if(!host.getAuthorInfo().isExportAllowed()) exportButton.setEnabled(false);
        else exportButton.addActionListener(this);
        ETitle dialogLayout3 = new ETitle("", h);
        dialogLayout3.added(panel, 0, layoutY += CommonMetrics.ITEM_SPACING);
        cancel = new EButton("取消");
        // Cancel is placed one button width in from the right edge, and OK one more button width
        // plus a thin border to its left; both use the same height constant that init uses for the
        // dialog.
        cancel.added(panel, layoutX = j - CommonMetrics.TOOLBAR_BUTTON_SIZE, layoutY = ListLayout.LIST_PANEL_WIDTH - CommonMetrics.ICON_SIZE_SMALL, this);
        ok = new EButton("确定");
        ok.added(panel, layoutX -= CommonMetrics.THIN_BORDER + CommonMetrics.TOOLBAR_BUTTON_SIZE, layoutY, this);
        ok.addActionListener(this);


        initId = init(initId, j, ListLayout.LIST_PANEL_WIDTH + 3);

    }

    public void actionPerformed(ActionEvent actionevent){
        Object obj;
        // Each source is checked in its own if, so the whole method runs through, but one event
        // matches at most one branch.
        if((obj = actionevent.getSource()) == selectAllButton){
            for(int i = 0; i < rowCount; i++){
                if(!duplicateList.isSelected(i))
                    duplicateList.setSelected(true, i);
            }

            duplicateList.repaint();
        }
        if(obj == deselectAllButton){
            for(int j = 0; j < rowCount; j++){
                if(duplicateList.isSelected(j))
                    duplicateList.setSelected(false, j);
            }

            duplicateList.repaint();
        }
        // The context is updated first so the names reread below match the new title-row choice.
        // The new array is indexed up to rowCount, so it must be at least as long as the first
        // one.
        if(obj == headerCheckBox){
            options.setTitleRow(headerCheckBox.isSelected(), host);
            String[] columnFields = options.hasTitleRow() ? options.getTitleRowNames() : options.getDataRowNames();
            for(int l = 0; l < rowCount; l++){
                SelectableItem si = (SelectableItem) listModel.get(l);
                // Each entry is replaced with the new name and keeps its check state; a missing
                // entry comes back checked.
                if(si != null){
                    listModel.set(l, new SelectableItem(columnFields[l], si.isSelected()));
                } else {
                    listModel.set(l, new SelectableItem(columnFields[l], true));
                }
            }
            duplicateList.setModel(listModel);
        }
        if(obj == blankCheckBox){
            options.setBlankAsDuplicate(blankCheckBox.isSelected());
        }
        if(obj == exportButton || obj == ok){
            // With three columns and the second unchecked, the flags are {1,0,1}.
            int[] ai = new int[rowCount];
            for(int i = 0; i < rowCount; i++){
                if(duplicateList.isSelected(i))
                    ai[i] = 1;
                else
                    ai[i] = 0;
            }
            // The blank option is pushed again here so the context holds the checkbox's current
            // state even if it was never toggled.
            options.setBlankAsDuplicate(blankCheckBox.isSelected());
            options.setSelectedFlags(ai);
            AuthorInfo authorInfo = host.getAuthorInfo();
            // flag stays true only when no column is checked, which blocks removal and shows a
            // warning that depends on the button.
            boolean flag = true;
            for(int i = 0; i < rowCount; i++)
                if(duplicateList.isSelected(i))
                    flag = false;

            if(flag){
                if(obj == ok)
                    MessageBox.showMessage("w11239");
                else
                    MessageBox.showMessage("w11238");
            } else {
                if(obj == ok){
                    // OK closes before removal and passes true, while export keeps the dialog open
                    // and passes false, so export can be used more than once.
                    close();
                    options.removeDuplicates(authorInfo, true);
                } else {
                    options.removeDuplicates(authorInfo, false);
                }
            }
        }
    }

    @Override
    protected void extraAction(){
        duplicateList = null;
        selectAllButton = null;
        deselectAllButton = null;
        exportButton = null;
        headerCheckBox = null;
        blankCheckBox = null;
        columnLabel = null;
    }
}
