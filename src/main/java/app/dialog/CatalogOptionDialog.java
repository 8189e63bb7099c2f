/*
 * A modal dialog for choosing whether a table of contents is built from styles, from outline
 * levels, or from both, and for editing the level assigned to each style. The caller's level array
 * is read as consecutive triples: a style name, its original level, and its chosen level. A copy
 * of that array feeds a NumberFieldPanel inside a scroll pane, and the panel edits the
 * chosen-level slots in place. The options array is the caller's own array: the constructor forces
 * its first flag on, and OK writes both check boxes back into it. On OK, entries is replaced by
 * the panel's edited copy.
 */
package app.dialog;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;

import app.ui.CommonMetrics;
import app.ui.layout.LayoutSpacing;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 目录选项设置对话框。带有按样式和按大纲级别创建目录的勾选框，以及列出各样式及其目录级别的可编辑列表。
 */
public class CatalogOptionDialog extends EDialog implements
        ChangeListener, ActionListener {

    /**
     * The field is static, so the value that init returns for one instance is passed into init for
     * the next instance.
     */
    private static int initResult;
    private static final int dialogWidth = LayoutSpacing.LIST_WIDTH + CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_B;
    private static final int dialogHeight = 2 * CommonMetrics.ITEM_SPACING
            + 6 * CommonMetrics.ITEM_SPACING + 2 * CommonMetrics.ROW_SPACING_B
            + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;

    /**
     * This array is shared with the caller, so changes to it are visible outside the dialog as
     * soon as they are made.
     */
    private boolean[] options; // 选项配置数组，0为使用样式，1为使用大纲

    private NumberFieldPanel levelPanel;
    private ECheckBox styleCheck;
    private JScrollPane scrollPane;
    private EButton resetButton;
    private ECheckBox outlineCheck;
    private ELabel levelLabel;
    private ELabel styleLabel;
    /**
     * Row i uses the name at 3i, the original level at 3i+1 and the chosen level at 3i+2.
     */
    private String[] entries; // 各样式、级别对数据数组

    /**
     * 构造函数。
     * @param parent 父窗口。
     * @param levels 目录各层级数据。
     * @param options 选项设置数据。
     */
    public CatalogOptionDialog(EDialog parent, String[] levels, boolean[] options) {

        super(parent, true);
        this.setTitle("目录选项");
        this.entries = levels;
        this.options = options;
        // This write goes straight into the caller's array, so it remains even if OK is never
        // pressed.
        options[0] = true; // 默认按样式
        // buildControls runs before init and show, so every control is already on the panel when
        // the dialog is sized and displayed.
        buildControls();
        initResult = this.init(initResult, dialogWidth, dialogHeight);
        show();
    }

    /**
     * 面板中的控件。
     */
    private void buildControls() {

        // Alt+L is registered here and handled in checkKey.
        register(KeyEvent.VK_L, KeyEvent.ALT_MASK, false);

        ELabel label = new ELabel("目录建自:");
        label.added(panel, 0, 0);

        styleCheck = new ECheckBox("样式(S)", options[0], 'S', this);
        styleCheck.added(panel, 0, label.getY() + label.getHeight());

        styleLabel = new ELabel("有效样式:");
        styleLabel.added(panel, CommonMetrics.ROW_SPACING_B, styleCheck.getY() + styleCheck.getHeight());

        levelLabel = new ELabel("目录级别(L):", 'L');
        levelLabel.added(panel,
                dialogWidth - levelLabel.getPreferredSize().width - CommonMetrics.ITEM_SPACING,
                styleLabel.getY());

        // The panel edits this copy, so the caller's array keeps its values. Only OK swaps entries
        // for the edited copy.
        String[] values = new String[entries.length];
        System.arraycopy(entries, 0, values, 0, entries.length);
        // There is one row per triple, each ITEM_SPACING high. For example, 30 entries give 10
        // rows and a panel 10 * ITEM_SPACING tall. The scroll pane is only about six rows high and
        // scrolls the rest.
        levelPanel = new NumberFieldPanel(this, LayoutSpacing.LIST_WIDTH - CommonMetrics.MIN_BORDER,
                entries.length / 3 * CommonMetrics.ITEM_SPACING,
                levelLabel.getPreferredSize().width, values);
        levelPanel.setPreferredSize(new Dimension(
                LayoutSpacing.LIST_WIDTH - CommonMetrics.MIN_BORDER,
                entries.length / 3 * CommonMetrics.ITEM_SPACING));
        scrollPane = EBeanUtilities.getPane(levelPanel, 16);
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        // The list is enabled only while the style option is checked, and that option was just
        // forced on.
        scrollPane.setEnabled(styleCheck.isSelected());

        EBeanUtilities.added(scrollPane, panel, CommonMetrics.ROW_SPACING_B, 3 * CommonMetrics.ITEM_SPACING,
                LayoutSpacing.LIST_WIDTH + CommonMetrics.ITEM_SPACING,
                6 * CommonMetrics.ITEM_SPACING + 2);

        outlineCheck = new ECheckBox("大纲级别(O)", options[1], 'O', this);
        outlineCheck.added(panel, 0, scrollPane.getY() + scrollPane.getHeight());

        // 自第9项起，若有已设级别与原级别不一致，则禁用大纲级别勾选框
        boolean flag = true;
        // The loop starts at index 24, the first slot of the ninth triple, and visits every later
        // triple. A non-empty chosen level that differs from the original level after trimming
        // clears the flag. With 30 entries, i takes the values 24 and 27.
        for (int i = 24; i < entries.length; i += 3) {
            if (entries[i + 2].length() > 0
                    && !entries[i + 1].trim().equals(entries[i + 2].trim())) {
                flag = false;
            }
        }
        // If any such triple exists, the outline option is unchecked and locked. Otherwise it
        // takes the caller's setting.
        if (!flag) {
            outlineCheck.setSelected(false);
            outlineCheck.setEnabled(false);
        } else {
            outlineCheck.setSelected(options[1]);
        }

        resetButton = new EButton("重新设置(R)", 'R');
        ELabel resetLabel = new ELabel(resetButton.getText());
        // The reset button is as wide as a label with the same text plus LINE_OFFSET padding on
        // each side.
        int resetWidth = 2 * CommonMetrics.LINE_OFFSET + resetLabel.getPreferredSize().width;
        Object icon = null;
        resetButton.added(panel, 0, dialogHeight - CommonMetrics.ICON_SIZE_SMALL, resetWidth, this);
        ok = new EButton("确定", panel, dialogWidth - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE
                - CommonMetrics.THIN_BORDER, dialogHeight - CommonMetrics.ICON_SIZE_SMALL,
                this);
        cancel = new EButton("取消", panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE,
                dialogHeight - CommonMetrics.ICON_SIZE_SMALL, this);

        registerListeners();
    }

    /**
     * 注册与控件相关联的监听事件。
     */
    private void registerListeners() {

        // Listening on the viewport means every scroll calls stateChanged, which reloads the field
        // text from the level array.
        scrollPane.getViewport().addChangeListener(this);
        resetButton.addActionListener(this);
        ok.addActionListener(this);
        styleCheck.addActionListener(this);
        cancel.addActionListener(this);
    }

    /**
     * 动作事件接口的实现。
     */
    public void actionPerformed(ActionEvent evt) {

        Object src = evt.getSource();
        // Reset restores the panel defaults, re-enables the style option and its rows, and unlocks
        // the outline option. This undoes the lock set in buildControls or set by focusing a late
        // row.
        if (src == resetButton) {
            levelPanel.resetDefaults();
            styleCheck.setSelected(true);
            scrollPane.getComponent(1).setEnabled(styleCheck.isSelected());

            int size = levelPanel.getComponentCount();
            if (styleCheck.isSelected()) {
                for (int i = 0; i < size; i++) {
                    levelPanel.getComponent(i).setEnabled(styleCheck.isSelected());
                }
            }
            outlineCheck.setSelected(true);
            outlineCheck.setEnabled(true);
        } else if (src == ok) {
            // validateAll runs before getValues, so the array taken as entries has been checked up
            // to the first bad field, and that field's slot has been reset to its fallback.
            levelPanel.validateAll();
            entries = levelPanel.getValues();
            options[0] = styleCheck.isSelected();
            options[1] = outlineCheck.isSelected();
            close();
        } else if (src == styleCheck) {
            // Toggling the style option enables or disables, as one unit, the scroll pane, its
            // second child, the panel and every field, and shows or hides the check marks to
            // match.
            scrollPane.setEnabled(styleCheck.isSelected());
            scrollPane.getComponent(1).setEnabled(styleCheck.isSelected());
            levelPanel.setEnabled(styleCheck.isSelected());
            int size = levelPanel.getComponentCount();
            for (int i = 0; i < size; i++) {
                levelPanel.getComponent(i).setEnabled(styleCheck.isSelected());
            }
            levelPanel.setMarkVisible(styleCheck.isSelected());
            levelPanel.repaint();
        }
    }

    /**
     * 更改事件接口的实现。
     */
    public void stateChanged(ChangeEvent evt) {

        // Only viewport changes are handled. Scrolling reloads the text from the level array and
        // repaints so the marks stay in step.
        if (evt.getSource() == scrollPane.getViewport()) {
            levelPanel.loadValues();
            this.repaint();
        }
    }

    /**
     * 覆盖按键处理方法，添加快捷键Alt+L，可使移动焦点到显示级别输入框。
     */
    @Override
    public boolean checkKey(KeyEvent e) {

        int mod = e.getModifiers();
        // The modifiers must equal ALT_MASK exactly, so a combination such as Alt+Shift+L does not
        // match. In every case the key is still passed on to the inherited handler.
        if (mod == (KeyEvent.ALT_MASK) && e.getKeyCode() == KeyEvent.VK_L) {
            scrollPane.getVerticalScrollBar().requestFocus();
        }
        return super.checkKey(e);
    }

    /**
     * NumberFieldPanel uses this to uncheck and lock the outline option when the tenth row or a
     * later one gains focus.
     */
    ECheckBox getOutlineCheck() {
        return outlineCheck;
    }

    /**
     * 获取对话框内的各层级数据。
     */
    String[] getEntries() {
        return this.entries;
    }

    /**
     * This returns the caller's own array, which holds the check box states written on OK.
     */
    boolean[] getOptions() {
        return this.options;
    }

    /**
     * 关闭时回收本对话框资源，移除事件监听器并置空引用。
     */
    @Override
    protected void extraAction() {

        // After this method runs, the panel and several controls are null and the panel's arrays
        // are released, so no handler that touches them may run again.
        styleCheck.removeChangeListener(this);
        scrollPane.getViewport().removeChangeListener(this);
        resetButton.removeActionListener(this);
        ok.removeActionListener(this);
        styleCheck = null;
        scrollPane = null;
        resetButton = null;
        levelPanel.release();
        levelPanel = null;
    }
}
