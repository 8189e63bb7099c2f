package application.beans;

import emo.ebeans.taskpane.ITaskPanel;

import javax.swing.JComponent;

/**
 * 为taskpane的定制面板提供的接口. 
 */
public interface ETaskPanel extends ITaskPanel
{
    /**
     * 返回要显示的组件. 
     * @return 一个组件
     */
    public JComponent getComponent();
    
    /**
     * 根据该面板的宽度, 返回这个面板建议的最小高度. 
     * @param width 面板显示宽度
     * @return 建议的高度
     */
    public int getMinHeight(int width);
    
    /**
     * 当被从tp中移除时, 会调用此方法. 
     */
    public void willBeRemoved();
    
    /**
     * 在被添加到tp中时, 会调用此方法. 
     */
    public void hasBeenAdded();
    
    /**
     * 处理id项的信息. 
     * @param id 信息项编号
     * @param value 信息
     * @return 处理结果
     */
    public Object checkInfo(int id, Object value);
}
