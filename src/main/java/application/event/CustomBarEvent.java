/*
 * Event for a chosen custom menu item, carrying the item's id and a cancel flag a listener sets to
 * stop the item's own action.
 */
package application.event;

/**
 * A menu item on a custom command bar was chosen. If a listener calls setCancel(true), the item's action is not run.
 */
public class CustomBarEvent extends java.util.EventObject {
    private final int id;

    /**
     * False by default, so the action runs unless a listener cancels.
     */
    private boolean cancel;

    public CustomBarEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
