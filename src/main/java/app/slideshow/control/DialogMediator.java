package app.slideshow.control;

import app.slideshow.document.CommandManager;
import app.slideshow.document.DocumentContext;

import emo.system.FocusPanel;

/**
 * 演示文稿窗口与对话框之间的中介：对话框经它找到演示文稿并交出设置。
 */
public class DialogMediator
{
    private final FocusPanel window;

    public DialogMediator(FocusPanel window)
    {
        this.window = window;
    }

    public DocumentContext getDocumentContext()
    {
        return (DocumentContext) window.document;
    }

    /** 把对话框的设置用到演示文稿上的命令管理器。 */
    public CommandManager getMediator()
    {
        return getDocumentContext().getController().getMediator();
    }
}
