/*
 * Lets the user choose, for each object type in a checkable list, whether a caption is added
 * automatically on insert and which label and position it uses. The constructor unpacks five
 * parallel entries from resultList, builds the layout, then shows the dialog. The option list
 * selection drives loadLabel, which fills the label and position combos from the per-option label
 * array and the per-label flag vector. Label and position changes are written back into those
 * shared arrays and vectors as they happen, and OK packs them into resultList again and hands it
 * to the callback. Positions live in the label flags, so options sharing a label share its
 * position.
 */
package app.caption.ui;

import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import app.caption.model.ChapterSettings;
import app.widgets.list.CheckItem;
import app.widgets.list.CheckList;
import app.widgets.FunctionSource;
import app.core.main.control.MainControl;

import app.labels.OfficeLabels;
import app.ui.CommonMetrics;
import ui.layout.PreviewPanel;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Batch caption dialog.
 */
public class AutoCaptionDialog extends EDialog implements ActionListener, MouseListener, KeyListener, ListSelectionListener {

    /**
     * Layout state shared by every instance: init receives the value kept from the previous dialog
     * and returns the one kept for the next.
     */
    private static int savedLayout;
    private DefaultListModel optionModel = new DefaultListModel();
    private CheckList optionList;
    private EComboBox labelCombo;
    private EComboBox positionCombo;
    private EButton newLabelButton;
    private EButton renumberButton;
    private DefaultComboBoxModel labelModel = new DefaultComboBoxModel();
    /**
     * Parallel with labelIds: index i of one names the label whose flag word is at index i of the
     * other. Both are replaced by the vectors passed in resultList, so edits here change the
     * caller's objects.
     */
    private Vector labelNames = new Vector(3);
    /**
     * Holds Long flag words; ChapterSettings.isFlagSet on one decides position index 0 versus 1.
     */
    private Vector labelIds = new Vector(3);
    /**
     * Copy of initialFlags taken when the list is built; the list items start from it.
     */
    private boolean[] selectedFlags;
    private boolean[] initialFlags;
    /**
     * Parallel with optionNames: the label chosen for each option, or null until loadLabel picks a
     * default for it.
     */
    private String[] optionLabels;
    private String[] optionNames;
    private String currentLabel;
    /**
     * Index of the option whose label the combos are editing; valueChanged copies the list's
     * selected index here, which is -1 when the list has no selection.
     */
    private int selectedIndex;
    /**
     * 0 or 1 in OfficeLabels.POSITIONS; 0 matches a label whose flags pass
     * ChapterSettings.isFlagSet.
     */
    private int positionIndex;
    /**
     * Input and output payload: read once in initComponents and rebuilt in place before each
     * sendCommand.
     */
    private List resultList;
    private MainControl callback;

    /**
     * Creates the batch caption dialog.
     * 创建批量添加题注对话框。
     *
     * @param owner owner frame, 父窗口
     * @param modal whether the dialog is modal, 是否模态
     * @param resultList result payload, 结果数据
     * @param callback callback object, 回调对象
     */
    public AutoCaptionDialog(Frame owner, boolean modal, List resultList, MainControl callback) {
        super(owner, modal);
        setTitle("自动添加题注");
        this.resultList = resultList;
        this.callback = callback;
        initComponents();
        // initComponents runs first so the list and combos are filled before the dialog appears;
        // with modal true, show does not return until the dialog closes.
        show();
    }

    /**
     * Initializes the dialog components.
     * 初始化对话框组件。
     */
    private void initComponents() {
        // Slots 0 to 4 of resultList: label names, Long label flags, initial check states,
        // per-option labels, option names; the casts throw ClassCastException if the caller uses
        // another order.
        labelNames = (Vector) resultList.get(0);
        labelIds = (Vector) resultList.get(1);
        initialFlags = (boolean[]) resultList.get(2);
        optionLabels = (String[]) resultList.get(3);
        optionNames = (String[]) resultList.get(4);
        FontMetrics fontMetrics = getFontMetrics(UIConstants.FONT);
        // Label column width is the wider caption plus gaps, never below PreviewPanel.LABEL_WIDTH;
        // e.g. if both captions measure 50 and GAP is 5, the result is 5 + max(55, 50) = 60 unless
        // LABEL_WIDTH is larger.
        int labelWidth = Math.max(PreviewPanel.LABEL_WIDTH,
                (CommonMetrics.GAP + Math.max(fontMetrics.stringWidth("标签(L):") + CommonMetrics.GAP, fontMetrics.stringWidth("位置(P):"))));
        int buttonWidth = Math.max(CommonMetrics.BUTTON_WIDTH,
                ((2 * CommonMetrics.GAP) + Math.max(fontMetrics.stringWidth("新建标签(N)..."), fontMetrics.stringWidth("编号(U)..."))));
        // Combo width follows the widest POSITIONS entry plus the arrow, so no position text is
        // clipped.
        int maxPositionWidth = 0;
        for (int i = 0; i < OfficeLabels.POSITIONS.length; i++) {
            maxPositionWidth = Math.max(maxPositionWidth, fontMetrics.stringWidth(OfficeLabels.POSITIONS[i]));
        }
        int comboWidth = Math.max(PreviewPanel.COMBO_WIDTH, maxPositionWidth + CommonMetrics.COMBO_ARROW_WIDTH);
        // Width fits the label column, combo and button column plus one gap, or
        // AUTO_CAPTION_DIALOG_WIDTH if that is wider; the buttons below are right-aligned against
        // it.
        int dialogWidth = Math.max(labelWidth + buttonWidth + comboWidth + CommonMetrics.GAP,
                PreviewPanel.AUTO_CAPTION_DIALOG_WIDTH);
        // y accumulates the top of each row; its final value is the content height passed to init.
        int y = 0;
        optionList = new CheckList(dialogWidth, PreviewPanel.LIST_HEIGHT);
        optionList.disableDoubleClick();
        optionList.setCellRenderer(new FunctionSource());
        optionList.added(this.panel, 0, y, new ELabel("插入时添加题注(A):", 'A'), -1, this);
        y += (CommonMetrics.TITLE_HEIGHT + PreviewPanel.LIST_HEIGHT);
        new ETitle("选项", dialogWidth).added(this.panel, 0, y);
        y += CommonMetrics.TITLE_HEIGHT;
        this.labelCombo = new EComboBox(comboWidth);
        this.labelCombo.setMaximumRowCount(4);
        this.labelCombo.added(this.panel, CommonMetrics.GAP, y, new ELabel("标签(L):", 'L'), labelWidth - CommonMetrics.GAP, this);
        y += (CommonMetrics.COMBO_HEIGHT + CommonMetrics.ROW_GAP);
        this.positionCombo = new EComboBox(OfficeLabels.POSITIONS, comboWidth);
        this.positionCombo.added(this.panel, CommonMetrics.GAP, y, new ELabel("位置(P):", 'P'), labelWidth - CommonMetrics.GAP, this);
        // Both buttons sit at the right edge on the same rows as the two combos by reading the
        // combos' y positions.
        this.newLabelButton = new EButton("新建标签(N)...", 'N', this.panel, dialogWidth - buttonWidth, this.labelCombo.getY(), buttonWidth, this);
        this.renumberButton = new EButton("编号(U)...", 'u', this.panel, dialogWidth - buttonWidth, this.positionCombo.getY(), buttonWidth, this);
        y += (CommonMetrics.COMBO_HEIGHT + CommonMetrics.ROW_GAP);
        new ETitle("", dialogWidth).added(panel, 0, y);
        y += (CommonMetrics.SEPARATOR_HEIGHT + CommonMetrics.SECTION_GAP);
        ok = new EButton("确定", this.panel, dialogWidth - 2 * CommonMetrics.BUTTON_WIDTH - CommonMetrics.GAP, y, this);
        cancel = new EButton("取消", this.panel, dialogWidth - CommonMetrics.BUTTON_WIDTH, y, this);
        y += CommonMetrics.ROW_HEIGHT;
        savedLayout = init(savedLayout, dialogWidth, y);
        // The lists are synced before the combo is filled so that combo index i and vector index i
        // keep naming the same label; later handlers rely on this and look labels up in labelNames
        // by text.
        ChapterSettings.syncLists(labelNames, labelIds, true);
        int labelCount = labelNames.size();
        for (int i = 0; i < labelCount; i++) {
            labelModel.addElement((String) labelNames.elementAt(i));
        }
        labelCombo.setModel(labelModel);
        // initialFlags must have at least optionNames.length entries; each option becomes a
        // CheckItem checked as in initialFlags.
        selectedFlags = new boolean[optionNames.length];
        for (int i = 0; i < optionNames.length; i++) {
            selectedFlags[i] = initialFlags[i];
            optionModel.addElement(new CheckItem(optionNames[i], selectedFlags[i]));
        }
        optionList.setModel(optionModel);
        // Start on the first checked option, or on option 0 when none is checked.
        selectedIndex = 0;
        for (int i = 0; i < optionNames.length; i++) {
            if (optionList.isSelected(i)) {
                selectedIndex = i;
                break;
            }
        }
        optionList.setSelectedIndex(selectedIndex);
        // Listeners are attached only after this first loadLabel, so the combo selections it makes
        // do not reach actionPerformed.
        loadLabel(selectedIndex);
        optionList.addListSelectionListener(this);
        optionList.addKeyListener(this);
        optionList.addMouseListener(this);
        labelCombo.addActionListener(this);
        positionCombo.addActionListener(this);
        newLabelButton.addActionListener(this);
        renumberButton.addActionListener(this);
        ok.addActionListener(this);
    }

    /**
     * Loads the label/position settings for the current option item.
     * 加载当前选项项对应的标签和位置。
     *
     * @param index option item index, 选项项索引
     */
    private void loadLabel(int index) {
        // -1 comes from valueChanged when the list loses its selection; the combos then keep
        // showing the previous option.
        if (index == -1) {
            return;
        }
        currentLabel = optionLabels[index];
        // An option with no stored label gets a default chosen by matching its display text,
        // case-insensitively, against OfficeLabels.OBJECT_TYPES entries 1 to 5; any other text
        // falls back to BUILT_IN_LABELS[2]. The default is written back so the option keeps it.
        if (currentLabel == null) {
            String itemName = optionModel.getElementAt(index).toString();
            if (itemName.equalsIgnoreCase(OfficeLabels.OBJECT_TYPES[1])) {
                currentLabel = OfficeLabels.BUILT_IN_LABELS[3];
            } else if (itemName.equalsIgnoreCase(OfficeLabels.OBJECT_TYPES[3])) {
                currentLabel = OfficeLabels.BUILT_IN_LABELS[0];
            } else if (itemName.equalsIgnoreCase(OfficeLabels.OBJECT_TYPES[2])) {
                currentLabel = OfficeLabels.BUILT_IN_LABELS[4];
            } else if (itemName.equalsIgnoreCase(OfficeLabels.OBJECT_TYPES[4])) {
                currentLabel = OfficeLabels.BUILT_IN_LABELS[1];
            } else if (itemName.equalsIgnoreCase(OfficeLabels.OBJECT_TYPES[5])) {
                currentLabel = OfficeLabels.BUILT_IN_LABELS[5];
            } else {
                currentLabel = OfficeLabels.BUILT_IN_LABELS[2];
            }
            optionLabels[index] = currentLabel;
        }
        labelCombo.setSelectedItem(currentLabel);
        // The label must be present in labelNames, otherwise indexOf gives -1 and get throws;
        // isFlagSet true on its flag word selects position 0, false selects 1.
        long flags = ((Long) labelIds.get(labelNames.indexOf(currentLabel))).longValue();
        positionIndex = (ChapterSettings.isFlagSet(flags)) ? 0 : 1;
        positionCombo.setSelectedIndex(positionIndex);
        // Editing is allowed only while the option is checked.
        setEditEnabled(optionList.isSelected(index));
    }

    /**
     * Enables or disables the edit controls of the selected option.
     * 启用或禁用选中项对应的编辑控件。
     *
     * @param enabled whether editing is enabled, 是否启用
     */
    private void setEditEnabled(boolean enabled) {
        // All four edit controls switch together; OK and Cancel are not touched.
        labelCombo.setEnabled(enabled);
        positionCombo.setEnabled(enabled);
        newLabelButton.setEnabled(enabled);
        renumberButton.setEnabled(enabled);
    }

    /**
     * Handles action events.
     * 处理动作事件。
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Walks the options from last to first, copying each checked state into initialFlags; an
        // unchecked option also loses its label, so loadLabel will assign the default again next
        // time.
        if (source == ok) { // 若点击了“确定”，存储数据并关闭窗口
            for (int i = optionNames.length; i > 0; i--) {
                if (optionList.isSelected(i - 1)) {
                    initialFlags[i - 1] = true;
                } else {
                    initialFlags[i - 1] = false;
                    optionLabels[i - 1] = null;
                }
            }
            // resultList is rebuilt in the same five-slot order it was read in, then sent with
            // codes 48 and 0 before the dialog closes.
            resultList.clear();
            resultList.add(0, labelNames);
            resultList.add(1, labelIds);
            resultList.add(2, initialFlags);
            resultList.add(3, optionLabels);
            resultList.add(4, optionNames);
            callback.sendCommand(resultList, 48, 0);
            close();
        } else if (source == newLabelButton) { // 新建标签
            // A null name means the naming dialog was dismissed; a name that is empty after
            // trimming is ignored too.
            String newLabelText = new NewTagDialog(this, true).getTagName();
            if (newLabelText == null) {
                return;
            }
            newLabelText = newLabelText.trim();
            if (newLabelText.length() > 0) {
                // Duplicate check is by exact text against the combo model, whose entries match
                // labelNames one to one.
                boolean newLabel = true;
                int labelCount = labelNames.size();
                for (int i = 0; i < labelCount; i++) {
                    if (((String) labelModel.getElementAt(i)).equals(newLabelText)) {
                        newLabel = false;
                        break;
                    }
                }
                if (newLabel) {
                    // Only a new name is sent to the host, with codes 48 and 35; createEntry
                    // receives whether position 0 is selected, so the new label starts with the
                    // position currently shown.
                    resultList.clear();
                    resultList.add(0, newLabelText);
                    callback.sendCommand(resultList, 48, 35);
                    long desiredFlags = ChapterSettings.createEntry(0,
                            positionIndex == 0, 0,
                            false, 0);
                    labelNames.add(newLabelText);
                    labelIds.add(new Long(desiredFlags));
                    // Syncing may move the new name, so its index is searched again and the combo
                    // gets it at that same index; e.g. if it lands at index 1 of 4,
                    // insertElementAt puts it at 1, keeping combo and vector indices aligned.
                    ChapterSettings.syncLists(labelNames, labelIds, true);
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
                // New and existing names both end up selected; selecting through the combo is what
                // lets the labelCombo branch record the label for the current option.
                currentLabel = newLabelText;
                labelCombo.setSelectedItem(currentLabel);
                cancel.setText("关闭");
                setButton(ok, cancel);
                ok.requestFocus();
            }
        } else if (source == renumberButton) { // 编号
            int labelIndex = labelCombo.getSelectedIndex();
            if (labelIndex == -1) {
                return;
            }
            String labelText = labelCombo.getSelectedItem().toString();
            // Numbering settings are looked up by the selected text, not by combo index. Confirmed
            // settings replace the label's flag word here only and reach the host with labelIds
            // when OK is pressed.
            long labelId = ((Long) labelIds.get(labelNames.indexOf(labelText))).longValue();
            ChapterNumberDialog chapterDialog = new ChapterNumberDialog(callback.getIMainControl(), this, labelId, true);
            if (chapterDialog.isConfirmed()) {
                long newLabelId = chapterDialog.getSettings();
                labelIds.set(labelNames.indexOf(labelText), newLabelId);
                setButton(ok, cancel);
                ok.requestFocus();
            }
        } else if (source == labelCombo) {
            if (labelCombo.getSelectedIndex() > -1) {
                // Records the chosen label against the option being edited, then shows that
                // label's stored position; setting the position combo can in turn run the
                // positionCombo branch below.
                currentLabel = labelCombo.getSelectedItem().toString();
                optionLabels[selectedIndex] = currentLabel;
                long labelFlags = ((Long) labelIds.get(labelNames.indexOf(currentLabel)))
                        .longValue();
                positionCombo.setSelectedIndex((ChapterSettings.isFlagSet(labelFlags)) ? 0 : 1);
            }
        } else if (source == positionCombo) {
            if (positionCombo.getSelectedIndex() > -1) {
                // The position is stored in the selected label's flag word through updateEntry, so
                // every option using that label sees the change.
                positionIndex = positionCombo.getSelectedIndex();
                String labelText = labelCombo.getSelectedItem().toString();
                int labelIndex = labelNames.indexOf(labelText);
                long labelId = ((Long) labelIds.get(labelIndex)).longValue();
                labelId = ChapterSettings.updateEntry(labelId, positionIndex);
                labelIds.set(labelIndex, new Long(labelId));
            }
        }
    }

    /**
     * Handles selection change events in the option list.
     * 处理选项列表的选项改变事件。
     */
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are skipped; only the settled selection reloads the
        // combos.
        if (!e.getValueIsAdjusting()) { // 选中项发生改变后，会触发此事件
            selectedIndex = optionList.getSelectedIndex();
            loadLabel(selectedIndex);
        }
    }

    /**
     * Handles key press events in the option list.
     * 处理选项列表的按键事件。
     */
    public void keyPressed(KeyEvent e) {
        // Space re-runs loadLabel for the current option, so the edit controls follow its checked
        // state.
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            loadLabel(selectedIndex);
        }
    }

    /**
     * Handles key typed events.
     * 处理字符输入事件。
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Handles key release events.
     * 处理按键释放事件。
     */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Handles mouse click events.
     * 处理鼠标点击事件。
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Handles mouse press events.
     * 处理鼠标按下事件。
     */
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            // A left press re-reads the checked state of the option last reported by valueChanged;
            // when that option is unchecked, focus goes back to the list.
            boolean selected = optionList.isSelected(selectedIndex);
            setEditEnabled(optionList.isSelected(selectedIndex));
            if (!selected) {
                setButton(ok, cancel);
                optionList.requestFocus();
            }
        }
    }

    /**
     * Handles mouse release events.
     * 处理鼠标释放事件。
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Handles mouse entered events.
     * 处理鼠标进入事件。
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Handles mouse exited events.
     * 处理鼠标离开事件。
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Releases listeners and cached references.
     * 释放监听器和缓存引用。
     */
    @Override
    protected void extraAction() {
        // Detaches every listener added in initComponents, then empties and drops the models.
        // labelNames and labelIds are the same vectors that arrived in resultList, so clearing
        // them empties those vectors for any other holder too.
        ok.removeActionListener(this);
        labelCombo.removeActionListener(this);
        positionCombo.removeActionListener(this);
        newLabelButton.removeActionListener(this);
        renumberButton.removeActionListener(this);
        optionList.removeListSelectionListener(this);
        optionList.removeKeyListener(this);
        optionList.removeMouseListener(this);
        labelModel.removeAllElements();
        labelModel = null;
        positionCombo = null;
        labelCombo = null;
        renumberButton = null;
        newLabelButton = null;
        selectedFlags = null;
        labelNames.clear();
        labelIds.clear();
        labelNames = null;
        labelIds = null;
        initialFlags = null;
        optionLabels = null;
        optionNames = null;
        optionModel.removeAllElements();
        optionModel = null;
        optionList = null;
        resultList = null;
        callback = null;
    }

}
