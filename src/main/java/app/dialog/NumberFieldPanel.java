/*
 * A panel with one label and one text field per level triple, used inside the catalog option
 * dialog to edit each style's table of contents level. It writes straight into the levels array it
 * was given. Focus and commit events from each field run validateValue, which stores the parsed
 * level or a fallback in slot 3i+2. loadValues and resetDefaults move data between that array and
 * the fields. Errors found on focus are shown later through run, on the Swing event queue. The
 * owner must be a CatalogOptionDialog whose parent is an IndexDialog, because the code casts to
 * both.
 */
package app.dialog;

import emo.commonkit.DlgUtility;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.text.event.DocumentCore;
import app.ui.CommonMetrics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.SwingUtilities;

/**
 * 显示级别窗口内的面板。
 */
public class NumberFieldPanel extends EPanel implements
        ComponentEventListener, Runnable {

    private EDialog dialog;
    private ETextField[] edits;
    private String[] levels;
    /**
     * setMarkVisible clears this to hide the check marks while the style option is off.
     */
    private boolean paint = true;
    /**
     * This holds the error code (0, 1 or 2) from the last focus validation, and run reads it to
     * choose the message.
     */
    private int active = -1; // 当前获取焦点的输入框索引号

    /**
     * 构造函数。
     * @param labeWidth 标签宽度。
     * @param levels 各文本框已有的级别值。
     */
    public NumberFieldPanel(EDialog parent, int width, int height, int labeWidth,
            String[] levels) {

        super(16);
        setSize(width, height);
        this.dialog = parent;
        this.levels = levels;
        // Entries past the last whole triple get no row.
        final int num = levels.length / 3;

        ELabel label;
        edits = new ETextField[num];

        // The fields take the width of the dialog's level label and sit flush with the panel's
        // right edge.
        final int editWidth = labeWidth;
        final int x_left = UIConstants.DPIAdjust(30);
        final int rowHeight = CommonMetrics.ITEM_SPACING;

        for (int i = 0; i < num; i++) {
            label = new ELabel(levels[3 * i]);
            label.added(this, x_left, i * rowHeight);
            // The label shows the name at 3i, and the field starts with the chosen level at 3i+2.
            edits[i] = new ETextField(levels[3 * i + 2], editWidth);
            edits[i].added(this, width - editWidth, i * rowHeight);
            // Listening on each field's document core routes its focus and commit events to
            // onFocusGained and onValueCommit.
            edits[i].getDocumentCore().addComponentEventListener(this);
        }
    }

    /**
     * 覆盖绘行方法，绘制“√”字型标记。
     */
    @Override
    public void paint(Graphics g) {

        super.paint(g);
        // When the marks are hidden, only the normal painting is done.
        if (!paint) {
            return;
        }
        final int rowHeight = CommonMetrics.ITEM_SPACING;
        g.setColor(Color.black);

        final int x1 = UIConstants.DPIAdjust(6); // “短 ”的右端点
        final int x2 = UIConstants.DPIAdjust(12); // “长 ”的右端点
        for (int i = 0; i < edits.length; i++) {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setStroke(new BasicStroke(UIConstants.DPIAdjust(2f)));

            // Only rows with non-blank text are marked, with y = i * rowHeight. The mark is a
            // short stroke at x1 from y+7 down to y+11, then a longer one up to (x2, y+6).
            if (edits[i].getText().trim().length() > 0) {
                g2d.drawLine(x1, i * rowHeight + UIConstants.DPIAdjust(7), x1, i
                        * rowHeight + UIConstants.DPIAdjust(11));
                g2d.drawLine(x1, i * rowHeight + UIConstants.DPIAdjust(11), x2, i
                        * rowHeight + UIConstants.DPIAdjust(6));
            }
        }
    }

    public void onEnter(ComponentEvent evt) {

    }

    public void onExit(ComponentEvent evt) {

    }

    /**
     * 获取焦点时的操作。
     */
    public void onFocusGained(ComponentEvent evt) {

        DocumentCore dc = evt.getDocumentCore();
        int selected = 0; // 选中的编辑框索引号

        // This finds the field whose document core raised the event. If none matches, row 0 is
        // used.
        for (int i = 0; i < edits.length; i++) {
            if (edits[i].getDocumentCore() == dc) {
                selected = i;
                break;
            }
        }
        // validate is true, so no fallback is looked up and a bad value empties the slot.
        // evenSetNull is false, so no message is shown here.
        active = validateValue(edits[selected], selected, true, false);

        // Indexes above 8 mean the tenth row or later. Focusing such a row unchecks and locks the
        // outline option in the owning dialog.
        if (selected > 8) {
            ((CatalogOptionDialog) dialog).getOutlineCheck().setSelected(false);
            ((CatalogOptionDialog) dialog).getOutlineCheck().setEnabled(false);
        }

        repaint();
        // Any message is deferred to run through invokeLater instead of being shown inside the
        // focus event.
        if (active > 0) {
            SwingUtilities.invokeLater(this);
        }
    }

    public void onValueCommit(ComponentEvent evt) {

        DocumentCore dc = evt.getDocumentCore();
        int selected = 0; // 值发生变化的编辑框索引号

        for (int i = 0; i < edits.length; i++) {
            if (edits[i].getDocumentCore() == dc) {
                selected = i;
                break;
            }
        }
        // A commit validates with the message shown at once, and the returned error code is not
        // kept.
        validateValue(edits[selected], selected, true, true);
        repaint();
    }

    /**
     * Returns 0 when the slot received a valid value from 1 to 9 or the text was empty. Returns 1
     * for an out-of-range number and 2 for text that does not parse. evenSetNull decides whether
     * the message is shown immediately.
     */
    private int validateValue(ETextField edit, int index, boolean validate,
            boolean evenSetNull) {

        String text = edit.getText();
        int error = 0; // 是否在结合范围验证时出错，1为大小出错，2为类型出错
        int outline = -1; // 大纲级别
        // This runs only when validate is false. It reads the level spinner of the owner's parent
        // as the outline level. outline stays -1 if there is no spinner, and is set to -1 if the
        // text is not a number.
        if (!validate) {
            ESpinner spinner = ((IndexDialog) dialog.getParent()).tocPanel.getLevelSpinner();
            String text2;
            if (spinner != null) {
                text2 = spinner.getEditor().getText();

                int n;
                try {
                    n = Integer.parseInt(text2);
                } catch (NumberFormatException e) {
                    n = -1;
                }
                outline = n;
            }
        }
        String defaultValue = ""; // 当用户输入有错时，自动设为的默认值，为空表示不强求

        // The fallback is the triple's original level when it parses and does not exceed the
        // outline level. For example, with the spinner at 3, an original level of 2 gives "2",
        // while an original level of 5 gives "".
        if (!validate && outline != -1) {
            int n1 = -1;
            try {
                n1 = Integer.parseInt(levels[3 * index + 1]);
            } catch (NumberFormatException nfe) {
            }
            if (n1 != -1 && n1 <= outline) {
                defaultValue = String.valueOf(n1);
            }
        }

        // The length is checked before trimming, so text made only of spaces goes on to parsing,
        // fails, and returns 2.
        if (text.length() > 0) {

            int n;
            try {
                n = Integer.parseInt(text.trim());
                // 有效范围为1到9
                if (n <= 0 || n >= 10) {
                    if (evenSetNull) {
                        MessageBox.showFormattedMessage(dialog, "w10275", DlgUtility.formatRange(1, 9), "");
                    }
                    levels[3 * index + 2] = defaultValue;
                    error = 1;
                } else {
                    // Valid input is stored in normalised form, so " 07" becomes "7".
                    levels[3 * index + 2] = String.valueOf(n);
                }
            } catch (NumberFormatException nfe) {
                if (evenSetNull) {
                    MessageBox.showMessage(dialog, "w10085");
                }
                levels[3 * index + 2] = defaultValue;
                error = 2;
            }
        } else {
            levels[3 * index + 2] = defaultValue;
        }

        return error;
    }

    /**
     * 验证所有输入框信息，依次判断输入框中是否输入了数值（为空可通过）、是否是1到9的数字。当遇到不符的情况，
     * 弹出消息框提示并停止验证。
     */
    void validateAll() {

        for (int i = 0; i < edits.length; i++) {
            if (edits[i].getText().length() > 0) {
                // validate is false here, so a bad value falls back to the original level when the
                // outline spinner allows it.
                if (validateValue(edits[i], i, false, true) != 0) {
                    break;
                }
            }
        }
    }

    /**
     * 重新加载各文本框的值。
     */
    void loadValues() {

        // Every field is overwritten from its slot, which discards any text not yet written back
        // by validateValue.
        for (int i = 0; i < levels.length / 3; i++) {
            edits[i].setText(levels[3 * i + 2]);
        }

    }

    /**
     * 重置为默认大纲级别的按钮要调用的事件。
     */
    void resetDefaults() {

        // With four rows, the fields and slots become "1", "2", "3" and "". Every row from the
        // fourth on is cleared.
        for (int i = 0; i < levels.length / 3; i++) {
            String value;
            if (i == 0) {
                value = String.valueOf(1);
            } else if (i == 1) {
                value = String.valueOf(2);
            } else if (i == 2) {
                value = String.valueOf(3);
            } else {
                value = "";
            }
            edits[i].setText(value);
            levels[3 * i + 2] = value;
        }
        this.repaint();
    }

    /**
     * 取挡前输入框内的内容组成的目录级别属性集合。
     */
    String[] getValues() {
        // This returns the live array, which the dialog then keeps as its entries.
        return levels;
    }

    void setMarkVisible(boolean visible) {
        paint = visible;
    }

    /**
     * 获得焦点事件触发。
     */
    public void run() {

        // The message is chosen from the error code stored by onFocusGained.
        if (active == 1) {
            MessageBox.showFormattedMessage(dialog, "w10275", DlgUtility.formatRange(1, 9), "");
        } else if (active == 2) {
            MessageBox.showMessage(dialog, "w10085");
        }

    }

    /**
     * 资源回收。
     *
     */
    void release() {
        // The panel is detached from each field's document core before the arrays are dropped, and
        // after that no other method of the panel may be called.
        for (int i = 0; i < edits.length; i++) {
            edits[i].getDocumentCore().removeComponentEventListener(this);
            edits[i] = null;
        }
        edits = null;
        levels = null;
    }
}
