/*
 * Subclasses emo.ebeans.EMenu and passes each constructor's arguments to the superclass.
 */
package application.beans;

import javax.swing.Icon;

/**
 * 产品源封EMenu类
 */
public class EMenu extends emo.ebeans.EMenu
{
    public EMenu()
    {
    }
    
    public EMenu(String text, char nemo)
    {
        super(text, nemo);
    }
    
    /**
     * Inserts 0 as the second superclass argument, between the text and the width and height.
     */
    public EMenu(String text, int nWidth, int nHeight)
    {
        super(text, 0, nWidth, nHeight);
    }
    
    public EMenu(String text, Icon icon, char nemo)
    {
        super(text, icon, nemo);
    }
}
