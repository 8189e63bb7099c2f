/*
 * Runs the cell panel with kind 1, so the typed cell sets rangeB and defaults to the data range's
 * first row.
 */
package app.find.flag;

import emo.system.AppContext2;

import app.core.model.AuthorInfo;

/**
 * Step 4a of the lookup wizard: the cell to copy the column label parameter to.
 */
public class PreviewPanel extends FormatPanel {
    public PreviewPanel(AppContext2 app, AuthorInfo sheet, GuideDialog owner, int width, PreviewControl host) {
        super(sheet, owner, width, host, 1);
    }
}
