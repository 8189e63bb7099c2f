package app.widget.align;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EDialog;
import emo.ebeans.ERadioButton;

import java.awt.Container;

import javax.swing.Icon;

/**
 * 图样按钮：一组中选一项的按钮，画的是选项的图样（由 AlignUi 画出），选项的文字在按钮下的标签中。
 */
public class AlignButton extends ERadioButton {
    /** 按钮在组中的序号，AlignUi 按它画图样。 */
    final int index;

    /** 图样中的文字是否自动换行（表格的对齐按钮）。 */
    boolean wrapMode;

    /** 图样的序号，-1 时按按钮的序号。 */
    int alignIcon = -1;

    public AlignButton(char mnemonic, boolean selected, int index) {
        super(null, selected, mnemonic >= ' ' ? mnemonic : 0);
        this.index = index;
        setFocusPainted(false);
    }

    /**
     * 放到容器的 (x, y) 处，大小为 width x height。
     */
    public void added(Container parent, int x, int y, int width, int height, EDialog dialog) {
        EBeanUtilities.added(this, parent, x, y, width, height);
    }

    /** 按钮组的名称（读屏软件读出）。 */
    @Override
    @SuppressWarnings("deprecation")
    public void setLabel(String label) {
        getAccessibleContext().setAccessibleDescription(label);
    }

    public void setGroupTitle(String title) {
        setLabel(title);
    }

    /** 选项的名称（按钮下的标签文字）。 */
    public void setLabelText(String text) {
        getAccessibleContext().setAccessibleName(text);
    }

    /** 图样中的图片。 */
    public void setImage(Icon icon) {
        setIcon(icon);
    }

    public void setButtonIcon(Icon icon) {
        setIcon(icon);
    }

    public void setWrapMode(boolean wrap) {
        wrapMode = wrap;
    }

    public void setAlignIcon(int icon) {
        alignIcon = icon;
    }
}
