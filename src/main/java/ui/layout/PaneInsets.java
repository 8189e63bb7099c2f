package ui.layout;

import emo.ebeans.UIConstants;

/**
 * 面板内边距
 */
public interface PaneInsets {
    int LEFT_INSET = UIConstants.DPIAdjust(4);
}
