package app.slideshow.document;

/**
 * 演示文稿的控制：执行命令的 CommandManager。
 */
public class SlideController
{
    private final CommandManager commands;

    SlideController(DocumentContext document)
    {
        commands = new CommandManager(document);
    }

    public CommandManager getCommandManager()
    {
        return commands;
    }
}
