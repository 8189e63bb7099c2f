/*
 * Subclasses emo.ebeans.taskpane.ETPLabel for task-pane labels that show a title, a description
 * and an icon. The constructor passes these three to the superclass. Each override calls the
 * same-named superclass method with the same arguments, so text, visibility, enabled state,
 * tooltip, mnemonic and colour are handled there.
 */
package application.beans;

import java.awt.Color;

import javax.swing.Icon;

/**
 * EBeans中 taskpane的可定制标签. 
 */
public class ETPLabel extends emo.ebeans.taskpane.ETPLabel
{
    /**
     * EBeans中 taskpane的可定制的标签. 
     * @param title 标签主文本
     * @param description 描述
     * @param icon 图标
     */
    public ETPLabel(String title, String description, javax.swing.Icon icon)
    {
        // title, description and icon reach the superclass in that order; this class adds nothing
        // before or after the call.
        super(title, description, icon);
    }
    
    /**
     * 设置显示文本
     */
    @Override
    public void setText(String text)
    {
        // Sets text through the superclass; whether that is the title or the description is
        // decided there.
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
        // Takes an int mnemonic here, while ELabel's setMnemonic takes a char.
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
