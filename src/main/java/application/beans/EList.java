package application.beans;

import java.awt.Container;
import java.util.Vector;

import javax.swing.ListModel;

/**
 * 产品源封EList类
 */
public class EList extends emo.ebeans.EList
{
    public EList(ListModel model)
    {
        super(model);
    }
    
    /**
     * width, height and flag go to emo.ebeans.EList unchanged. The Vector and ListModel forms do the same.
     */
    public EList(Object[] array, int width, int height, boolean flag)
    {
        super(array, width, height, flag);
    }
    
    public EList(Vector list, int width, int height, boolean flag)
    {
        super(list, width, height, flag);
    }
    
    public EList(ListModel model, int width, int height, boolean flag)
    {
        super(model, width, height, flag);
    }
    
    /**
     * 不允许双击，只允许单击
     */
    @Override
    public void disableDoubleClick()
    {
        super.disableDoubleClick();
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
     * 设置index选中与否； 0-length
     */
    @Override
    public void setSelected(boolean selected, int index)
    {
        // The arguments come in the order selected, then index. isSelected takes the index alone.
        super.setSelected(selected, index);
    }
    
    /**
     * 判断index选中与否； 0-length
     */
    @Override
    public boolean isSelected(int index)
    {
        return super.isSelected(index);
    }
    
    /**
     * 返回是否改变；
     */
    @Override
    public boolean isChanged()
    {
        // The result depends entirely on what emo.ebeans.EList tracks; nothing here records changes.
        return super.isChanged();
    }
    
    /**
     * 返回已选择的string数组
     */
    @Override
    public String[] getAllSelected()
    {
        return super.getAllSelected();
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
     * 设置选择项;
     */
    @Override
    public void setSelectedIndex(int index)
    {
        // This is separate from setSelected(boolean, int). Both only pass through to emo.ebeans.EList.
        super.setSelectedIndex(index);
    }
    
    /**
     * 获取选择项;
     */
    @Override
    public int getSelectedIndex()
    {
        return super.getSelectedIndex();
    }
}
