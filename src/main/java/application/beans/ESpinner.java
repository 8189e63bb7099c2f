/*
 * Subclasses emo.ebeans.ESpinner for numeric input in this package's dialogs. The int constructor
 * builds the spinner and then applies setLimit for its range. The double constructor passes its
 * arguments straight through. The other methods forward to the superclass, except setEditorLimit,
 * which calls the inherited editor field, and getSpninnerEditor, which exposes the superclass
 * editor.
 */
package application.beans;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/**
 * 产品源封ESpinner类
 */
public class ESpinner extends emo.ebeans.ESpinner
{
    public ESpinner(int defaultValue, int maxValue, int minValue)
    {
        // Steps by 1 at the standard width, with no decimals, mask or listener, between the bounds.
        super(defaultValue, 1, 0, 0, null, null);
        // Takes maxValue before minValue but passes them to setLimit in min, max order, with
        // isBorder true, notify false, and defaultValue in the parameter named valueGap.
        // ESpinner(5, 10, 0) calls setLimit(0, 10, true, false, 5).
        setLimit(minValue, maxValue, true, false, defaultValue);
    }
    
    public ESpinner(double defaultValue, double maxValue, int valueGap, int maxDigit, String mask, ChangeListener listener)
    {
        // Passes all six arguments unchanged; no setLimit call is made here.
        super(defaultValue, maxValue, valueGap, maxDigit, mask, listener);
    }
    
    /**
     * 设置上下限；
     */
    @Override
    public void setLimit(double start, double end, boolean isBorder, boolean notify, double valueGap)
    {
        super.setLimit(start, end, isBorder, notify, valueGap);
    }
    
    @Override
    public void enableCheck()
    {
        super.enableCheck();
    }
    
    /**
     * 获取数值；
     */
    @Override
    public double getValue()
    {
        return super.getValue();
    }
    
    /**
     * 获取数值；
     */
    @Override
    public double getValue(boolean isGet)
    {
        return super.getValue(isGet);
    }
    
    /**
     * 设置数值；
     */
    @Override
    public void setValue(double val)
    {
        super.setValue(val);
    }
    
    /**
     * 获取编辑框字符串；
     */
    @Override
    public String getEditorValue()
    {
        return super.getEditorValue();
    }
    
    /**
     * 设置编辑框字符串；
     */
    @Override
    public void setEditorValue(String str)
    {
        super.setEditorValue(str);
    }
    
    /**
     * 是否为向上按钮；
     */
    @Override
    public boolean isUp()
    {
        return super.isUp();
    }
    
    /**
     * 选择全部内容；
     */
    @Override
    public void selectAll()
    {
        super.selectAll();
    }
    
    /**
     * 设置Editor内容时，字符上限；
     */
    @Override
    public void setEditorLimit(int limit)
    {
        // Sets the limit on the inherited editor field directly instead of calling the superclass
        // setEditorLimit.
        editor.setLimit(limit);
    }
    
    @Override
    public void addEditorFocusListener(FocusListener l)
    {
        super.addEditorFocusListener(l);
    }
    
    @Override
    public void removeEditorFocusListener(FocusListener l)
    {
        super.removeEditorFocusListener(l);
    }
    
    @Override
    public void addEditorKeyListener(KeyListener l)
    {
        super.addEditorKeyListener(l);
    }
    
    @Override
    public void removeEditorKeyListener(KeyListener l)
    {
        super.removeEditorKeyListener(l);
    }
    
    /**
     * 获取Spinner控件的编辑器（编辑框）
     */
    public JComponent getSpninnerEditor()
    {
        // Calls super.getEditor() under this name, so any override of getEditor in this class or a
        // subclass is bypassed.
        return super.getEditor();
    }
}
