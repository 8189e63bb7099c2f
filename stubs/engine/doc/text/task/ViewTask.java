package engine.doc.text.task;

/**
 * Stand-in for the engine's task that builds the view of a document: it lays out the pages.
 */
public class ViewTask {
    private final app.document.model.core.DocumentCore doc;

    private boolean done;

    public ViewTask(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
    }

    public void run() {
        engine.wp.layout.PageRoot.of(doc).getPageCount();
        done = true;
    }

    public boolean isDone() {
        return done;
    }
}
