package app.grid;

import emo.system.AppContext2;

/**
 * "页面" page for presentations (page type 2): slide orientation, size and margins; settings are not checked by the handler.
 */
public class AlternatePageMetrics extends PageMetrics {
    public AlternatePageMetrics(AppContext2 app, PrintSetupDialog dialog) {
        super(app, dialog);
    }
}
