/*
 * Subclasses emo.ebeans.ELabel so dialogs in this package use a local label type. Most overrides
 * call the same-named superclass method with the same arguments. setLabelFor is the exception, as
 * noted at that method. Text, visibility, enabled state, tooltip, mnemonic and colour are handled
 * by emo.ebeans.ELabel.
 */
package application.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Icon;

/**
 * 产品源封ELabel类
 */
public class ELabel extends emo.ebeans.ELabel
{
    public ELabel()
    {
        // Goes through the String constructor here rather than through the superclass no-argument
        // constructor, so every ELabel is built from a title.
        this("");
    }
    
    public ELabel(Icon icon)
    {
        super(icon);
    }
    
    public ELabel(String title)
    {
        super(title);
    }
    
    public ELabel(String title, char nemo)
    {
        super(title, nemo);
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
     * 设置此label关联的控件
     */
    @Override
    public void setLabelFor(Component component)
    {
        // Routes to the superclass's labelFor rather than its setLabelFor, so linking a label to a
        // component goes through that method.
        super.labelFor(component);
    }
    
    /**
     * 设置显示文本
     */
    @Override
    public void setText(String text)
    {
        super.setText(text);
    }
    
    /**
     * 获取显示文本
     */
    @Override
    public String getText()
    {
        return super.getText();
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
     * 设置助记符;
     */
    @Override
    public void setMnemonic(char mnemonic)
    {
        // Takes a char here, while the button, check box and radio button classes in this package
        // take an int mnemonic.
        super.setMnemonic(mnemonic);
    }
    
    /**
     * label文字颜色
     */
    @Override
    public void setForeground(Color foreground)
    {
        super.setForeground(foreground);
    }
    
    /**
     * label文字颜色
     */
    @Override
    public Color getForeground()
    {
        return super.getForeground();
    }
}
