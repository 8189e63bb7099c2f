/*
 * Subclasses core.ui.list.PreviewPanel rather than an emo.ebeans type. It passes the list object,
 * and optionally the isAddBlank flag, to the superclass constructors, and forwards the three
 * selection methods unchanged.
 */
package application.beans;

import core.ui.list.PreviewPanel;

/**
 * 产品源类 EListData
 */
public class EListData extends PreviewPanel
{
    public EListData(Object list)
    {
        super(list);
    }
    
    public EListData(Object list, boolean isAddBlank)
    {
        super(list, isAddBlank);
    }
    
    /**
     * 是否选上
     */
    @Override
    public boolean isSelected()
    {
        return super.isSelected();
    }
    
    /**
     * 设置是否选上
     */
    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
    }
    
    /**
     * 改变当前的选择状态
     */
    @Override
    public void setOppositeSelected()
    {
        // Hands the toggle to the superclass method rather than combining isSelected and
        // setSelected here.
        super.setOppositeSelected();
    }
}
