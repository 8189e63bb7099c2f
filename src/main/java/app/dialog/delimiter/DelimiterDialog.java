/*
 * Lets the user choose a field delimiter and a record delimiter, then turns the preview model's
 * text into a table. On OK, actionPerformed maps the two combo choices to characters and splits
 * the text into records, then each record into fields. It pads rows to equal width, writes the
 * grid into sheet 1 of the workbook, and hands sheet and grid to the MainControl callback or to
 * the session's editor before refreshing the table. Scrolling the preview snaps the vertical bar
 * to whole rows and pushes the top row and flag array into the PreviewModel. splitCells and
 * computeMaxSizes split the cells of an existing grid independently of that path.
 */
package app.dialog.delimiter;

import application.beans.ETextArea;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.core.main.control.MainControl;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.text.table.preview.PreviewModel;
import app.text.table.util.DelimiterUtil;
import app.ui.LayoutConstants.CommonMetrics;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * 表格转换字符为域名定界符的对话框
 */
@SuppressWarnings("serial")
public class DelimiterDialog extends EDialog implements ActionListener, ItemListener, AdjustmentListener {

    private ETextArea note;

    /**
     * Static, so shared by every instance: init receives its current value and the field is
     * overwritten with init's return on each construction.
     */
    private static int panelHeight;

    //应用上下文。
    private AppContext2 context;

    //回调。
    private MainControl callback;

    //数据模型。
    private PreviewModel dataModel;

    //说明区域
    private ETextArea descriptionArea;

    //标签
    private ELabel domainLabel, recordLabel;

    //域定界符和记录定界符下拉框。
    private EComboBox domainCombo, recordCombo;

    //预览。
    private ETitle previewTitle;
    //预览面板。
    private TablePanel previewPanel;
    //预览滚动面板。
    private JScrollPane previewScroll;
    //预览区域的水平和垂直滚动条。
    private JScrollBar horizontalBar, verticalBar;
    //预览区域的宽度和高度。
    private int columnWidth, previewHeight;

    /**
     * Pixel height of one preview row; it is the vertical bar's unit increment and the grid that
     * adjustmentValueChanged snaps to, so a row index is the bar value divided by it.
     */
    private int scrollStep;

    //域名定界符选项所对应的标示。
    private boolean[] flags;

    /**
     * Workbook whose file path names the table in messages and in refreshTable, and whose sheet 1
     * receives the split cells.
     */
    private Workbook2 dataSource;

    /**
     * 创建一个带父窗口并指定为模式或非模式的域名记录定界符对话框。
     */
    public DelimiterDialog(Workbook2 dataSource, PreviewModel dataModel, AppContext2 context, Frame frame, boolean modal, MainControl callback) {
        super(frame, modal);
        this.context = context;
        this.callback = callback;
        this.dataModel = dataModel;
        this.dataSource = dataSource;
        scrollStep = CommonMetrics.ITEM_SPACING + UIConstants.DPIAdjust(4);
        // Six option flags, indices 0 to 5, all false at start; this same array is handed to the
        // preview model on every vertical scroll.
        flags = new boolean[5 + 1];
        this.setTitle("域名记录定界符");

        initComponents();
        // For a modal dialog show() blocks, so the constructor returns only after the dialog is
        // hidden.
        show();
    }

    /**
     * 初始化组件。
     */
    private void initComponents() {
        EFontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
        int x = 0;
        int y = CommonMetrics.HALF_BORDER;
        int panelWidth = UIConstants.DPIAdjust(400);
        // Width of each combo: the inner width minus the gap between the two combos, halved so
        // both fit side by side on one row.
        int width = (panelWidth - (CommonMetrics.LINE_OFFSET * 2) - CommonMetrics.MIN_BORDER) / 2;

        // 小提示。
        descriptionArea = new ETextArea("数据域之间须用字符(称为\"域定界符\")相互分隔；同样，数据记录之间也须用记录定界符分隔。请用下面的列表选择相应的定界符。", panel,
                x, y, panelWidth - (CommonMetrics.LINE_OFFSET * 2), CommonMetrics.ITEM_SPACING * 2);

        int theY = y + ((CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER) * 2);
        // The field list has an extra leading "(无)" entry, so its indices 1 and 2 correspond to
        // the record list's indices 0 and 1; actionPerformed maps selections by these positions.
        Object[] domainSeq = {"(无)", "(段落标记)", "(制表符)", ",", ".", "!", "#", "$", "%",
                "&", "(", ")", "*", "+", "-",
                "/", ":", ";", "<", "=", ">",
                "?", "@", "[", "]", "^", "_",
                "'", "{", "}", "|", "~"
        };
        Object[] recordSeq = {"(段落标记)", "(制表符)", ",", ".", "!", "#", "$", "%",
                "&", "(", ")", "*", "+", "-",
                "/", ":", ";", "<", "=", ">",
                "?", "@", "[", "]", "^", "_",
                "'", "{", "}", "|", "~"
        };
        domainLabel = new ELabel("域定界符(F):", 'F');
        recordLabel = new ELabel("记录定界符(R):", 'R');
        domainCombo = new EComboBox(domainSeq, width);
        recordCombo = new EComboBox(recordSeq, width);
        domainCombo.added(panel, x, theY, domainLabel, -1, this);
        recordCombo.added(panel, x + width + CommonMetrics.LINE_OFFSET + CommonMetrics.MIN_BORDER, theY, recordLabel, -1, this);

        theY += CommonMetrics.ITEM_SPACING * 2;

        previewTitle = new ETitle("预览:", panelWidth - (CommonMetrics.LINE_OFFSET * 2));
        previewTitle.added(panel, x, theY);

        theY += previewTitle.getHeight();
        previewPanel = new TablePanel(dataModel);
        previewScroll = EBeanUtilities.getPane(previewPanel, 16);
        previewScroll.getViewport().setOpaque(false);
        previewScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        previewScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        horizontalBar = previewScroll.getHorizontalScrollBar();
        verticalBar = previewScroll.getVerticalScrollBar();
        horizontalBar.setBackground(PreviewModel.BACKGROUND);
        verticalBar.setBackground(PreviewModel.BACKGROUND);
        //水平滚动条每次滚动一个字符宽度。
        horizontalBar.setUnitIncrement(fm.stringWidth("M"));
        verticalBar.setUnitIncrement(scrollStep);
        // Preview column width is the inner width less a DPI-scaled 60, and the preview height is
        // six item spacings, the same height given to the scroll pane below.
        columnWidth = panelWidth - (CommonMetrics.LINE_OFFSET * 2) - UIConstants.DPIAdjust(60);
        previewHeight = CommonMetrics.ITEM_SPACING * 6;
        // Only the vertical bar is listened to, because only vertical scrolling changes which row
        // the preview model shows first.
        verticalBar.addAdjustmentListener(this);
        EBeanUtilities.added(previewScroll, panel, x, theY, panelWidth - (CommonMetrics.LINE_OFFSET * 2), CommonMetrics.ITEM_SPACING * 6);
        theY += previewScroll.getHeight() + CommonMetrics.HALF_BORDER;
        ok = new EButton("确定", panel, panelWidth - (CommonMetrics.TOOLBAR_BUTTON_SIZE * 2) - CommonMetrics.THIN_BORDER, theY, this);
        cancel = new EButton("取消", panel, panelWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, theY, this);
        ok.addActionListener(this);
        cancel.addActionListener(this);
        theY += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;
        // theY now holds the total content height; init gets the previous static height, the panel
        // width and this height, and its result becomes the new shared height.
        panelHeight = init(panelHeight, panelWidth, theY);
    }

    /**
     * 当用户点击对话框的按钮时，该方法被调用执行相关的操作。
     */
    public void actionPerformed(ActionEvent e) {
        if (e == null) {
            return;
        }

        Object obj = e.getSource();
        char recordDelimiter;
        char domainDelimiter;
        int NEW_LINE = 10, SPACE = 32, firstNumIndex = 0, secondNumIndex = 0;
        boolean isOnlyOneSlot = false;

        String[] recordString = null;
        String[][] result = null;
        DocSession docSession = DocumentAccess.getSession(context);

        if (obj == ok) {
            // Record choices 0 and 1 are the paragraph mark and tab; any other choice is the
            // single character shown in the list.
            if (recordCombo.getSelectedIndex() == 0) {
                recordDelimiter = 0x000A;
            } else if (recordCombo.getSelectedIndex() == 1) {
                recordDelimiter = 0x0009;
            } else {
                recordDelimiter = recordCombo.getSelectedText().charAt(0);
            }
            // "(无)" maps to a space, so "no field delimiter" still produces a character that can
            // be searched for.
            if (domainCombo.getSelectedIndex() == 0) {
                domainDelimiter = 0x0020;
            } else if (domainCombo.getSelectedIndex() == 1) {
                domainDelimiter = 0x000A;
            } else if (domainCombo.getSelectedIndex() == 2) {
                domainDelimiter = 0x0009;
            } else {
                domainDelimiter = domainCombo.getSelectedText().charAt(0);
            }
            // Equal delimiters would make records and fields indistinguishable; the warning is
            // shown and the dialog stays open for another choice.
            if (recordDelimiter == domainDelimiter) {
                MessageBox.showMessage("w11767");
                return;
            }
            //按照记录定界符分离表格中的域
            String content = dataModel.getText();
            //这些字符在正则表达式中有特殊含义，不能直接用split分割
            if (recordDelimiter == '*'
                    || recordDelimiter == '+'
                    || recordDelimiter == '?'
                    || recordDelimiter == '{'
                    || recordDelimiter == '('
                    || recordDelimiter == ')'
                    || recordDelimiter == '['
                    ) {
                // Manual split on the literal character. For "a*b*" it collects "a" and "b"; the
                // trailing piece is added only when at least one delimiter was found and text
                // remains after it, so an empty tail is dropped.
                ArrayList listItem = new ArrayList();
                int start = 0;
                while ((firstNumIndex = content.indexOf(String.valueOf(recordDelimiter), start)) != -1) {
                    listItem.add(content.substring(start, firstNumIndex));
                    start = firstNumIndex + 1;
                }
                if (start > 0 && start < content.length()) {
                    listItem.add(content.substring(start));
                }
                recordString = new String[listItem.size()];
                recordString = (String[]) listItem.subList(0, listItem.size()).toArray(recordString);
                // start stays 0 only when no delimiter occurs, and the whole text then becomes the
                // single record.
                if (start == 0) {//没有找到定界符时，整个内容作为一条记录
                    recordString = new String[]{content};
                }
            } else {
                // Pattern.quote makes the character literal; String.split drops trailing empty
                // strings, so text made only of delimiters yields zero records.
                recordString = content.split(java.util.regex.Pattern.quote(String.valueOf(recordDelimiter)));
            }
            int numOfRecord = recordString.length;
            // Probe the first two records for the field delimiter; with a single record the second
            // index defaults to 0 so it cannot count as "absent".
            firstNumIndex = (numOfRecord > 0) ? recordString[0].indexOf(domainDelimiter) : -1;
            secondNumIndex = (numOfRecord > 1) ? recordString[1].indexOf(domainDelimiter) : 0;
            // When record 0 holds the delimiter past position 0 but record 1 lacks it, fields are
            // split only if some later record has it. For "a,b\nc\nd" with ',' no later record
            // does, so isOnlyOneSlot stays false and each record becomes one cell.
            if (firstNumIndex > 0 && secondNumIndex < 0) {
                isOnlyOneSlot = false;
                for (int i = 2; i < numOfRecord; i++) {
                    if (recordString[i].indexOf(domainDelimiter) >= 0) {
                        isOnlyOneSlot = true;
                        break;
                    }
                }
            } else {
                isOnlyOneSlot = true;
            }
            // Zero records: the dialog closes and the message names the file by the part after its
            // last backslash.
            if (numOfRecord == 0) {
                close();//将对话框关闭
                String tableName = dataSource.getFile().getPath();
                tableName = tableName.substring(tableName.lastIndexOf('\\') + 1);
                MessageBox.showFormattedMessage("w11768", tableName, "");
                return;
            } else if (numOfRecord <= 1) {
                close();//将对话框关闭
                MessageBox.showMessage("w11587");
                return;
            }

            int domainCount = 1;
            ArrayList<String[]> list = null;
            String[] recordSpl = null;

            // isOnlyOneSlot false: a one-column grid with each whole record as its cell.
            if (numOfRecord > 1 && !isOnlyOneSlot) {
                result = new String[numOfRecord][1];
                for (int i = 0; i < numOfRecord; i++) {
                    result[i][0] = recordString[i];
                }
            } else {
                list = new ArrayList<String[]>();
                if (isOnlyOneSlot) {
                    for (int i = 0; i < numOfRecord; i++) {
                        if (domainDelimiter == '*'
                                || domainDelimiter == '+'
                                || domainDelimiter == '?'
                                || domainDelimiter == '{'
                                || domainDelimiter == '('
                                || domainDelimiter == ')'
                                || domainDelimiter == '['
                                ) {
                            // Unlike the record split, the tail is added whenever text remains, so
                            // a record with no delimiter becomes one field; an empty tail is still
                            // dropped.
                            ArrayList listItem = new ArrayList();
                            int start = 0;
                            while ((firstNumIndex = recordString[i].indexOf(String.valueOf(domainDelimiter), start)) != -1) {
                                listItem.add(recordString[i].substring(start, firstNumIndex));
                                start = firstNumIndex + 1;
                            }
                            if (start < recordString[i].length()) {
                                listItem.add(recordString[i].substring(start));
                            }
                            recordSpl = new String[listItem.size()];
                            recordSpl = (String[]) listItem.subList(0, listItem.size()).toArray(recordSpl);
                        } else {
                            recordSpl = recordString[i].split(java.util.regex.Pattern.quote(String.valueOf(domainDelimiter)));
                        }
                        // domainCount ends as the widest record's field count and sets the grid's
                        // column count.
                        domainCount = Math.max(domainCount, recordSpl.length);
                        list.add(recordSpl);
                    }
                }
                // Short rows are padded with empty strings. For records "a,b", "c,d", "e" with
                // ',', domainCount is 2 and the last row becomes "e" and "".
                result = new String[numOfRecord][domainCount];
                for (int i = 0; i < numOfRecord; i++) {
                    recordSpl = (String[]) list.get(i);
                    int length = recordSpl.length;
                    for (int j = 0; j < length; j++) {
                        result[i][j] = recordSpl[j];
                    }
                    for (int k = length; k < domainCount; k++) {
                        result[i][k] = "";
                    }
                }
            }

            // Every grid cell is also written into sheet 1 at the same row and column before the
            // table is inserted.
            AuthorInfo sheet = dataSource.getSheet(1);
            int row, column;
            for (row = 0; row < result.length; row++) {
                for (column = 0; column < result[row].length; column++) {
                    sheet.setCellText(row, column, result[row][column]);
                }
            }
            //创建参数
            List bvc = new ArrayList();
            // The argument list holds the sheet first and the grid second; the callback gets it
            // with command code 123, otherwise the editor inserts the table directly.
            bvc.add(sheet);
            bvc.add(result);
            if (callback != null) {
                callback.execute(bvc, 123, 0);
            } else {
                docSession.getEditor().insertTable(docSession, bvc);
            }
            // The dialog closes before the refresh, which reuses the workbook's file path and the
            // callback.
            close();//将对话框关闭
            docSession.getEditor().refreshTable(docSession, dataSource.getFile().getPath(), callback, true);
            return;
        }

        if (obj == cancel) {
            this.close();//将对话框关闭
        }
    }

    /**
     * Returns the largest column count over all rows and the longest cell text length. Null cells
     * are replaced by "" in the caller's array, so later length calls never see null.
     */
    private int[] computeMaxSizes(String[][] maxCellSize) {
        int xMax, yMax;
        xMax = yMax = 0;
        int[] xyMaxSize = new int[2];
        for (int i = 0; i < maxCellSize.length; i++) {
            xMax = (xMax < maxCellSize[i].length) ? maxCellSize[i].length : xMax;
            for (int j = 0; j < maxCellSize[i].length; j++) {
                if (maxCellSize[i][j] == null) {
                    maxCellSize[i][j] = "";
                }
                yMax = (yMax < maxCellSize[i][j].length()) ? maxCellSize[i][j].length() : yMax;
            }
        }
        xyMaxSize[0] = xMax;
        xyMaxSize[1] = yMax;
        return xyMaxSize;
    }

    /**
     * 按照{@code delimiter}将{@code input}中每个单元格的字符串拆分为多个域。
     *        @param input 需要拆分的字符串
     *        @param delimiter 定界符
     *        @param flags 定界符选项的标志数组
     *        @return 拆分后的结果数组。例如 <code>out[i][j][k]</code>表示第i行第j列单元格的第k个域。
     */
    public String[][][] splitCells(String[][] input, char delimiter, boolean[] flags) {
        int[] max = computeMaxSizes(input);
        // Each cell gets one more slot than the longest text, since a text of length L splits into
        // at most L+1 fields, e.g. "," gives two empty fields.
        String[][][] out = new String[input.length][max[0]][max[1] + 1];
        String target = "";
        int outSlotIndex = 0, inputStartIndex = 0;
        boolean separaterConsecutiveAppearence = false, isEndOfCell;
        for (int i = 0; i < input.length; i++) {
            for (int j = 0; j < input[i].length; j++) {
                int inputSize = input[i][j].length();
                // Empty cells are skipped, so their output slots stay null.
                if (inputSize == 0) {
                    continue;
                }
                inputStartIndex = 0;
                isEndOfCell = false;
                separaterConsecutiveAppearence = false;
                outSlotIndex = 0;
                target = "";
                for (int k = 0; k < inputSize; k++) {
                    //当前字符为定界符
                    if (DelimiterUtil.isDelimiter(flags, input[i][j].charAt(k), delimiter)) {
                        if (k == inputSize - 1) {
                            isEndOfCell = true;
                        }
                        // With flags[5], a delimiter right after another is skipped and the start
                        // moves past it. For "a,,b" with ',' the fields are "a" and "b"; without
                        // the flag they are "a", "" and "b".
                        if (separaterConsecutiveAppearence && flags[5]) {//消除连续标识
                            inputStartIndex++;
                            continue;
                        }
                        //连续出现，标识true。
                        out[i][j][outSlotIndex++] = target.concat(input[i][j].substring(inputStartIndex, k));
                        inputStartIndex = k + 1;
                        target = "";
                        separaterConsecutiveAppearence = true;
                    } else {
                        separaterConsecutiveAppearence = false;
                    }
                }
                //Avoid slot missing, consecutive character or last character.
                if (inputStartIndex < inputSize || isEndOfCell) {
                    // A cell that is a single delimiter has already emitted "" for the text before
                    // it, and now emits target for the empty text after it.
                    if (isEndOfCell && input[i][j].length() == 1) {//last character is delimiter
                        out[i][j][outSlotIndex++] = target;
                    } else {
                        out[i][j][outSlotIndex++] = target.concat(input[i][j].substring(inputStartIndex));
                    }
                    target = "";
                }
            }
        }
        return out;
    }

    /**
     * Combo changes take no action here; the delimiters are read only when OK is pressed.
     */
    public void itemStateChanged(ItemEvent e) {

    }

    /**
     * 垂直滚动时，将滚动条的值对齐到整行，并刷新预览。
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        int offset = e.getValue();
        // Round up to the next multiple of scrollStep. With a step of 20, offset 45 gives 60 and
        // remainder 5, so the bar is moved to 60. That change fires this listener again, where the
        // remainder is 0.
        int value = ((offset / scrollStep) + 1) * scrollStep;
        int zero2tw = offset % scrollStep;
        JScrollBar scrollBar = (JScrollBar) e.getAdjustable();
        if (zero2tw != 0) {
            scrollBar.setValue(value);
        }
        // The unit increment equals scrollStep, so this is the number of whole rows scrolled past,
        // e.g. 60 / 20 gives row 3.
        int rowIndex = verticalBar.getValue() / verticalBar.getUnitIncrement();
        dataModel.setTopRow(rowIndex);
        dataModel.setFlags(flags);
        dataModel.update();
        refreshPreview();
    }

    /**
     * 刷新预览区域。
     */
    protected void refreshPreview() {
        previewPanel.refresh();
        this.repaint();
    }

    @Override
    protected void extraAction() {
        // The combos and preview panel are dropped here, so actionPerformed and refreshPreview
        // must not run after this call.
        ok.removeActionListener(this);
        domainCombo = null;
        recordCombo = null;
        previewPanel = null;
    }

}
