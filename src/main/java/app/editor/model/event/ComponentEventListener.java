package app.editor.model.event;

import java.util.EventListener;

/**
 * 编辑事件的监听器：componentChanged 按事件类型把事件转给实现者以各自名称实现的方法。
 */
public interface ComponentEventListener extends EventListener
{
    default void componentChanged(ComponentEvent e)
    {
        if (e.getType() == ComponentEvent.INSERTED)
        {
            onTextInserted(e);
            textInserted(e);
        }
        else
        {
            onTextRemoved(e);
            textRemoved(e);
        }
    }

    default void onTextInserted(ComponentEvent e)
    {
    }

    default void textInserted(ComponentEvent e)
    {
    }

    default void onTextRemoved(ComponentEvent e)
    {
    }

    default void textRemoved(ComponentEvent e)
    {
    }
}
