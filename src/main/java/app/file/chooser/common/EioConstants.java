package app.file.chooser.common;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the file dialog.
 */
public interface EioConstants {
    /** How far below the standard position extra controls (such as a caption) sit in the file dialog's main panel. */
    int EXTRA_OFFSET = UIConstants.DPIAdjust(4);

    /** How far below the standard position the caption sits in the main panel when saving as PDF or OFD. */
    int TOP_OFFSET = EXTRA_OFFSET, CONTROL_OFFSET = EXTRA_OFFSET;
}
