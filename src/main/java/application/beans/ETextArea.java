package application.beans;

import java.awt.Color;
import java.awt.Container;

/**
 * 产品源封ETextArea类
 */
public class ETextArea extends emo.ebeans.ETextArea
{
    public ETextArea()
    {
        // This passes null text, -1 for both maxword and maxline, and false for suspend.
        super(null, -1, -1, false);
    }
    
    /**
     * 构造函数
     * @param maxword 最大字数
     * @param maxline 最大列数
     */
    public ETextArea(int maxword, int maxline)
    {
        // The text is null and suspend is false. Only the two limits come from the caller.
        super(null, maxword, maxline, false);
    }
    
    /**
     * 构造函数
     * @param maxword 最大字数
     * @param maxline 最大列数
     * @param suspend 是否可暂停
     */
    public ETextArea(int maxword, int maxline, boolean suspend)
    {
        super(null, maxword, maxline, suspend);
    }

    /**
     * 
     * @param text
     * @param maxword 最大字数
     * @param maxline 最大列数
     * @param suspend 是否可暂停
     */
    public ETextArea(String text, int maxword, int maxline, boolean suspend)
    {
        super(text, maxword, maxline, suspend);
    }
    
    /**
     * 构造函数
     * @param text 内容
     * @param comp 父组件
     * @param x 位置x 左上角
     * @param y 位置y 左上角
     * @param nWidth 指定宽度
     * @param nHeight 指定高度
     */
    public ETextArea(String text, Container comp, int x, int y, int nWidth, int nHeight)
    {
        // The text, parent and bounds go to the superclass unchanged. Placement happens there, not
        // here.
        super(text, comp, x, y, nWidth, nHeight);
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
    
    /**
     * 得到指定位置所在的实际偏移
     */
    public long getAreaOffset(long pos)
    {
        // pos is converted through the layout model that getLayoutModel returns on each call. The
        // result is that model's area offset.
        return super.getLayoutModel().toAreaOffset( pos );
    }
    
    /**
     * 在指定的位置插入字符串
     */
    public void insertString(long pos, String ins)
    {
        // insertText always gets null as its third argument.
        super.insertText(pos, ins, null);
    }
    
    /**
     * 光标移动位置
     */
    public void setOffset(long offset)
    {
        // If the editor has no caret control, this call does nothing and the offset is dropped.
        if( getTextEditor().getCaretControl() != null )
        {
            getTextEditor().getCaretControl().moveCaret( offset );
        }
    }
}
