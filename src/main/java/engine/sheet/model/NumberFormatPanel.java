package engine.sheet.model;

import javax.swing.text.JTextComponent;

/**
 * 单元格格式对话框的数字页：数字格式的类别（11 为自定义）和格式代码。
 */
public interface NumberFormatPanel {
    /** 第一次显示时按单元格现在的格式设置各控件。 */
    void load();

    int getCategory();

    /** 自定义类别：取输入的格式代码。 */
    void applyCustomFormat();

    /** 按各控件算出格式代码（getFormat）。 */
    void commit();

    String getFormat();

    /** 自定义格式代码的输入框。 */
    JTextComponent getCustomFormatField();
}
