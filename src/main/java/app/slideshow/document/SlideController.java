package app.slideshow.document;

import java.util.HashMap;
import java.util.Map;

/**
 * 演示文稿的控制：执行命令的 CommandManager、视图、编辑状态和撤销记录。
 */
public class SlideController implements app.slideshow.control.MainControl {
    private final DocumentContext document;

    private final CommandManager commands;

    private final EditState editState = new EditState();

    /** 模型在撤销记录中存下的状态，按“种类:编号”。 */
    private final Map<String, Object> history = new HashMap<String, Object>();

    SlideController(DocumentContext document) {
        this.document = document;
        commands = new CommandManager(document);
    }

    public CommandManager getCommandManager() {
        return commands;
    }

    /** 对话框把设置交给它来用到演示文稿上。 */
    public CommandManager getMediator() {
        return commands;
    }

    public SlideView getView() {
        return document.getView();
    }

    public EditState getEditState() {
        return editState;
    }

    public Map<String, Object> getHistory() {
        return history;
    }

    /** 文字的样式和字体的来源。 */
    public app.shape.style.DocSettings getStyleSource() {
        return document.getDocState();
    }
}
