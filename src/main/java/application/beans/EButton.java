/*
 * Subclasses emo.ebeans.EButton so code in application.beans builds buttons from this package's
 * type. Each constructor passes its arguments unchanged to the matching superclass constructor.
 * Each override calls the same-named superclass method with the same arguments and returns its
 * result, so text, visibility, enabled state, tooltip, mnemonic and colour are all held and
 * handled by emo.ebeans.EButton. Instances of this type are what EDialog.setButton takes for its
 * OK and cancel pair.
 */
package application.beans;

import java.awt.Color;
import java.awt.Container;

import javax.swing.Icon;

/**
 * 产品源封EButton类
 */
public class EButton extends emo.ebeans.EButton
{
    /**
     * Relies on the implicit call to the superclass no-argument constructor, so the button starts
     * with whatever defaults that constructor sets.
     */
    public EButton()
    {
    }
    
    public EButton(String text)
    {
        super(text);
    }
    
    /**
     * nemo is passed on as a char, while setMnemonic below takes an int; both reach the superclass
     * unchanged.
     */
    public EButton(String text, char nemo)
    {
        super(text, nemo);
    }
    
    public EButton(String text, Icon icon)
    {
        super(text, icon);
    }
    
    public EButton(String text, Icon icon, char nemo)
    {
        super(text, icon, nemo);
    }
    
    public EButton(Icon icon, String tip)
    {
        super(icon, tip);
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
     * 设置按钮提示
     */
    @Override
    public void setToolTipText(String text)
    {
        super.setToolTipText(text);
    }
    
    /**
     * 获取按钮提示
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
