/*
 * Hosts a StyleSettingsPanel above a strip holding OK and Cancel. OK sets confirmed, calls
 * applyLineNumberOption and closes; extraAction calls applyChanges whenever confirmed is still
 * false.
 */
package app.ui.options;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Frame;

/**
 * Style settings dialog of the code editor: changes in the style settings panel are written to the settings at once; OK applies the line number switch, Cancel restores the settings as opened.
 */
public class StyleOptionsDialog extends EDialog {
    /** Style settings panel. */
    public final StyleSettingsPanel settings;

    public StyleOptionsDialog(AppContext2 app, Frame owner) {
        super(owner, true);
        setTitle("编辑器格式");
        int w = UIConstants.DPIAdjust(420), h = UIConstants.DPIAdjust(310);
        // The panel gets the full height less argument 36, and the buttons sit at the full height
        // less 30, inside that strip.
        settings = new StyleSettingsPanel(app, w, h - UIConstants.DPIAdjust(36), this);
        emo.ebeans.EBeanUtilities.added(settings, panel, 0, 0, w, h - UIConstants.DPIAdjust(36));
        ok = new EButton("确定", panel, w - UIConstants.DPIAdjust(160), h - UIConstants.DPIAdjust(30), this);
        cancel = new EButton("取消", panel, w - UIConstants.DPIAdjust(80), h - UIConstants.DPIAdjust(30), this);
        ok.addActionListener(e -> {
            // Set before close so that extraAction, if it runs during closing, already sees it.
            confirmed = true;
            settings.applyLineNumberOption();
            close();
        });
        init(0, w, h);
    }

    /**
     * Starts false for each dialog instance; only the OK handler sets it.
     */
    private boolean confirmed;

    /** Restores the settings as opened when closed without OK. */
    @Override
    protected void extraAction() {
        if (!confirmed) {
            settings.applyChanges();
        }
    }
}
