package app.ui.options;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.EList;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;

/**
 * 显示一段说明文字（如字体的名称、字号、字形）的按钮，放在一个带标题的面板中，说明列表中选定项的设置。
 */
public class TitledButton extends EButton {
    private EList list;

    private EPanel panel;

    public TitledButton(String text, char mnemonic, EPanel parent, int x, int y, int width, EDialog dialog) {
        super(text, mnemonic, parent, x, y, width, dialog);
        setHorizontalAlignment(LEFT);
    }

    /** 按钮说明的列表。 */
    public void setList(EList list) {
        this.list = list;
    }

    /** 按钮所在的面板。 */
    public void setPanel(EPanel panel) {
        this.panel = panel;
    }

    /** 把标题标签 label 放到 parent 的 (x, y) 处，它的助记键按下本按钮。 */
    public void addWithLabel(EPanel parent, int x, int y, ELabel label, int labelWidth, EDialog dialog) {
        label.setLabelFor(this);
        EBeanUtilities.added(label, parent, x, y, labelWidth, 0);
    }
}
