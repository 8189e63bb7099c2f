/*
 * Subclasses emo.ebeans.EPanel. The constructors forward the border title, gaps and optional
 * layout, and added forwards placement in a container.
 */
package application.beans;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * 产品源封EPanel类
 */
public class EPanel extends emo.ebeans.EPanel
{
    public EPanel()
    {
    }
    
    /**
     * colGap and rowGap reach the superclass unchanged.
     */
    public EPanel(String borderTitle, int colGap, int rowGap)
    {
        super(borderTitle, colGap, rowGap);
    }
    
    public EPanel(String borderTitle, int colGap, int rowGap, LayoutManager layoutMgr)
    {
        super(borderTitle, colGap, rowGap, layoutMgr);
    }
    
    /**
     * 添加到容器中
     */
    @Override
    public void added(Container comp, int x, int y)
    {
        super.added(comp, x, y);
    }
}
