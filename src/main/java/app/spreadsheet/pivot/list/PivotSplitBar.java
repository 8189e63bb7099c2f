/*
 * Split bar for the pivot field panel; it passes its orientation straight to SplitBar and adds
 * nothing else.
 */
package app.spreadsheet.pivot.list;

import emo.ebeans.SplitBar;
import emo.system.AppContext2;

/**
 * Split bar in the field list panel: 1 horizontal, 2 vertical.
 */
public class PivotSplitBar extends SplitBar {
    public PivotSplitBar(int type, AppContext2 app) {
        super(type);
    }
}
