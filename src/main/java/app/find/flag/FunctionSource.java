/*
 * Runs the cell panel with kind 2, so the typed cell sets the settings' rangeA and defaults to one
 * row below the column label's cell.
 */
package app.find.flag;

import emo.system.AppContext2;

import app.core.model.AuthorInfo;

/**
 * Step 4b of the lookup wizard: the cell to copy the row label parameter to.
 */
public class FunctionSource extends FormatPanel {
    public FunctionSource(AppContext2 app, AuthorInfo sheet, GuideDialog owner, int width, PreviewControl host) {
        super(sheet, owner, width, host, 2);
    }
}
