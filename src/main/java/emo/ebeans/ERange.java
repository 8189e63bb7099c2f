package emo.ebeans;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * 单元格区域输入框：编辑框 editor 输入区域（如 Sheet1!$A$1:$B$5），右侧的折叠按钮把所在对话框收成只剩本框，
 * 以便在表格中选择区域，再按一次恢复。
 */
public class ERange extends JPanel {
    /** 单元格引用，如 A1、$B$2。 */
    private static final Pattern CELL = Pattern.compile("(?<![$\\w.])\\$?([A-Za-z]{1,3})\\$?(\\d+)(?![\\w(])");

    /** 编辑框。 */
    public final ETextField editor;

    private final BasicArrowButton button;

    private EDialog dialog;

    /** 为真时失去焦点时把引用改成绝对引用。 */
    private boolean absolute;

    /** 折叠前本框所在的容器和位置，以及对话框的内容和位置；未折叠时 home 为 null。 */
    private Container home, content;

    private Rectangle homeBounds, dialogBounds;

    /**
     * @param flags 区域类型标志，由单元格模型解析区域时使用
     */
    public ERange(String text, int width, int flags) {
        this(text, width, true);
    }

    /**
     * @param text 初始区域
     * @param width 宽度（含折叠按钮）
     * @param button 是否显示折叠按钮
     */
    public ERange(String text, int width, boolean button) {
        super(new BorderLayout());
        editor = new ETextField(text, 0);
        this.button = new BasicArrowButton(SwingConstants.NORTH);
        this.button.setPreferredSize(new Dimension(UIConstants.DPIAdjust(20), 0));
        this.button.setFocusable(false);
        this.button.addActionListener(e -> collapse());
        add(editor, BorderLayout.CENTER);
        if (button) {
            add(this.button, BorderLayout.EAST);
        }
        editor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent e) {
                if (absolute) {
                    Matcher m = CELL.matcher(editor.getText());
                    String s = m.replaceAll("\\$$1\\$$2");
                    if (!s.equals(editor.getText())) {
                        editor.setText(s);
                    }
                }
            }
        });
        setPreferredSize(new Dimension(width, UIConstants.DPIAdjust(22)));
        setSize(getPreferredSize());
    }

    /**
     * 连同标题标签一起放到容器中，见 ETextComponent.added；dialog 为折叠时收起的对话框。
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        ETextComponent.added(this, editor, parent, x, y, label, labelWidth, getPreferredSize().width,
            getPreferredSize().height, dialog);
        this.dialog = dialog;
    }

    public String getText() {
        return editor.getText();
    }

    public void setText(String text) {
        editor.setText(text);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editor.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    public void grabFocus() {
        editor.grabFocus();
    }

    /**
     * 设置标题标签：标签的助记键把焦点交给编辑框。
     */
    public void setTitleLabel(ELabel label) {
        editor.setTitleLabel(label);
    }

    /**
     * 设置所在对话框：折叠按钮收起它，标题标签的助记键登记到它。
     */
    public void setDialog(EDialog dialog) {
        this.dialog = dialog;
        editor.setDialog(dialog);
    }

    /**
     * 为真时，编辑框失去焦点时把其中的单元格引用改成绝对引用（A1 改为 $A$1）。
     */
    public void setAbsolute(boolean absolute) {
        this.absolute = absolute;
    }

    /** 折叠或恢复所在对话框。 */
    private void collapse() {
        if (dialog == null) {
            return;
        }
        if (home == null) {
            home = getParent();
            homeBounds = getBounds();
            content = dialog.getContentPane();
            dialogBounds = dialog.getBounds();
            JPanel only = new JPanel(new BorderLayout());
            only.add(this);
            dialog.setContentPane(only);
            dialog.pack();
            button.setDirection(SwingConstants.SOUTH);
        } else {
            home.add(this);
            setBounds(homeBounds);
            dialog.setContentPane(content);
            dialog.setBounds(dialogBounds);
            dialog.validate();
            home = null;
            button.setDirection(SwingConstants.NORTH);
        }
        editor.requestFocus();
    }

    /**
     * 输入的引用（emo.doors.CellAddress）；不是引用时为 null。
     */
    public Object getCellAddress() {
        return emo.doors.formula.ReferenceParser.parse(getText());
    }
}
