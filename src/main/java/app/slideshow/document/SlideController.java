/*
 * Wraps one DocumentContext and exposes the parts of a presentation through getters. The command
 * manager, edit state and history map are created once per controller and are always returned as
 * the same instances. The view and style source are read from the document on every call.
 */
package app.slideshow.document;

import java.util.HashMap;
import java.util.Map;

/**
 * Presentation control: the CommandManager running commands, the view, edit state and undo history.
 */
public class SlideController implements app.slideshow.control.MainControl {
    private final DocumentContext document;

    private final CommandManager commands;

    private final EditState editState = new EditState();

    /** States models saved in undo history, keyed "kind:id". */
    private final Map<String, Object> history = new HashMap<String, Object>();

    /**
     * Package-private, so only code in this package can create a controller; the CommandManager is
     * built over the same document.
     */
    SlideController(DocumentContext document) {
        this.document = document;
        commands = new CommandManager(document);
    }

    public CommandManager getCommandManager() {
        return commands;
    }

    /** Dialogs hand it settings to apply to the presentation. */
    public CommandManager getMediator() {
        // Returns the same object as getCommandManager.
        return commands;
    }

    public SlideView getView() {
        return document.getView();
    }

    public EditState getEditState() {
        return editState;
    }

    /**
     * Returns the live map, so changes made by callers are seen by everyone using this controller.
     */
    public Map<String, Object> getHistory() {
        return history;
    }

    /** Source of text styles and fonts. */
    public app.shape.style.DocSettings getStyleSource() {
        return document.getDocState();
    }
}
