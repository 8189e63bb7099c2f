package emo.ebeans.taskpane;

import javax.swing.JComponent;

/**
 * Panel in a task pane.
 */
public interface ITaskPanel {
    /** The component to show. */
    JComponent getComponent();

    /** Suggested minimum height at width. */
    int getMinHeight(int width);

    /** Called when removed from the task pane. */
    void willBeRemoved();

    /** Called after being added to the task pane. */
    void hasBeenAdded();

    /**
     * Handles notice id (such as a document opened, closed or switched).
     * @return the result
     */
    Object checkInfo(int id, Object value);
}
