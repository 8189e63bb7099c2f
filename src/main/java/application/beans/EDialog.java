/*
 * Subclasses emo.ebeans.EDialog so dialogs in this package share one local base type. The
 * constructors pass the owner Frame or Dialog, the modal flag and an optional LayoutManager to the
 * superclass. The other methods forward to the superclass for init, show, close, panel creation,
 * the OK/cancel buttons and default focus. getContainer is the exception: it returns the inherited
 * panel field itself.
 */
package application.beans;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * 产品源封EDialog类
 */
public class EDialog extends emo.ebeans.EDialog
{
    public EDialog(Frame frame, boolean modal)
    {
        super(frame, modal);
    }
    
    public EDialog(Dialog dlg, boolean modal, LayoutManager layoutMgr)
    {
        super(dlg, modal, layoutMgr);
    }
    
    public EDialog(Dialog dlg, boolean modal)
    {
        super(dlg, modal);
    }
    
    /**
     * Protected, so only subclasses and classes in this package can pick a LayoutManager when the
     * owner is a Frame. The Dialog-owned form with a LayoutManager is public.
     */
    protected EDialog(Frame frame, boolean modal, LayoutManager layoutMgr)
    {
        super(frame, modal, layoutMgr);
    }
    
    /**
     * 初始化对话框；
     */
    @Override
    public int init(int x, int y, int closeButton)
    {
        // Returns the int produced by the superclass init; nothing here reads it.
        return super.init(x, y, closeButton);
    }
    
    /**
     * 调用本方法以后对话框会显示出来
     */
    @Override
    public void show()
    {
        super.show();
    }
    
    /**
     * 调用本方法以后对话框会消失
     */
    @Override
    public void close()
    {
        super.close();
    }
    
    /**
     * 对话框中创建一个panel
     */
    @Override
    public void setPanel(int x, int y, boolean hasButton)
    {
        super.setPanel(x, y, hasButton);
    }
    
    /**
     * 返回对话框中放置控件的panel
     */
    public JPanel getContainer()
    {
        // Reads the inherited panel field directly rather than calling a superclass method, so it
        // returns whatever object that field holds at the time of the call.
        return panel;
    }
    
    /**
     * 设置确定 取消 按钮
     */
    public void setButton(EButton btnOk, EButton btnCancel)
    {
        // Accepts only this package's EButton, which extends emo.ebeans.EButton, and passes both
        // buttons to the superclass.
        super.setButton(btnOk, btnCancel);
    }
    
    /**
     * 设置默认获焦控件
     */
    @Override
    public void setDefaultFocus(Component object)
    {
        super.setDefaultFocus(object);
    }
}
