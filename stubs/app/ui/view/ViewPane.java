package app.ui.view;

/**
 * Stand-in for the pane of a document window in the word layout engine: the program it belongs to
 * and whether it tracks layout changes (its tracker redraws the views that changed).
 */
public class ViewPane {
    /** The tracker while layout changes are tracked (records repainted views); null when not tracking. */
    public java.util.List<ContentView> tracker;

    public ViewPane getPane() {
        return this;
    }

    public emo.system.AppContext2 getContext() {
        return emo.system.AppContext2.getInstance(null);
    }
}
