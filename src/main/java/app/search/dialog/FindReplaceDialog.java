/*
 * Shows a find dialog or a replace dialog for the current editor and passes each request to the
 * shared SearchModel singleton, which holds the dialog type, the history lists, the saved options
 * and the search progress. The constructor stores the type in the model before building, because
 * buildUi and the event handlers read it back to choose layout and behaviour. A button click first
 * pushes the typed text into the history lists and reads the controls into a four-slot options
 * array; the model then finds or replaces, and runSearch moves on to further documents when the
 * scope is not the current window. Editing the find text, scope or comparison options calls
 * model.resetSearch, and closing the window from its frame writes options, histories and last
 * texts back to the model.
 */
package app.search.dialog;

import app.common.resource.search.SearchStrings;
import app.editor.host.EditorHost;
import app.editor.window.WindowUtil;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;

import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;

import app.ui.CommonMetrics;

// 查找替换对话框。
public class FindReplaceDialog extends EDialog
        implements ItemListener, ComponentEventListener, ActionListener {
    /**
     * Context of the document that opened the dialog; it is passed to WindowUtil.getFrame when the
     * replace dialog is opened, and to the model to decide whether project scope is available.
     */
    private AppContext2 owner; // 该文档弹出的对话框

    private static final int marginLeft = 0; // 对话框内项目与对话框内边的距离
    private static final int marginRight = 0;
    /**
     * Static, so every dialog instance shares this width; all right-hand column positions below
     * are measured back from it.
     */
    private static int dialogWidth = UIConstants.DPIAdjust(390) + marginLeft;  // 对话框的宽度
    /**
     * Static as well; the constructor raises it for the replace dialog, which needs an extra row
     * for the replace-to field.
     */
    private static int dialogHeight = UIConstants.DPIAdjust(100); // 对话框的高度
    /**
     * Result of init, stored statically and passed back into the next init call.
     */
    private static int contentHeight;
    private EPanel searchPanel;

    EButton  findButton;
    EButton  cancelButton;
    EButton  replaceButton;
    EButton  replaceAllButton = new EButton("全部替换(A)", 'A');

    ECheckBox  wholeWordCheck;
    ECheckBox  caseSensitiveCheck;
    EComboBox directionCombo;
    EComboBox findCombo;
    EComboBox replaceCombo;
    ERadioButton  currentWindowRadio;
    ERadioButton  currentProjectRadio;
    EButtonGroup scopeGroup;

    /**
     * Last find text that was accepted into the history; addFindHistory compares the editor
     * against it to skip duplicates, and the model calls use it as the search string.
     */
    private String findText = "";
    private String replaceText = "";
    /**
     * Slot 0 is the scope radio index, slot 1 the direction index, and slots 2 and 3 are 1 or 0
     * for whole-word and case-sensitive; getOptions overwrites and returns this same array.
     */
    private int[] options = new int[4];

    private DefaultComboBoxModel findHistoryModel;
    private DefaultComboBoxModel replaceHistoryModel;
    SearchModel model;

    public FindReplaceDialog(AppContext2 owner, Frame frame, boolean modal, int type) {
        super(frame, modal);
        this.owner = owner;
        model = SearchModel.getInstance();
        // Type 200 builds the replace dialog; any other value, such as the 100 used elsewhere,
        // builds the find-only dialog.
        if (type == 200) {
            dialogHeight = UIConstants.DPIAdjust(125);
            setTitle("替换");
        }
        else {
            setTitle("查找文本");
        }
        // Must come before buildUi, which reads the type back from the model to choose its layout.
        model.setDialogType(type);

        buildUi();
        contentHeight = init(contentHeight, dialogWidth, dialogHeight);
        super.setFocusTraversalPolicy(new FocusPolicy(this));
        // For a modal dialog, show blocks until the dialog closes, so the constructor returns only
        // after the user is done.
        show();
    }

    // 放置初始化各部件。
    private void buildUi() {
        // Width of the widest option label plus padding; it sets the width split between the scope
        // panel and the option column.
        int maxLabelWidth1 = textWidth("全字匹配(O)") + 2*CommonMetrics.LINE_OFFSET + 0;
        int maxLabelWidth2 = labelWidth("查找内容(F): ");
        // Width available to the find and replace combo boxes: the dialog width minus the button
        // column, three line offsets and the label width.
        int comboWidth = dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - 3*CommonMetrics.LINE_OFFSET - maxLabelWidth2;

        findCombo = new EComboBox(model.getFindHistory(), comboWidth);
        if (model.getDialogType() == 100) {
            // The find dialog's panel sits one row down, below the find combo, so its height loses
            // one row spacing; the replace dialog's panel loses two.
            searchPanel = new EPanel("搜索", comboWidth(maxLabelWidth1), dialogHeight - CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER);
            // In the find dialog this button does not replace; it switches to the replace dialog,
            // hence the ellipsis.
            replaceButton = new EButton("替换(R)...", 'R');
        }
        else {
            replaceCombo = new EComboBox(model.getReplaceHistory(), comboWidth);
            searchPanel = new EPanel("搜索", comboWidth(maxLabelWidth1), dialogHeight - 2*CommonMetrics.ITEM_SPACING - 2*CommonMetrics.HALF_BORDER);
            replaceButton = new EButton("替换(R)", 'R');
        }

        int panelWidth = fieldWidth(maxLabelWidth1);
        int maxLabelWidth3 = textWidth("方向(D):");

        directionCombo = new EComboBox(SearchStrings.DIRECTIONS, panelWidth - maxLabelWidth3 - CommonMetrics.HALF_BORDER - 3*CommonMetrics.LINE_OFFSET);
        currentWindowRadio = new ERadioButton("当前窗口(C)", true, 'C');
        currentProjectRadio = new ERadioButton("当前工程(B)", false, 'B');
        wholeWordCheck = new ECheckBox("全字匹配(O)", false, 'O', this);
        caseSensitiveCheck = new ECheckBox("区分大小写(S)", false, 's', this);
        findButton = new EButton("查找(N)", 'n');
        cancelButton = new EButton("取消");

        scopeGroup = new EButtonGroup(new ERadioButton[] { currentWindowRadio, currentProjectRadio }, this, null);

        // 加入"查找内容(F):"标签。
        findCombo.setEditable(true);
        findCombo.added(panel, 0, 0, new ELabel("查找内容(F): ", 'F'),
                maxLabelWidth2 + CommonMetrics.LINE_OFFSET, this);
        // Prefills the editor with the last find text kept in the model.
        findCombo.editor.setText(model.getLastFindText());

        findCombo.addItemListener(this);

        if (model.getDialogType() == 100) {
            // The scope panel goes below the find combo here, and below both combos in the replace
            // branch.
            searchPanel.added(panel, 0, CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER);
        }
        else {
            searchPanel.added(panel, 0, 2*(CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER));
            replaceCombo.setEditable(true);
            replaceCombo.added(panel, 0, CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER,
                    new ELabel("替换为(W): ", 'W'), maxLabelWidth2 + CommonMetrics.LINE_OFFSET, this);

            replaceCombo.editor.addActionListener(this);
            replaceCombo.editor.setText(model.getLastReplaceText());
        }

        currentWindowRadio.added(searchPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_SPACING_A);
        currentWindowRadio.addItemListener(this);

        currentProjectRadio.added(searchPanel, CommonMetrics.LINE_OFFSET, 2*CommonMetrics.ROW_SPACING_A + CommonMetrics.HALF_BORDER/4);
        currentProjectRadio.addItemListener(this);

        if (model.getDialogType() == 100) {
            // The direction combo and check boxes sit in a column right of the scope panel,
            // starting panelWidth left of the button column; the replace branch shifts them one
            // row lower.
            directionCombo.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - panelWidth + CommonMetrics.LINE_OFFSET,
                    CommonMetrics.ITEM_SPACING + 2*CommonMetrics.HALF_BORDER, new ELabel("方向(D):", 'D'), maxLabelWidth3 + CommonMetrics.HALF_BORDER, this);
            wholeWordCheck.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - panelWidth + CommonMetrics.LINE_OFFSET,
                    2*CommonMetrics.ITEM_SPACING + 3*CommonMetrics.HALF_BORDER);
            caseSensitiveCheck.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - panelWidth + CommonMetrics.LINE_OFFSET,
                    3*CommonMetrics.ITEM_SPACING + 3*CommonMetrics.HALF_BORDER);
        }
        else {
            directionCombo.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - panelWidth + CommonMetrics.LINE_OFFSET,
                    2*CommonMetrics.ITEM_SPACING + 3*CommonMetrics.HALF_BORDER, new ELabel("方向(D):", 'D'), maxLabelWidth3 + CommonMetrics.HALF_BORDER, this);
            wholeWordCheck.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - panelWidth + CommonMetrics.LINE_OFFSET,
                    3*CommonMetrics.ITEM_SPACING + 4*CommonMetrics.HALF_BORDER);
            caseSensitiveCheck.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - panelWidth + CommonMetrics.LINE_OFFSET,
                    4*CommonMetrics.HALF_BORDER + 4*CommonMetrics.ITEM_SPACING);
        }
        directionCombo.addItemListener(this);
        wholeWordCheck.addItemListener(this);
        caseSensitiveCheck.addItemListener(this);

        // 加入"查找(N)"按钮。
        findButton.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - CommonMetrics.LINE_OFFSET, 0,
                CommonMetrics.TOOLBAR_BUTTON_SIZE + marginRight + CommonMetrics.LINE_OFFSET, this);
        findButton.addActionListener(this);

        // Registers find as the default button and cancel as the cancel button for the dialog's
        // key handling.
        setButton(findButton, cancelButton);

        // 加入"替换"按钮。
        replaceButton.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.LINE_OFFSET - marginRight,
                CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER, CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.LINE_OFFSET + marginRight, this);
        replaceButton.addActionListener(this);
        if (model.getDialogType() == 100) {
            cancelButton.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - CommonMetrics.LINE_OFFSET, 2*(CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER),
                    CommonMetrics.TOOLBAR_BUTTON_SIZE + marginRight + CommonMetrics.LINE_OFFSET, this);
        }
        else {
            replaceAllButton.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - CommonMetrics.LINE_OFFSET, 2*(CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER),
                    CommonMetrics.TOOLBAR_BUTTON_SIZE + marginRight + CommonMetrics.LINE_OFFSET, this);
            replaceAllButton.addActionListener(this);

            cancelButton.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - CommonMetrics.LINE_OFFSET, 3*(CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER),
                    CommonMetrics.TOOLBAR_BUTTON_SIZE + marginRight + CommonMetrics.LINE_OFFSET, this);
        }
        cancelButton.addActionListener(this);

        // Saved options are restored only after every option control exists.
        setOptions(model.getSavedOptions());
        findHistoryModel = model.getFindHistory();
        replaceHistoryModel = model.getReplaceHistory();
        // Enables or disables the buttons to match the prefilled find text.
        updateButtons();
        setDefaultFocus((Component) findCombo.getEditor());

        // Runs after setOptions so that a restored project scope reverts to the current window
        // when project scope is unavailable; the content listener is attached only after that, so
        // the prefill and restore do not call resetSearch.
        refreshReplaceState();

        ((ETextField) findCombo.getEditor().getEditorComponent()).getContentModel().addContentListener(this);
    }

    public void itemStateChanged(ItemEvent e) {
        Object object = e.getSource();
        if (object == findCombo) { // 状态改变的是查找内容输入框
            // An empty history has no entry to copy into the editor.
            if (findHistoryModel.getSize() == 0) { // 历史记录为0时可能是编辑过，返回就行
                return;
            }

            String item = (String)findCombo.getSelectedItem();
            // Returns when nothing is selected or the combo has no editor.
            if (item == null || item == "" || findCombo.getEditor() == null) {
                return;
            }

            // 设置编辑框内容。
            findCombo.getEditor().setItem(item);
            // updateButtons runs only when the chosen entry differs from the last committed find
            // text.
            if (!item.equals(findText)) {
                updateButtons();
            }
        }
        else if (object == directionCombo) {
            // Only flags the direction change; the search position is not reset, unlike for scope
            // and comparison options.
            model.setDirectionChanged(true);
        }
        else if (object == currentWindowRadio || object == currentProjectRadio) {
            model.setScopeChanged(true); // 保存当前状态
            model.resetSearch();
        }
        else if (object == wholeWordCheck || object == caseSensitiveCheck) {
            model.resetSearch();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object object = e.getSource();
        if (object == findButton) {
            doFind(e);
            findButton.requestFocus();
        }
        else if (object == replaceButton) {
            if (model.getDialogType() == 100) {
                addFindHistory();
                saveState();
                close();
                // Opens a modal replace dialog for the same owner; saveState just before hands the
                // current text, histories and options to the model, and the new dialog reads them
                // back in buildUi.
                new FindReplaceDialog(owner, WindowUtil.getFrame(owner), true, 200);
            }
            else {
                addFindHistory();
                addReplaceHistory();
                // Histories are updated first so that findText holds the current editor text
                // before the model replaces with it.
                replaceText = getReplaceText();
                options = getOptions();
                model.replace(findText, replaceText, options);
                // Mode 1 tells runSearch that the search follows a replace.
                runSearch(1);
                refreshReplaceState();
            }
        }
        else if (object == replaceAllButton) {
            addReplaceHistory();
            addFindHistory();
            replaceText = getReplaceText();
            options = getOptions();
            model.replaceAll(findText, replaceText, options);
            replaceAllButton.requestFocus();
        }
        else if (object == cancelButton) {
            close();
        }
    }

    // 设置查找内容框中初始文本（可选操作）。
    public void setFindText(String text) {
        if (text != null) {
            // 设置编辑框内容，相当于选择。
            ((ETextField) findCombo.getEditor()).setText(text);
            updateButtons();
        }
    }

    // 获取查找内容框中文本。
    public String getFindText() {
        // 获取编辑内容。
        findText = (String) findCombo.getEditor().getItem();
        return findText;
    }

    // 获取替换为框中输入的文本。
    public String getReplaceText() {
        return replaceCombo.editor.getText();
    }

    // 将查找内容保存到历史记录中。
    public void addFindHistory() {
        String text = (String) findCombo.getEditor().getItem(); // 保存此时输入的内容

        // Skips an entry that equals the last committed text, or an empty one; findText then keeps
        // its old value.
        if (findText.equals(text) || text.equals(""))
            return;
        findText = text;
        ((ETextField) findCombo.getEditor()).getContentModel().removeContentListener(this);
        findHistoryModel.removeElement(findText);
        findHistoryModel.insertElementAt(findText, 0);
        // The entry moves to the front; with six entries the oldest, at index 5, is dropped,
        // leaving five.
        if (findHistoryModel.getSize() > 5) { // 查找内容框中最多保留 5 条历史记录
            findHistoryModel.removeElementAt(5);
        }
        findCombo.setModel(findHistoryModel);
        findCombo.setSelectedIndex(0); // 选择框中显示
        ((ETextField) findCombo.getEditor()).getContentModel().addContentListener(this);
    }

    // 将替换为内容保存到历史记录中。
    private void addReplaceHistory() {
        String text = replaceCombo.editor.getText();

        // Same rule as the find history: skip duplicates of the last committed text and empty
        // input, otherwise move to front and keep five.
        if (replaceText.equals(text) || text.equals(""))
            return;
        replaceText = text;
        replaceHistoryModel.removeElement(replaceText);
        replaceHistoryModel.insertElementAt(replaceText, 0);
        if (replaceHistoryModel.getSize() > 5) { // 替换为框中最多保留 5 条历史记录
            replaceHistoryModel.removeElementAt(5);
        }
        replaceCombo.setModel(replaceHistoryModel);
        replaceCombo.setSelectedIndex(0); // 选择框中显示
    }

    // 为确定范围、比较方式设置初始值。
    public void setOptions(int[] options) {
        // Expects an array of at least four slots in the order used by getOptions.
        scopeGroup.setSelectIndex(options[0]);
        directionCombo.setSelectedIndex(options[1]);
        wholeWordCheck.setSelected(options[2] == 1);
        caseSensitiveCheck.setSelected(options[3] == 1);
    }

    // 得到查找可选的各种值。
    public int[] getOptions() {
        options[0] = scopeGroup.getSelectIndex();
        options[1] = directionCombo.getSelectedIndex();
        options[2] = wholeWordCheck.isSelected() ? 1 : 0;
        options[3] = caseSensitiveCheck.isSelected() ? 1 : 0;
        return options;
    }

    // 设置"当前工程"选项的可用状态。
    public void setReplaceEnabled(boolean enabled) {
        currentProjectRadio.setEnabled(enabled);
    }

    // 查找事件处理。
    private void doFind(ActionEvent e) {
        // 将查找内容保存到历史缓存中。
        addFindHistory();

        // The find is skipped for empty text, but runSearch and the caret and scope updates still
        // run.
        if (getFindText().length() != 0) {
            model.find(findText, getOptions());
        }
        // Mode 0 marks a plain find; runSearch does nothing unless the scope is not the current
        // window.
        runSearch(0);

        // Hides the caret of the current editor once the find has run.
        EditorHost.getCurrentEditor().getCaret().setVisible(false);
        refreshReplaceState();
    }


    // 更新按钮状态。
    private void updateButtons() {
        // 设置查找与替换按钮可用状态
        boolean state = !findCombo.getEditor().getItem().toString().equals("");
        // The find dialog toggles only the find button; the replace dialog also toggles replace
        // and replace-all, all from the same empty-or-not test.
        if (model.getDialogType() == 100) {
            if (findButton.isEnabled() != state) {
                findButton.setEnabled(state);
            }
        }
        else {
            if (findButton.isEnabled() != state) {
                findButton.setEnabled(state);
            }
            if (replaceButton.isEnabled() != state) {
                replaceButton.setEnabled(state);
            }
            if (replaceAllButton.isEnabled() != state) {
                replaceAllButton.setEnabled(state);
            }
        }
    }

    // 保存查找参数。
    private void saveState() {
        // Empty texts are not stored, so the model keeps the last non-empty find and replace
        // texts.
        model.saveOptions(getOptions());
        model.setFindHistory(findHistoryModel);
        model.setReplaceHistory(replaceHistoryModel);
        if (findCombo.getEditor() != null) {
            findText = ((ETextField) findCombo.getEditor()).getText();
            if (!findText.equals("")) {
                model.setLastFindText(findText);
            }
        }
        // The find dialog has no replace combo, so this field is null there.
        if (replaceCombo != null && replaceCombo.getEditor() != null) {
            replaceText = ((ETextField) replaceCombo.getEditor()).getText();
            if (!replaceText.equals("")) {
                model.setLastReplaceText(replaceText);
            }
        }
    }

    // 获取标签文本宽度。
    private int labelWidth(String title) {
        String maxTitle = "替换为(W): ";
        // Compares character counts, not pixels: "查找内容(F): " has 9 characters against 8 in
        // "替换为(W): ", so it keeps its own title and the wider label is measured.
        if (maxTitle.length() > title.length()) {
            title = maxTitle;
        }
        return textWidth(title);
    }

    // 获取文本宽度。
    private int textWidth(String textRef) {
        // Measured in the title font, so widths follow the font used for the labels.
        FontMetrics fontMetrics = getFontMetrics(UIConstants.TITLE_FONT);
        return fontMetrics.stringWidth(textRef);
    }

    // 获取搜索面板宽度。
    private int comboWidth(int maxLabelWidth1) {
        // Room left of the button column minus the option label width, capped at two fifths of the
        // dialog width: with a 390-pixel dialog, an 80-pixel button and a 60-pixel label, 250 is
        // capped to 2*390/5 = 156.
        int nominalWidth = dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - maxLabelWidth1;
        if (nominalWidth > 2*dialogWidth/5) {
            return 2*dialogWidth/5;
        }
        return nominalWidth;
    }

    // 获取方向与比较选项区域的宽度。
    private int fieldWidth(int maxLabelWidth1) {
        // Mirrors comboWidth: when the panel is capped, this column takes the rest, 390 - 80 - 156
        // = 154 in that example; otherwise it is just the label width.
        if (dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - maxLabelWidth1 > 2*dialogWidth/5) {
            return dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE/*查找按钮*/ - marginRight - 2*dialogWidth/5;
        }
        return maxLabelWidth1;
    }

    // 开始查找。
    private void runSearch (int replaceMode) {
        boolean outOfDocument = false;
        boolean doSearch = false;
        // Index 0 is the current window, for which the model's own find or replace is enough.
        if (scopeGroup.getSelectIndex() != 0) {
            if (model.shouldSearchNextDocument()) {
                // 在范围内逐个文档查找，直到找到内容或已无文档可查
                do {
                    model.setFound(false);
                    // Index 1 is the current project radio; the two codes passed to the searcher
                    // are used as they stand.
                    if (scopeGroup.getSelectIndex() == 1) {
                        model.getSearcher().search(replaceMode, 10);
                    }
                    else {
                        model.getSearcher().search(replaceMode, 11);
                    }
                    // Focus is pulled back to the dialog after each document search.
                    requestFocus();
                    doSearch = model.isFound(); // 是否搜索到内容
                    outOfDocument = model.isOutOfDocuments();
                } while (!doSearch && !outOfDocument);
            }
        }
    }

    // 根据当前文档状态设置范围单选按钮的状态。
    private void refreshReplaceState() {
        boolean state = model.isProjectScopeUnavailable(owner);
        setReplaceEnabled(!state);
        // A disabled but still selected project radio would leave the scope on a choice the user
        // cannot change, so selection falls back to the window.
        if (currentProjectRadio.isSelected() && state) { // "当前工程"不可用时改选"当前窗口"
            scopeGroup.setSelectIndex(0);
        }
    }

    // 单击对话框上关闭按钮或终止系统菜单上的终止命令时，保存查找参数。
    @Override
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        // Only the frame's close command arrives here; saveState runs after the superclass has
        // handled the event.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            saveState();
        }
    }

    // 不处理以下事件。
    public void contentChanged(ComponentEvent e) {

    }

    /**
     * Any typing in the find editor re-checks the buttons and restarts the search from the
     * beginning.
     */
    public void contentInserted(ComponentEvent e) {
        updateButtons();
        model.resetSearch();
    }

    public void contentRemoved(ComponentEvent e) {
        updateButtons();
        model.resetSearch();
    }

    public void contentReset(ComponentEvent e) {

    }

    @Override
    public void close() {
        // Delegates to EDialog without saving state; the replace path calls saveState itself
        // before closing.
        super.close();
    }

    @Override
    protected void extraAction() {

    }
}
