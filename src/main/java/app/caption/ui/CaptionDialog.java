/*
 * Edits a single caption: the label and position combos produce a generated prefix in the caption
 * field, and the user may type only after it. The constructor unpacks resultList, syncs the
 * parallel label name, flag and type vectors, lays out the controls and shows the dialog.
 * Creating, deleting or renumbering a label is sent to the host through callback at once, and the
 * caption prefix is rebuilt with ChapterSettings.buildCaption. OK or Enter sends the final label,
 * trailing text and position; closing without confirming sends the initial label id back.
 * prefixLength, shared by the key handlers and every prefix rebuild, marks where the locked prefix
 * ends.
 */
package app.caption.ui;

import emo.commonkit.font.FontUtility;
import emo.commonkit.font.EFontMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import app.caption.model.ChapterSettings;
import app.core.main.control.MainControl;

import app.labels.OfficeLabels;
import app.ui.CommonMetrics;
import ui.layout.PreviewPanel;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

/**
 * Caption dialog.
 */
public class CaptionDialog extends EDialog implements ActionListener, KeyListener, Runnable, WindowListener {

    /** Text field for editing the caption. */
    /** 题注标题行输入框。 */
    private ETextField captionField;

    /** Label selection combo box. */
    /** 标签选择下拉框。 */
    private EComboBox labelCombo;

    /** Position selection combo box. */
    /** 位置选择下拉框。 */
    private EComboBox positionCombo;

    /** Button for creating a new label. */
    /** 新建标签按钮。 */
    private EButton newLabelButton;

    /** Button for deleting a label. */
    /** 删除标签按钮。 */
    private EButton deleteLabelButton;

    /** Button for numbering settings. */
    /** 编号按钮。 */
    private EButton renumberButton;

    /** Button for batch caption insertion. */
    /** 批量添加题注按钮。 */
    private EButton autoCaptionButton;

    /** Result list. */
    /** 结果列表。 */
    private List resultList;

    /** Parent frame for the dialog. */
    /** 对话框所属父窗口。 */
    private Frame owner;

    /** Label model for the combo box. */
    /** 标签下拉框的列表模型。 */
    private DefaultComboBoxModel labelModel = new DefaultComboBoxModel();

    /** Label-name mapping table. */
    /** 标签和名称的映射列表。 */
    private Vector labelNames = new Vector(3);
    /** Label-key mapping table. */
    /** 标签和键值的映射列表。 */
    private Vector labelIds = new Vector(3);
    /** Label-type mapping table. */
    /** 标签和类型的映射列表。 */
    private Vector labelTypes = new Vector(3);

    /** Initial state of the position combo box. */
    /** 位置下拉框初始状态。 */
    private boolean positionEnabled;

    /** Current label name. */
    /** 当前标签名称。 */
    private String currentLabel;
    /** Preset caption label array. */
    /** 预设的题注标签数组。 */
    private String[] labelFormats;
    /** Initial label id. */
    /** 初始标签id。 */
    private Long initialId;

    /** Selected index of the position combo box. */
    /** 位置下拉框的选中序号。 */
    private int positionIndex;

    /** Generated caption text copy. */
    /** 生成的题注内容副本。 */
    private String generatedCaption;
    /** Remaining caption text after the label and number. */
    /** 题注里标签和编号后面剩余的内容。 */
    private String suffixText;

    /** Host callback object. */
    /** 宿主回调对象。 */
    private MainControl callback;
    /** Whether the user confirmed the dialog. */
    /** 用户是否确认了对话框。 */
    private boolean confirmed;

    /**
     * Stored dialog layout, as returned by init.
     * 保存的对话框布局。
     */
    private static int savedLayout;

    /**
     * Creates the caption dialog.
     * 创建题注对话框。
     *
     * @param owner owner frame, 对话框所属的父窗口。
     * @param modal whether the dialog is modal, 是否模态对话框。
     * @param resultList result payload, 结果数据。
     */
    public CaptionDialog(Frame owner, boolean modal, List resultList, MainControl callback) {
        super(owner, modal);
        this.owner = owner;
        setTitle("题注");
        this.resultList = resultList;
        this.callback = callback;
        initComponents();
        // With modal true, show blocks until the dialog closes, so the constructor returns only
        // after the user is done.
        show();
    }

    /**
     * Initializes the dialog layout and control listeners.
     * 初始化对话框布局和控件监听器。
     */
    private void initComponents() {
        // The EFontMetrics cast result is used as a plain FontMetrics for measuring captions.
        FontMetrics fontMetrics = (EFontMetrics) FontUtility.metricsFor(UIConstants.FONT);
        int labelWidth = Math.max(PreviewPanel.LABEL_WIDTH,
                (CommonMetrics.GAP + Math.max(fontMetrics.stringWidth("标签(L):") + CommonMetrics.GAP, fontMetrics.stringWidth("位置(P):"))));
        int newButtonWidth = Math.max(fontMetrics.stringWidth("新建标签(N)..."),
                fontMetrics.stringWidth("编号(U)..."));
        // The right column fits the widest of the three label-management captions plus a gap on
        // each side, never below BUTTON_WIDTH.
        int buttonWidth = Math.max(CommonMetrics.BUTTON_WIDTH,
                (2 * CommonMetrics.GAP + Math.max(newButtonWidth, fontMetrics.stringWidth("删除标签(D)"))));
        int autoButtonWidth = Math.max(CommonMetrics.BUTTON_WIDTH,
                (2 * CommonMetrics.GAP + fontMetrics.stringWidth("自动添加题注(A)...")));
        // The bottom row holds the auto button on the left and OK and Cancel on the right, so the
        // width must also cover autoButtonWidth plus two standard buttons and two gaps; e.g. 120 +
        // 2×80 + 2×5 needs 290.
        int dialogWidth = Math.max(labelWidth + buttonWidth + PreviewPanel.COMBO_WIDTH + CommonMetrics.GAP,
                Math.max(PreviewPanel.CAPTION_DIALOG_WIDTH, autoButtonWidth + 2 * CommonMetrics.BUTTON_WIDTH + 2 * CommonMetrics.GAP));
        // Slots 0 to 6: label names, Long flag words, Integer label types, caption format strings,
        // whether the position may be changed, the starting label, and the starting label id,
        // which may be null. Slot 7, when present, is read later by confirm.
        labelNames = (Vector) resultList.get(0);
        labelIds = (Vector) resultList.get(1);
        labelTypes = (Vector) resultList.get(2);
        labelFormats = (String[]) resultList.get(3);
        positionEnabled = ((Boolean) resultList.get(4)).booleanValue();
        currentLabel = (String) resultList.get(5);
        initialId = (Long) resultList.get(6);
        // Syncing before the combo is filled keeps combo index i and vector index i on the same
        // label; the delete branch relies on this and removes by index from all four.
        ChapterSettings.syncListsWithTypes(labelNames, labelIds, labelTypes, true);
        int labelCount = labelNames.size();
        for (int i = 0; i < labelCount; i++) {
            labelModel.addElement(labelNames.elementAt(i));
        }
        int y = 0;
        this.captionField = new ETextField("", dialogWidth);
        // The field keeps a locked prefix, whose length is set from prefixLength each time a
        // caption is generated.
        this.captionField.setPrefixLocked(true);
        this.captionField.added(panel, 0, y, new ELabel("题注(C):", 'C'), -1, this);
        this.captionField.setBackground(UIConstants.WINDOW_BACKCOLOR);
        // y tracks the top of each row; its final value is the content height given to init.
        y += 2 * CommonMetrics.TITLE_HEIGHT;
        new ETitle("选项", dialogWidth).added(this.panel, 0, y);
        y += CommonMetrics.TITLE_HEIGHT;
        this.labelCombo = new EComboBox(labelModel, PreviewPanel.COMBO_WIDTH);
        this.labelCombo.setMaximumRowCount(4);
        this.labelCombo.added(this.panel, CommonMetrics.GAP, y, new ELabel("标签(L):", 'L'),
                labelWidth - CommonMetrics.GAP, this);
        y += (CommonMetrics.ROW_HEIGHT + CommonMetrics.ROW_GAP);
        this.positionCombo = new EComboBox(OfficeLabels.POSITIONS, PreviewPanel.COMBO_WIDTH);
        this.positionCombo.added(this.panel, CommonMetrics.GAP, y, new ELabel("位置(P):", 'P'),
                labelWidth - CommonMetrics.GAP, this);
        this.positionCombo.setEnabled(positionEnabled);
        this.newLabelButton = new EButton("新建标签(N)...", 'N', this.panel, dialogWidth - buttonWidth,
                this.labelCombo.getY(), buttonWidth, this);
        this.deleteLabelButton = new EButton("删除标签(D)", 'D', this.panel, dialogWidth - buttonWidth,
                this.positionCombo.getY(), buttonWidth, this);
        y += (CommonMetrics.ROW_HEIGHT + CommonMetrics.ROW_GAP);
        this.renumberButton = new EButton("编号(U)...", 'u', this.panel, dialogWidth - buttonWidth, y,
                buttonWidth, this);
        y += (CommonMetrics.ROW_HEIGHT + CommonMetrics.ROW_GAP);
        new ETitle("", dialogWidth).added(panel, 0, y);
        y += (CommonMetrics.SECTION_GAP + CommonMetrics.SEPARATOR_HEIGHT);
        this.autoCaptionButton = new EButton("自动添加题注(A)...", 'A', this.panel, 0, y,
                autoButtonWidth, this);
        this.ok = new EButton("确定", this.panel, dialogWidth - 2 * CommonMetrics.BUTTON_WIDTH - CommonMetrics.GAP, y,
                this);
        this.cancel = new EButton("取消", this.panel, dialogWidth - CommonMetrics.BUTTON_WIDTH, y, this);
        y += CommonMetrics.ROW_HEIGHT;
        savedLayout = init(savedLayout, dialogWidth, y);
        // The labelCombo listener is attached before the starting label is selected, so if the
        // combo reports that selection, the labelCombo branch builds the first caption prefix;
        // prefixLength is still 0 then, so the whole existing text becomes the suffix.
        this.labelCombo.addActionListener(this);
        this.newLabelButton.addActionListener(this);
        this.deleteLabelButton.addActionListener(this);
        this.renumberButton.addActionListener(this);
        this.autoCaptionButton.addActionListener(this);
        this.labelCombo.setSelectedItem(currentLabel);
        // Built-in labels cannot be deleted.
        setDeleteEnabled(currentLabel);
        int labelIndex = labelNames.indexOf(currentLabel);
        // labelNames must hold at least one label for this fallback.
        if (labelIndex == -1) { // 若标签是无效的，则使用第一个标签
            currentLabel = (String) labelNames.get(0);
            labelIndex = 0;
        }
        long labelId = ((Long) labelIds.get(labelIndex)).longValue();
        // isFlagSet on the flag word chooses position 0, otherwise 1; the position listener is
        // added after this, so the setup selection is not handled as a user change.
        positionIndex = (ChapterSettings.isFlagSet(labelId)) ? 0 : 1;
        this.positionCombo.setSelectedIndex(positionIndex);
        if (!positionEnabled) {
            this.positionCombo.setEnabled(false);
        }
        this.positionCombo.addActionListener(this);
        this.captionField.addKeyListener(this);
        this.ok.addActionListener(this);
        this.cancel.addActionListener(this);
        addWindowListener(this);
    }

    /**
     * Handles action events from child controls.
     * 处理子控件触发的动作事件。
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == ok) { // 若点击了“确定”，存储数据并关闭窗口
            confirm();
        } else if (source == newLabelButton) { // 新建标签
            // A null name means the naming dialog was dismissed; a name that is blank after
            // trimming does nothing.
            NewTagDialog tagDialog = new NewTagDialog(this, true);
            if (tagDialog.getTagName() == null) {
                return;
            }
            String newLabelText = tagDialog.getTagName();
            newLabelText = newLabelText.trim();
            if (newLabelText.length() > 0) {
                boolean newLabel = true;
                int labelCount = labelNames.size();
                // Exact-text duplicate check against the combo model; an existing name is simply
                // selected below.
                for (int i = 0; i < labelCount; i++) {
                    if (((String) labelModel.getElementAt(i)).equals(newLabelText)) {
                        newLabel = false;
                        break;
                    }
                }
                if (newLabel) {
                    // A new name is sent to the host first, with codes 29 and 35, then added
                    // locally with default flags from createEntry and type 1.
                    resultList.clear();
                    resultList.add(0, newLabelText);
                    callback.sendCommand(resultList, 29, 35);
                    long desiredFlags = ChapterSettings.createEntry(0, false, 0, false, 0);
                    int labelType = 1;
                    labelNames.add(newLabelText);
                    labelIds.add(new Long(desiredFlags));
                    labelTypes.add(new Integer(labelType));
                    ChapterSettings.syncListsWithTypes(labelNames, labelIds, labelTypes, true);
                    // Syncing may move the new name, so its index is found again and the combo
                    // gets the name at that index, keeping combo and vector positions matched.
                    labelCount++;
                    for (int i = 0; i < labelCount; i++) {
                        if (((String) labelNames.elementAt(i)).equals(newLabelText)) {
                            labelCount = i;
                            break;
                        }
                    }
                    labelModel.insertElementAt((String) labelNames.elementAt(labelCount),
                            labelCount);
                }
                currentLabel = newLabelText;
                long labelId = ((Long) labelIds.get(labelNames.indexOf(currentLabel))).longValue();
                int labelType = ((Integer) labelTypes.get(labelNames.indexOf(currentLabel)))
                        .intValue();
                this.labelCombo.setSelectedItem(currentLabel);
                // The new label has already been sent to the host, so Cancel is relabeled 关闭.
                cancel.setText("关闭");
                // Prefix rebuild: the text after the old prefix is kept, a new prefix is built
                // from the label, flags, type and labelFormats, and the caret is placed just after
                // it. E.g. a 4-character prefix in a 9-character text keeps a 5-character suffix;
                // a 6-character new prefix gives 11 characters with the caret at 6.
                suffixText = captionField.getText().substring(prefixLength);
                generatedCaption = ChapterSettings.buildCaption(currentLabel, labelId, labelType,
                        labelFormats);
                prefixLength = generatedCaption.length();
                captionField.setPrefixLength(prefixLength);
                captionField.setText(generatedCaption + suffixText);
                captionField.requestFocus();
                captionField.setCaretPosition(prefixLength);
            }
        } else if (source == deleteLabelButton) { // 删除标签
            int labelIndex = labelCombo.getSelectedIndex();
            if (labelIndex == -1) {
                return;
            }
            // Deletion is by combo index: the name is sent with codes 29 and 36, then that index
            // is removed from all four parallel lists. setDeleteEnabled keeps the button disabled
            // for built-in labels.
            currentLabel = labelCombo.getSelectedItem().toString();
            resultList.clear();
            resultList.add(0, currentLabel);
            callback.sendCommand(resultList, 29, 36);
            labelNames.removeElementAt(labelIndex);
            labelIds.removeElementAt(labelIndex);
            labelTypes.removeElementAt(labelIndex);
            labelModel.removeElementAt(labelIndex);
            cancel.setText("关闭");
            // run is queued so focus moves, after this event, to the Cancel button, which has just
            // been relabeled 关闭.
            SwingUtilities.invokeLater(this);
        } else if (source == renumberButton) { // 编号
            int labelIndex = labelCombo.getSelectedIndex();
            if (labelIndex == -1) {
                return;
            }
            currentLabel = labelCombo.getSelectedItem().toString();
            // Confirmed numbering settings are stored locally and sent with the label name using
            // codes 29 and 37; the prefix is then rebuilt with the new flags, keeping the user's
            // text after it.
            long labelId = ((Long) labelIds.get(labelNames.indexOf(currentLabel))).longValue();
            ChapterNumberDialog chapterDialog = new ChapterNumberDialog(callback.getIMainControl(), this, labelId, true);
            if (chapterDialog.isConfirmed()) {
                long newLabelId = chapterDialog.getSettings();
                int labelType = ((Integer) labelTypes.get(labelNames.indexOf(currentLabel)))
                        .intValue();
                labelIds.set(labelNames.indexOf(currentLabel), newLabelId);
                resultList.clear();
                resultList.add(0, currentLabel);
                resultList.add(1, new Long(newLabelId));
                callback.sendCommand(resultList, 29, 37);
                cancel.setText("关闭");
                suffixText = captionField.getText().substring(prefixLength);
                generatedCaption = ChapterSettings.buildCaption(currentLabel, newLabelId,
                        labelType, labelFormats);
                prefixLength = generatedCaption.length();
                captionField.setPrefixLength(prefixLength);
                captionField.setText(generatedCaption + suffixText);
                captionField.requestFocus();
                captionField.setCaretPosition(prefixLength);
            }
        } else if (source == autoCaptionButton) { // 自动添加题注
            // Passes the current label names and flag words as they are, with codes 29 and 38;
            // close runs before sendCommand.
            resultList.clear();
            resultList.add(0, labelNames);
            resultList.add(1, labelIds);
            close();
            callback.sendCommand(resultList, 29, 38);
        } else if (source == labelCombo) {
            if (labelCombo.getSelectedIndex() > -1) {
                // A label change rebuilds the prefix the same way as the new-label branch, updates
                // the delete button and shows the label's stored position.
                currentLabel = labelCombo.getSelectedItem().toString();
                long labelId = ((Long) labelIds.get(labelNames.indexOf(currentLabel))).longValue();
                int labelType = ((Integer) labelTypes.get(labelNames.indexOf(currentLabel)))
                        .intValue();
                suffixText = captionField.getText().substring(prefixLength);
                generatedCaption = ChapterSettings.buildCaption(currentLabel, labelId, labelType,
                        labelFormats);
                prefixLength = generatedCaption.length();
                captionField.setPrefixLength(prefixLength);
                captionField.setText(generatedCaption + suffixText);
                setDeleteEnabled(currentLabel);
                positionIndex = (ChapterSettings.isFlagSet(labelId)) ? 0 : 1;
                positionCombo.setSelectedIndex(positionIndex);
            } else {
                // With no selected label there is nothing to delete.
                deleteLabelButton.setEnabled(false);
            }
        } else if (source == positionCombo) {
            if (positionCombo.getSelectedIndex() > -1) {
                // The position is only remembered here; confirm writes it into the label's flags.
                positionIndex = positionCombo.getSelectedIndex();
            }
        }
    }

    // --------------- KeyListener ---------------

    /**
     * Handles key down events.
     * 处理按键按下事件。
     */
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        // Escape and Enter skip the prefix guard. With Ctrl held, only V and X go on to it; every
        // other Ctrl combination and every Alt combination returns unchanged.
        if (keyCode == KeyEvent.VK_ESCAPE) {
        } else if (keyCode == KeyEvent.VK_ENTER) {
        } else if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0 && keyCode != KeyEvent.VK_V
                && keyCode != KeyEvent.VK_X) { // ctrl+v/x
            return;
        } else if ((e.getModifiers() & InputEvent.ALT_MASK) != 0) {
            return;
        } else {
            // When the caret is at or before the prefix end, Backspace and Left are consumed so
            // the caret cannot move into or erase the prefix; e.g. with prefixLength 4 and the
            // caret at 4, Backspace would otherwise delete the prefix's last character.
            if (captionField.getCaretModel().getDot() <= prefixLength) {
                if (keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_LEFT) {
                    e.consume();
                }
            }
        }
    }

    /**
     * Handles key typed events.
     * 处理字符输入事件。
     */
    public void keyTyped(KeyEvent e) {
        char keyChar = e.getKeyChar();
        // Enter typed in the field confirms, just as the OK button does.
        if (keyChar == '\n') {
            confirm();
        }
        // Key chars are compared with VK constants, which equal the ESC and Backspace control
        // characters (27 and 8). At or before the prefix end, Backspace and '%' are consumed.
        if (keyChar == KeyEvent.VK_ESCAPE) {
        } else if (keyChar == '\n') {
        } else {
            if (captionField.getCaretModel().getDot() <= prefixLength) {
                if (keyChar == KeyEvent.VK_BACK_SPACE || keyChar == '%') {
                    e.consume();
                }
            }
        }
    }

    /**
     * Handles key up events.
     * 处理按键抬起事件。
     */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Confirms the current dialog input.
     * 确认当前对话框输入。
     */
    private void confirm() {
        // confirmed stays true afterwards, so windowClosing skips the restore.
        confirmed = true;
        currentLabel = labelCombo.getSelectedItem().toString();
        // An unknown name, or an index past the end of labelIds, falls back to label 0.
        int labelIndex = labelNames.indexOf(currentLabel);
        if ((labelIndex == -1) || (labelIndex >= labelIds.size())) {
            labelIndex = 0;
        }
        long labelId = ((Long) labelIds.get(labelIndex)).longValue();
        // The chosen position is written into the label's flag word before sending.
        labelId = ChapterSettings.updateEntry(labelId, positionIndex);
        labelIds.set(labelIndex, new Long(labelId));
        // Only the text after the prefix is sent; the host receives the label name separately.
        suffixText = captionField.getText().substring(prefixLength);
        Boolean removeFromTOC = Boolean.FALSE;
        // Slot 7 is read from resultList as it is now; once a new-label, delete or renumber
        // command has reused the list, it has fewer than eight entries and FALSE is sent.
        if (resultList.size() >= 8) {
            Object value = resultList.get(7);
            if (value instanceof Boolean) {
                removeFromTOC = (Boolean) value;
            }
        }
        // Sent payload: label name, trailing text, whether position 0 is chosen, and the slot-7
        // flag, with codes 29 and 0.
        resultList.clear();
        resultList.add(0, currentLabel);
        resultList.add(1, suffixText);
        resultList.add(2, new Boolean(positionIndex == 0));
        resultList.add(3, removeFromTOC);
        callback.sendCommand(resultList, 29, 0);
        close();
    }

    /**
     * Enables or disables the label deletion button.
     * 启用或禁用标签删除按钮。
     *
     * @param label label name, 标签名称。
     */
    private void setDeleteEnabled(String label) {
        // Any name equal to an entry of OfficeLabels.BUILT_IN_LABELS disables deletion; every
        // other name enables it.
        for (int i = 0; i < OfficeLabels.BUILT_IN_LABELS.length; i++) {
            if (label.equals(OfficeLabels.BUILT_IN_LABELS[i])) {
                deleteLabelButton.setEnabled(false);
                return;
            }
        }
        deleteLabelButton.setEnabled(true);
    }
    /**
     * Length of the generated prefix at the start of captionField; it is 0 until the first caption
     * is built and serves as the substring start when splitting off the user's text.
     */
    private int prefixLength;

    /**
     * Queued through SwingUtilities.invokeLater by the delete branch.
     */
    public void run() {
        cancel.requestFocus();
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // Sends only when the dialog closes without confirm and a starting id was supplied; the id
        // goes out with codes 29 and 1.
        if (!confirmed && initialId != null) {
            // 恢复原有的标签选项
            resultList.clear();
            resultList.add(0, initialId);
            callback.sendCommand(resultList, 29, 1);
        }
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    protected void extraAction() {
        // Detaches every listener added in initComponents and unlocks the field's prefix before
        // dropping references; the label vectors are only released, not cleared, so the objects
        // passed in resultList keep their contents.
        ok.removeActionListener(this);
        cancel.removeActionListener(this);
        labelCombo.removeActionListener(this);
        positionCombo.removeActionListener(this);
        newLabelButton.removeActionListener(this);
        deleteLabelButton.removeActionListener(this);
        renumberButton.removeActionListener(this);
        autoCaptionButton.removeActionListener(this);
        captionField.removeKeyListener(this);
        labelModel.removeAllElements();
        labelModel = null;
        positionCombo = null;
        labelCombo = null;
        autoCaptionButton = null;
        renumberButton = null;
        deleteLabelButton = null;
        newLabelButton = null;
        captionField.setPrefixLocked(false);
        captionField = null;
        labelNames = null;
        labelIds = null;
        labelTypes = null;
        currentLabel = null;
        labelFormats = null;
        generatedCaption = null;
        suffixText = null;
        resultList = null;
        callback = null;
    }
}
