package app.word.view;

import emo.system.AppContext2;

/**
 * Refreshing text document views (AppControl.getMethods(5)).
 */
public class GraphPreview {
    private final AppContext2 app;

    public GraphPreview(AppContext2 app) {
        this.app = app;
    }

    /** Repaints all document windows (page is the first page; this program's views have no pages, so all are repainted). */
    public void refresh(int page) {
        app.refreshAll();
    }
}
