/*
 * Subclasses emo.ebeans.EButtonGroup and forwards each method unchanged to the superclass method
 * of the same name, so membership, the selected index and enabled state are handled there.
 */
package application.beans;

import javax.swing.JToggleButton;

/**
 * 产品源封EButtonGroup
 */
public class EButtonGroup extends emo.ebeans.EButtonGroup
{
    /**
     * 添加控件；
     */
    @Override
    public void add(JToggleButton button)
    {
        super.add(button);
    }
    
    /**
     * 设置选中的项；
     */
    @Override
    public void setSelectIndex(int index)
    {
        super.setSelectIndex(index);
    }
    
    /**
     * 返回选中的项；
     */
    @Override
    public int getSelectIndex()
    {
        return super.getSelectIndex();
    }
    
    /**
     * 设置可用;
     */
    @Override
    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
    }
    
    /**
     * Takes the dialog as a plain Object and hands it on with no type check here.
     */
    @Override
    public void setDialog(Object obj)
    {
        super.setDialog(obj);
    }
}
