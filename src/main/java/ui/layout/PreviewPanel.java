/*
 * DPI-scaled sizes in two groups, lower-case fields and upper-case constants; equal values such as
 * the two 340 dialog widths can be changed independently.
 */
package ui.layout;

import emo.ebeans.UIConstants;

/**
 * Size constants of the caption label and chapter number dialogs
 */
public interface PreviewPanel {
    int dialogWidth = UIConstants.DPIAdjust(260);
    int panelWidth = UIConstants.DPIAdjust(300);
    int labelX = UIConstants.DPIAdjust(60);
    int minLabelWidth = UIConstants.DPIAdjust(80);

    /** Caption and AutoCaption dialogs: label column width, combo width, dialog width and object list height */
    int LABEL_WIDTH = UIConstants.DPIAdjust(60);
    int COMBO_WIDTH = UIConstants.DPIAdjust(140);
    int CAPTION_DIALOG_WIDTH = UIConstants.DPIAdjust(340);
    int AUTO_CAPTION_DIALOG_WIDTH = UIConstants.DPIAdjust(340);
    int LIST_HEIGHT = UIConstants.DPIAdjust(120);
}
