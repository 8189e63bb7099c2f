/*
 * Subclasses emo.ebeans.EComboBox so dialogs in this package can use a local combo box type. The
 * constructors take items as an array, a Vector or a ComboBoxModel and pass them to the superclass
 * together with a column width. Each override calls the same-named superclass method unchanged, so
 * the list contents, selection and display state are handled by emo.ebeans.EComboBox.
 */
package application.beans;

import java.awt.Color;
import java.awt.Container;
import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * 产品源封EComboBox类
 */
public class EComboBox extends emo.ebeans.EComboBox
{
    public EComboBox()
    {
    }
    
    public EComboBox(int columnWidth)
    {
        super(columnWidth);
    }
    
    /**
     * When no width is given, the array and Vector forms pass 100 as columnWidth. The no-argument
     * and int-only forms leave item setup to the superclass.
     */
    public EComboBox(Object[] array)
    {
        super(array, 100);
    }
    
    public EComboBox(Object[] array, int columnWidth)
    {
        super(array, columnWidth);
    }
    
    public EComboBox(Object[] array, int columnWidth, String tip)
    {
        super(array, columnWidth, tip);
    }
    
    public EComboBox(Vector list)
    {
        super(list, 100);
    }
    
    public EComboBox(Vector list, int columnWidth)
    {
        super(list, columnWidth);
    }
    
    public EComboBox(ComboBoxModel model, int columnWidth)
    {
        super(model, columnWidth);
    }
    
    /**
     * 添加到容器中，并关联标签
     */
    public void added(Container comp, int x, int y, ELabel label, int index, EDialog dlg)
    {
        // Places the box in comp at x, y and hands label, index and dlg to the superclass
        // unchanged. label and dlg are this package's ELabel and EDialog, which extend the
        // emo.ebeans types of the same names.
        super.added(comp, x, y, label, index, dlg);
    }
    
    /**
     * 添加到容器中
     */
    @Override
    public void added(Container comp, int x, int y)
    {
        super.added(comp, x, y);
    }
    
    /**
     * 设置可见/不可见
     */
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }
    
    /**
     * 返回是否可见;
     */
    @Override
    public boolean isVisible()
    {
        return super.isVisible();
    }
    
    /**
     * 设置可用
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
    }
    
    /**
     * 返回是否可用;
     */
    @Override
    public boolean isEnabled()
    {
        return super.isEnabled();
    }
    
    /**
     * 设置提示
     */
    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
    }
    
    /**
     * 获取提示
     */
    @Override
    public String getToolTipText()
    {
        return super.getToolTipText();
    }
    
    /**
     * 文字颜色
     */
    @Override
    public void setForeground(Color foreground)
    {
        super.setForeground(foreground);
    }
    
    /**
     * 文字颜色
     */
    @Override
    public Color getForeground()
    {
        return super.getForeground();
    }
}
