/*
 * Width and height of a tip box, from fixed adjusted bases.
 */
package app.ui.layout;

import emo.ebeans.UIConstants;

/**
 * 提示框布局常量
 */
public interface TipLayout {
    int TIP_WIDTH = UIConstants.DPIAdjust(320);
    int TIP_HEIGHT = UIConstants.DPIAdjust(120);
}
