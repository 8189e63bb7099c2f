/*
 * Subclasses emo.ebeans.EMenuItem, and each constructor forwards its text, nemo, icon or size
 * arguments unchanged to the superclass.
 */
package application.beans;

import javax.swing.Icon;

/**
 * 产品源封EMenuItem类
 */
public class EMenuItem extends emo.ebeans.EMenuItem
{
    public EMenuItem()
    {
    }
    
    public EMenuItem(String text)
    {
        super(text);
    }
    
    public EMenuItem(String text, char nemo)
    {
        super(text, nemo);
    }
    
    public EMenuItem(String text, Icon icon)
    {
        super(text, icon);
    }
    
    /**
     * nWidth and nHeight go straight to the superclass after text and icon.
     */
    public EMenuItem(String text, Icon icon, int nWidth, int nHeight)
    {
        super(text, icon, nWidth, nHeight);
    }
}
