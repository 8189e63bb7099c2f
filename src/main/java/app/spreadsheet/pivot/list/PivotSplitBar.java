package app.spreadsheet.pivot.list;

import emo.ebeans.SplitBar;
import emo.system.AppContext2;

/**
 * 字段列表面板中的分隔条：1 横条，2 竖条。
 */
public class PivotSplitBar extends SplitBar {
    public PivotSplitBar(int type, AppContext2 app) {
        super(type);
    }
}
