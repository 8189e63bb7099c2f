/*
 * Fixed positions and sizes for two dialogs. LABEL_X and PREVIEW_X both take argument 8 but are
 * independent, so changing one leaves the other alone. The type shares its simple name with
 * app.ui.editor.model.EditorModel.
 */
package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the text encoding and date and time dialogs
 */
public interface EditorModel {
    int LIST_WIDTH = UIConstants.DPIAdjust(200);
    int LIST_HEIGHT = UIConstants.DPIAdjust(150);
    int LABEL_X = UIConstants.DPIAdjust(8);
    int PREVIEW_X = UIConstants.DPIAdjust(8);
    int PREVIEW_HEIGHT = UIConstants.DPIAdjust(120);
    /** Width of the right column combo box of the date and time dialog */
    int COMBO_WIDTH = UIConstants.DPIAdjust(150);
}
