/*
 * Builds an index-entry field code from the entry fields, an option group (cross-reference,
 * current page or page range) and bold/italic boxes, then passes it to MainControl.execute. open()
 * creates a new modal dialog for each edit, prefilled from a Vector, or reuses one non-modal
 * instance for marking entries. The non-modal dialog refreshes its fields from the document
 * selection whenever its window is activated. The static skipWindowRefresh flag carries state from
 * validateInput to processWindowEvent, so that a validation message box does not trigger that
 * refresh.
 */
package app.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.text.TextRange;
import app.editor.text.TextUtil;
import app.ribbon.shape.SelectionType;
import app.ribbon.model.protect.ProtectionUtil;
import app.text.field.entry.IndexEntry;
import app.ribbon.model.index.IndexTable;
import app.frame.AppConfig;
import app.core.main.control.MainControl;
import app.ui.CommonMetrics;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

/**
 * Listens to its own buttons, radio buttons and bookmark combo, and routes every action through
 * actionPerformed.
 */
public class IndexDialog2 extends EDialog implements ActionListener {
    /**
     * Static, so all instances share it; it is passed to init and replaced with the value init
     * returns.
     */
    public static int windowId;
    
    private ETextField mainEntry;       // 主索引项
    private ETextField subEntry;        // 次索引项
    private ERadioButton crossRefRadio;     // 交叉引用
    private ERadioButton currentPageRadio;  // 当前页码
    private ERadioButton pageRangeRadio;    // 页面范围

    private ETextField crossRefField;
    private String[] bookmarkNames;     // 书签名集合
    private EComboBox bookmarkCombo;
    
    private ECheckBox boldBox;
    private ECheckBox italicBox;

    private MainControl control;
    /**
     * Stores the mark-all button's enabled state when the user leaves the current-page option, and
     * restores it when current page is chosen again.
     */
    private boolean markAllWasEnabled;
    private EButton markAllButton;
    /**
     * Holds the single non-modal dialog; extraAction clears it, so the next non-modal open builds
     * a new one.
     */
    public static IndexDialog2 instance; // 非模式对话框实例
    private String initialText;     // 文档选中的文本
    private EButtonGroup radioGroup;
    /**
     * Static; set only in non-modal mode before a validation message box opens. The next
     * activation resets it, and while it is set, deactivation leaves the buttons enabled.
     */
    private static boolean skipWindowRefresh; // 是否跳过窗体激活刷新
    
    
    /**
     * Modal calls always construct a new dialog. A non-modal call returns the existing instance
     * and ignores its arguments, so a new bookmark list or selection text only takes effect after
     * that instance is closed.
     */
    public static IndexDialog2 open(MainControl control, String[] objs,
            String str, boolean modal, Object defaultValue) {
        if (modal) {
            return new IndexDialog2(control, objs, str, modal, defaultValue);
        }

        if (instance == null) {
            instance = new IndexDialog2(control, objs, str, modal, defaultValue);
        }

        return instance;
    }
    
    /**
     * show() runs at the end of construction, so a modal dialog blocks here until closed, and
     * open() returns it only afterwards.
     */
    private IndexDialog2(MainControl control, String[] objs,
            String str, boolean modal, Object defaultValue) {
        super(control.getIMainControl().getFrame(), modal);
        if(modal){
            setTitle("修改索引项");
        }else {
            setTitle("标记索引项");
        }
        this.control = control;
        this.bookmarkNames = objs;
        this.initialText = str;
        buildComponents(defaultValue);
        show();
    }

    /**
     * Places rows absolutely, each at the previous row's Y plus its height, so adding or removing
     * a row shifts everything below it. In modal mode defaultValue must be a Vector: 0 main text,
     * 1 sub text, 2 Integer option index, 3 cross-reference text (read only for index 0), 4
     * bookmark text (read only for index 2), 5 and 6 Boolean bold and italic.
     */
    private void buildComponents(Object defaultValue) {
        FontMetrics fm = getFontMetrics(UIConstants.FONT);

        int dlgWidth = UIConstants.DPIAdjust(380);
        int dlgHeight = UIConstants.DPIAdjust(260);
        // 创建索引标题
        ETitle title = new ETitle("索引", dlgWidth);
        title.added(panel, 0, 0);
        // 创建主索引项
        ELabel mainEntryLabel = new ELabel("主索引项(E):", 'E');
        // Sizes each text field to half the dialog width minus its label and offsets, so the main
        // and sub entry fields fit side by side on one row.
        int TFWidth = dlgWidth / 2 - 2 * CommonMetrics.LINE_OFFSET - mainEntryLabel.getPreferredSize().width;
        mainEntry = new ETextField(initialText, TFWidth);
        mainEntry.added(panel, CommonMetrics.LINE_OFFSET, title.getY() + title.getHeight(),
                mainEntryLabel, mainEntryLabel.getPreferredSize().width, this);
        // 创建次索引项
        ELabel subEntryLabel = new ELabel("次索引项(S):", 'S');
        TFWidth = dlgWidth / 2 - CommonMetrics.LINE_OFFSET - subEntryLabel.getPreferredSize().width;
        subEntry = new ETextField("", TFWidth);
        subEntry.added(panel, dlgWidth / 2 + CommonMetrics.LINE_OFFSET / 2, mainEntry.getY(),
                subEntryLabel, subEntryLabel.getPreferredSize().width, this);
        // 创建选项标题
        ETitle title2 = new ETitle("选项", dlgWidth);
        title2.added(panel, 0, subEntry.getY() + subEntry.getHeight());
        // 创建 交叉引用
        crossRefRadio = new ERadioButton("交叉引用(C):", true, 'C');
        currentPageRadio = new ERadioButton("当前页(P)", false, 'P');
        pageRangeRadio = new ERadioButton("页面范围(N)", false, 'N');
        // The widest radio label sets one shared X for the cross-reference field and the bookmark
        // combo, so the two line up in one column.
        int maxWidth = maxPreferredWidth(new ERadioButton[] { crossRefRadio,
                currentPageRadio, pageRangeRadio });
        crossRefRadio.added(panel, CommonMetrics.LINE_OFFSET, title2.getY() + title2.getHeight());
        crossRefField = new ETextField("", UIConstants.DPIAdjust(140));
        crossRefField.added(panel, 2 * CommonMetrics.LINE_OFFSET + maxWidth, crossRefRadio.getY());
        // 创建 当前页码
        currentPageRadio.added(panel, CommonMetrics.LINE_OFFSET, crossRefRadio.getY()
        		+ crossRefRadio.getHeight());
        // 创建 页面范围
        pageRangeRadio.added(panel, CommonMetrics.LINE_OFFSET, currentPageRadio.getY()
                + currentPageRadio.getHeight());
        // 创建 索引按钮组
		radioGroup = new EButtonGroup(new ERadioButton[] { crossRefRadio,
				currentPageRadio, pageRangeRadio }, this, null);
        // Index order is 0 cross-reference, 1 current page, 2 page range; getSymbol, validateInput
        // and processWindowEvent rely on this order.
        radioGroup.setSelectIndex(1);
        // 创建 书签
        ELabel bookmarkLabel = new ELabel("书签: ");
        // Replaces a null list with an empty array so the combo can still be built.
        if (bookmarkNames == null) {
            bookmarkNames = new String[0];
        }
        bookmarkCombo = new EComboBox(bookmarkNames, UIConstants
                .DPIAdjust(140));
        bookmarkLabel.added(panel, CommonMetrics.LINE_OFFSET + UIConstants.DPIAdjust(20), pageRangeRadio.getY()
        		+ pageRangeRadio.getHeight());
        bookmarkCombo.setEditable(true); // 使书签下拉框可以编辑
        // Clears the editable text so no bookmark shows until the user picks or types one.
        bookmarkCombo.editor.setText("");
        bookmarkCombo.added(panel, 2 * CommonMetrics.LINE_OFFSET + maxWidth, bookmarkLabel.getY());
        // 创建 页码格式
        ETitle title3 = new ETitle("页码格式", dlgWidth);
        title3.added(panel, 0, bookmarkCombo.getY() + bookmarkCombo.getHeight()
                + CommonMetrics.MIN_BORDER);
        
        boldBox = new ECheckBox("加粗(B)", false, 'B', this);
        boldBox.added(panel, CommonMetrics.LINE_OFFSET, title3.getY() + title3.getHeight());
        italicBox = new ECheckBox("倾斜(I)", false, 'I', this);
        italicBox.added(panel, CommonMetrics.LINE_OFFSET, boldBox.getY() + boldBox.getHeight());
        // 当非模式对话框，创建该注释
        if(!isModal()) {
            // Number of note rows is the text width over 260, rounded up: a ratio of 2.3 truncates
            // to 2, and 2 < 2.3 gives 3 rows, while exactly 2.0 stays 2.
            float rate = (float) fm.stringWidth("此对话盒保持打开状态，以便您标记多个索引项。") / (float) 260;
            int row = (int) rate < rate ? (int) rate + 1: (int) rate;
            new ETextArea("此对话盒保持打开状态，以便您标记多个索引项。" , panel, 0
                    , italicBox.getY() + italicBox.getHeight(), dlgWidth, CommonMetrics.ITEM_SPACING * row);
            // Each row beyond the first adds one ITEM_SPACING to the dialog height, so the buttons
            // placed below stay clear of the note.
            dlgHeight += CommonMetrics.ITEM_SPACING * (row - 1);
        }

        cancel = new EButton("取消");
        cancel.added(panel, dlgWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, dlgHeight - CommonMetrics.HALF_BORDER 
        		- CommonMetrics.ICON_SIZE_SMALL, this);
        
        // Running offset from the right edge. Buttons are placed right to left after cancel, and
        // each one adds its width plus THIN_BORDER.
        int preButtonStartPos = dlgWidth - (dlgWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE);
        
        if (!isModal()) {
            markAllButton = new EButton("标记全部(A)", 'A');
            int stringWidth = fm.stringWidth("标记全部(A)");
            // A button is never narrower than TOOLBAR_BUTTON_SIZE; a caption wider than that gets
            // LINE_OFFSET padding.
            int width = stringWidth < CommonMetrics.TOOLBAR_BUTTON_SIZE ? CommonMetrics.TOOLBAR_BUTTON_SIZE : 
                stringWidth + CommonMetrics.LINE_OFFSET;
            preButtonStartPos += width + CommonMetrics.THIN_BORDER;
            markAllButton.added(panel, dlgWidth - preButtonStartPos, cancel
                    .getY(), width, this);
            // Mark-all starts enabled only when the selection text passed to open is non-empty;
            // that text must not be null here.
            markAllButton.setEnabled(initialText.length() > 0); // 如果为空就失用
        }

        String okCaption = isModal() ? "修改(M)" : "标记(M)";
        ok = new EButton(okCaption, 'M');
        int stringWidth = fm.stringWidth("标记(M)");
        int width = stringWidth < CommonMetrics.TOOLBAR_BUTTON_SIZE ? CommonMetrics.TOOLBAR_BUTTON_SIZE : stringWidth;
        preButtonStartPos += width + CommonMetrics.THIN_BORDER;
        ok.added(panel, dlgWidth - preButtonStartPos, cancel.getY(), width, this);
        
        if (isModal()) {
            // Prefills the controls from the Vector described above; a missing element or a wrong
            // element type fails with an exception here.
            mainEntry.setText((String) ((Vector) defaultValue).get(0));
            subEntry.setText((String) ((Vector) defaultValue).get(1));
            int index = (Integer) ((Vector) defaultValue).get(2);
            radioGroup.setSelectIndex(index);
            if (index == 0) {
                crossRefField.setText((String) ((Vector) defaultValue).get(3));
            }
            
            if(index == 2) {
                bookmarkCombo.editor.setEditable(true);
                bookmarkCombo.editor.setText((String) ((Vector) defaultValue).get(4));
            }
            
            boldBox.setSelected((Boolean) ((Vector) defaultValue).get(5));
            italicBox.setSelected((Boolean) ((Vector) defaultValue).get(6));
        }
        
        // Size uses the original 380 width but the possibly enlarged height.
        windowId = init(windowId, UIConstants.DPIAdjust(380), dlgHeight);
        addListeners();
        addDialog();
    }

    /**
     * The mark-all button exists only in non-modal mode, so it is registered only there.
     */
    private void addListeners() {
        ok.addActionListener(this);
        if(!isModal()) {
            markAllButton.addActionListener(this);
        }
        crossRefRadio.addActionListener(this);
        pageRangeRadio.addActionListener(this);
        currentPageRadio.addActionListener(this);
        bookmarkCombo.addActionListener(this);
    }

    /**
     * 判断书签名是否可用
     * @param name 用户输入的文本
     * @return 可用时返回 true
     */
    private boolean isValidBookmarkName(String name) {
        boolean flag = false;
        int len = name.length();
        // Placeholder only; an empty name returns before fc is used.
        char fc = '9';
        if(len > 0) {
            fc = name.charAt(0);
        }
        // 空名称或以数字开头的名称不可用
        if (len == 0 || len > 0 && fc >= '0' && fc <= '9') {
            return flag;
        }

        for (int i = 1; i < len; i++) {
            char c = name.charAt(i);
            if (c == '=' ||
                c == '!' ||
                c == '@' ||
                c == '#' ||
                c == '$' ||
                c == '%' ||
                c == '^' ||
                c == '&' ||
                c == '*' ||
                c == '(' ||
                c == ')' ||
                c == ' ' ||
                c == '+' ||
                c == '|' ||
                c == '\\'||
                c == '~' ||
                c == '`' ||
                c == '{' ||
                c == '}' ||
                c == '[' ||
                c == ']' ||
                c == ';' ||
                c == ':' ||
                c == '\'' ||
                c == '\"' ||
                c == ',' ||
                c == '<' ||
                c == '>' ||
                c == '.' ||
                c == '/' ||
                c == '?') {
                return flag;
            }
        }

        return true;
    }

    /**
     * Returns 0 for an empty array.
     */
    private int maxPreferredWidth(JComponent[] cs) {
        int len = cs.length;
        int max = 0;
        for (int i = 0; i < len; i++) {
            max = max > cs[i].getPreferredSize().width ? max
                : cs[i].getPreferredSize().width;
        }

        return max;
    }

    /**
     * Example: main "Apple", sub "Red", page range with bookmark "bm1", bold gives ` XE
     * "Apple:Red" \r "bm1" \b `. The current-page option adds no switch, and an empty sub entry
     * drops the colon.
     */
    private String getSymbol() {
        String code = " XE ";
        String mainEntryTxt = mainEntry.getText().trim();
        String co = code.concat("\"" + mainEntryTxt);
        String subEntryTxt = subEntry.getText().trim();
        if (subEntryTxt.length() > 0) {
            co = co.concat(":" + subEntryTxt + "\" ");
        } else {
            co = co.concat("\" ");
        }
        if (radioGroup.getSelectIndex() == 2) {
            // Reads the editor item, so a typed name counts as well as one picked from the list.
            String bookmarkTxt = ((String) bookmarkCombo.getEditor().getItem())
                    .trim();
            co = co.concat("\\r \"" + bookmarkTxt + "\" ");
        } else if (radioGroup.getSelectIndex() == 0) {
            String t = crossRefField.getText().trim();
            co = co.concat("\\t \"" + t + "\" ");
        }

        if (boldBox.isSelected()) {
            co = co.concat("\\b ");
        }

        if (italicBox.isSelected()) {
            co = co.concat("\\i ");
        }

        return co;
    }
    
    /**
     * Both ok and mark-all validate first, so a field code is never sent with an empty main entry
     * or an invalid bookmark. Modal ok executes and closes. Non-modal ok and mark-all keep the
     * dialog open and relabel cancel as a close button. The third execute argument differs between
     * modify, mark and mark-all.
     */
    public void actionPerformed(ActionEvent e) {
        String co;
        Object source = e.getSource();
        if (source == ok) {
            if (!validateInput()) {
                return;
            }
            
            co = getSymbol();
            if(isModal()) {
                control.execute(co, 35, 26);
                cancel.requestFocus();
                close();
            } else {
                control.execute(co, 35, 0);
                cancel.setText("关闭");
                cancel.requestFocus();
                // After a single mark, mark-all stays off until the next activation refreshes from
                // a new selection.
                markAllButton.setEnabled(false);
            }
        } else if (source == markAllButton) {
            if(!validateInput()) {
                return;
            }
            co = getSymbol();
            control.execute(co, 35, 24);
            cancel.setText("关闭");
            cancel.requestFocus();
        } else if (source == crossRefRadio) {
            crossRefRadio.setSelected(true);
            crossRefField.grabFocus();
            if(markAllButton != null) {
            	if(radioGroup.getSelectIndex() == 1) {
            		markAllWasEnabled = markAllButton.isEnabled();
            	}
            	markAllButton.setEnabled(false);
            }
        } else if (source == pageRangeRadio) {
            pageRangeRadio.setSelected(true);
            bookmarkCombo.getEditor().getEditorComponent().requestFocus();
            if(markAllButton != null) {
            	if(radioGroup.getSelectIndex() == 1) {
            		markAllWasEnabled = markAllButton.isEnabled();
            	}
            	markAllButton.setEnabled(false);
            }
        } else if(source == bookmarkCombo) {
            radioGroup.setSelectIndex(2);
        } else if(source == currentPageRadio) {
        	if(markAllButton != null) {
        		markAllButton.setEnabled(markAllWasEnabled);
        	}
        }
    }
    
    /**
     * Shows a keyed message box and moves focus to the field at fault, so the user can correct it
     * without reopening.
     */
    private boolean validateInput() {
        // 判断主索引项中是否有文本
        if (mainEntry.getText().trim().length() <= 0) {
            MessageBox.showMessage(this, "c10907");
            mainEntry.requestFocus();
            return false;
        }
        
        // 进一步判断书签名是否可用
        if (radioGroup.getSelectIndex() == 2) {
            String bookmarkTxt = ((String) bookmarkCombo.getEditor().getItem())
                    .trim();
            // An empty bookmark is rejected without checking its characters.
            boolean flag = bookmarkTxt.length() > 0 ? isValidBookmarkName(
                    bookmarkTxt)
                    : false;
            // In non-modal mode the flag is set before the message box opens. The box deactivates this dialog and
            // hands focus back on close. Without the flag, the deactivation handler would disable
            // the buttons, and reactivation would overwrite the main entry from the document
            // selection and reset the page-range option.
            if (!flag) {
                if (!isModal()) {
                    skipWindowRefresh = true;
                }
                MessageBox.showMessage(this, "w10906");
                bookmarkCombo.getEditor().getEditorComponent().requestFocus();
                return false;
            }
        }
        
        return true;
    }
    
    @Override
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if(isModal()) return;
        if(e.getID() == WindowEvent.WINDOW_ACTIVATED) {
            if(control.getIMainControl().getAppType() != 1) return;
            // Consumes the flag set in validateInput, so only the first activation after the
            // message box is skipped.
            if(skipWindowRefresh) {
                skipWindowRefresh = false;
                return;
            }
            DocSession txtControl = DocumentAccess.getSession(control
                    .getIMainControl());
            long caret1 = txtControl.getSelectionStart();
            long caret2 = txtControl.getSelectionEnd();
            String text = "";
            
            // 选择类型 1、2、5 或文档受保护时禁止标记
            int type = SelectionType.of(caret1);
            if (type != 1 &&
                type != 2 &&
                type != 5 &&
                !ProtectionUtil.isProtected(txtControl.getDocument())) {
                ok.setEnabled(true);
                subEntry.setFocusable(true);
                mainEntry.setFocusable(true);
                crossRefField.setFocusable(true);
                if (caret1 != caret2) {
                    // 获取选中文本
                    TextRange range = TextUtil.getRange(txtControl
                            .getDocument(), caret1, caret2 - caret1);
                    // A null range ends the refresh early and leaves the previous field contents.
                    if (range == null) {
                        return;
                    }
                    
                    text = range.toString();
                    // 如果选中文本中有回车符，只取第一个回车符之前的文本
                    int index1 = text.indexOf("\r");
                    int index2 = text.indexOf("\n");
                    
                    // Cuts at the earlier of the two break characters: for "ab\ncd\r", \r is at 5
                    // and \n at 2, so index1 becomes 2 and the text is "ab". With only \r present,
                    // index2 is -1 and index1 is kept.
                    if (index1 == -1 || index2 != -1 && index1 > index2) {
                        index1 = index2;
                    }
                    
                    if(index1 != -1) { // 表示选中文本中有段落标记
                        text = text.substring(0, index1);
                    }
                    
                    // Mark-all turns on for non-empty text, or when a break was found even if the
                    // cut leaves nothing.
                    if ((text != null && text.length() > 0) || index1 != -1) {
                        markAllButton.setEnabled(true); 
                    }
                }
                
                subEntry.setText("");
                mainEntry.setText(text.trim());
                crossRefField.setText("");
                // Page range is dropped to current page because the bookmark list is rebuilt below
                // and the typed bookmark is cleared.
                if (radioGroup.getSelectIndex() == 2) {
                    radioGroup.setSelectIndex(1);
                }
                
                // Element 0 of the document is cast to IndexTable; isExtended chooses which entry
                // list supplies the bookmark names.
                IndexTable indexTable = (IndexTable) txtControl.getDocument()
                        .getElement(0);
                IndexEntry[] entries = AppConfig.isExtended() ? indexTable
                        .getEntriesEx() : indexTable.getEntries();

                if (entries != null) {
                    int len = entries.length;
                    String[] names = new String[len];
                    for (int i = 0; i < len; i++) {
                        names[i] = entries[i].getName();
                    }
                    // Replaces the whole model, so names removed from the document drop out of the
                    // list.
                    bookmarkCombo
                            .setModel(new DefaultComboBoxModel<String>(names));
                    bookmarkCombo.editor.setText("");
                } else {
                    bookmarkCombo.editor.setText("");
                    bookmarkCombo.removeAllItems();
                }

            } else {
                ok.setEnabled(false);
                subEntry.setFocusable(false);
                mainEntry.setFocusable(false);
                crossRefField.setFocusable(false);
                markAllButton.setEnabled(false);
            }
        }
        
        // The ok != null check covers events arriving after extraAction has cleared the fields.
        if(e.getID() == WindowEvent.WINDOW_DEACTIVATED && ok != null) {
            if(!skipWindowRefresh) {
                ok.setEnabled(false);
                markAllButton.setEnabled(false);
            }
        }
    }

    @Override
    protected void extraAction() {
        // 清理资源
        control = null;
        mainEntry = null;
        subEntry = null;
        crossRefField = null;
        radioGroup = null;
        bookmarkCombo = null;
        boldBox = null;
        italicBox = null;
        bookmarkNames = null;

        ok.removeActionListener(this);
        ok = null;
        if (!isModal() && instance != null) {
            instance = null;
        }
    }
    
    
}
