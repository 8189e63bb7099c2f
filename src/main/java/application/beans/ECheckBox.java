/*
 * Subclasses emo.ebeans.ECheckBox so dialogs in this package use a local check box type. The
 * constructors reach the superclass constructors, and each override calls the same-named
 * superclass method with the same arguments, so selection, text, visibility, enabled state,
 * tooltip, mnemonic and colour are handled by emo.ebeans.ECheckBox.
 */
package application.beans;

import java.awt.Color;
import java.awt.Container;

/**
 * 产品源封ECheckBox
 */
public class ECheckBox extends emo.ebeans.ECheckBox
{
    /**
     * Uses the superclass no-argument constructor implicitly, unlike the String form, which goes
     * through the three-argument superclass constructor.
     */
    public ECheckBox()
    {
    }
    
    public ECheckBox(String title)
    {
        // Fills in the missing arguments: the box starts unselected and nemo is (char) 0. For
        // example, ECheckBox("Bold") calls super("Bold", false, (char) 0).
        super(title, false, (char) 0);
    }
    
    public ECheckBox(String title, boolean isSelected, char nemo)
    {
        super(title, isSelected, nemo);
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
    public void setMnemonic(int mnemonic)
    {
        super.setMnemonic(mnemonic);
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
