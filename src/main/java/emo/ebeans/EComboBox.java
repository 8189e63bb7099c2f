package emo.ebeans;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * 下拉框，宽度由构造时给定，可带标题标签；可编辑时编辑框是 ETextField。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class EComboBox extends JComboBox {
    /** 模式位：下一次选择变化不发出 ActionEvent（如下拉列表已自行处理所选项）。 */
    private static final int QUIET = 4;

    /** 箭头按钮；不为 null 时 EComboBox.UI 用它。 */
    protected JButton button;

    private int mode;

    /** 编辑框（可编辑时显示），调用者直接读写它的文字。 */
    public final ETextField editor;

    public EComboBox() {
        this(new DefaultComboBoxModel(), 0);
    }

    public EComboBox(int width) {
        this(new DefaultComboBoxModel(), width);
    }

    public EComboBox(Object[] items, int width) {
        this(new DefaultComboBoxModel(items), width);
    }

    /**
     * @param tip 提示文字
     */
    public EComboBox(Object[] items, int width, String tip) {
        this(items, width);
        setToolTipText(tip);
    }

    public EComboBox(Vector items, int width) {
        this(new DefaultComboBoxModel(items), width);
    }

    /**
     * @param width 宽度，小于等于 0 取首选宽度
     */
    public EComboBox(ComboBoxModel model, int width) {
        super(model);
        setFont(UIConstants.FONT);
        editor = new ETextField();
        editor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 0));
        setEditor(editor);
        if (width > 0) {
            setPreferredSize(new Dimension(width, UIConstants.DPIAdjust(22)));
            setSize(getPreferredSize());
        }
    }

    /**
     * 放到容器的 (x, y) 处，大小为构造时的宽度和标准高度。
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, UIConstants.DPIAdjust(22));
    }

    /**
     * 连同标题标签一起放到容器中，见 ETextComponent.added；标签的助记键登记到所在对话框 dialog（可为 null）。
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        ETextComponent.added(this, this, parent, x, y, label, labelWidth, getPreferredSize().width,
            UIConstants.DPIAdjust(22), dialog);
    }

    /**
     * 所选项的文字；可编辑时为编辑框中的文字，没有时为空串。
     */
    public String getSelectedText() {
        Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
        return item == null ? "" : item.toString();
    }

    /**
     * 在可编辑的下拉框中显示不在列表中的文字（如带单位的数值）。
     */
    public void setToolbarItem(String text) {
        setSelectedItem(text);
    }

    /**
     * 设置模式：4 表示下一次选择变化不发出 ActionEvent。
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    protected void fireActionEvent() {
        if ((mode & QUIET) != 0) {
            mode &= ~QUIET;
            return;
        }
        // 在弹出列表中用鼠标选了一项：先关闭弹出列表，监听器收到的是已确定的选择
        if (picking && isPopupVisible()) {
            setPopupVisible(false);
        }
        super.fireActionEvent();
    }

    /** 在弹出列表上按下了鼠标，还没有松开。 */
    private boolean picking;

    @Override
    public void updateUI() {
        super.updateUI();
        Object popup = getUI().getAccessibleChild(this, 0);
        if (popup instanceof javax.swing.plaf.basic.ComboPopup) {
            ((javax.swing.plaf.basic.ComboPopup) popup).getList().addMouseListener(new java.awt.event.MouseAdapter() {
                public void mousePressed(java.awt.event.MouseEvent e) {
                    picking = true;
                }

                public void mouseReleased(java.awt.event.MouseEvent e) {
                    picking = false;
                }
            });
        }
    }

    /**
     * 新建箭头按钮。
     */
    protected JButton createButton() {
        return new BasicArrowButton(SwingConstants.SOUTH);
    }

    /**
     * 下拉框外观：箭头按钮取下拉框的 button（有时）。
     */
    public static class UI extends BasicComboBoxUI {
        protected JButton createArrowButton() {
            JButton b = comboBox instanceof EComboBox ? ((EComboBox) comboBox).button : null;
            return b != null ? b : super.createArrowButton();
        }
    }
}
