package g.a4.a.b;

import app.editor.toolbar.MenuStates;
import emo.system.AppContext2;

/**
 * 选区改变（查找、替换、定位）后刷新菜单和工具栏的状态。
 */
public final class StatusRefresher {
    private StatusRefresher() {
    }

    public static void refresh(AppContext2 app) {
        MenuStates.update(app);
    }
}
