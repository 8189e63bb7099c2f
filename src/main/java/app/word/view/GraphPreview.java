package app.word.view;

import emo.system.AppContext2;

/**
 * 文字文档视图的刷新（AppControl.getMethods(5)）。
 */
public class GraphPreview {
    private final AppContext2 app;

    public GraphPreview(AppContext2 app) {
        this.app = app;
    }

    /** 重画各文档窗口（page 为起始页，本程序的视图不分页，都重画）。 */
    public void refresh(int page) {
        app.refreshAll();
    }
}
