/*
 * Holds screen-level and dialog sizes from UIConstants.DPIAdjust, one of them capped by the screen
 * height read when the interface is initialized.
 */
package app.layout.sizes;

import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Toolkit;

/**
 * 按 DPI 缩放的屏幕级尺寸常量。
 */
public interface ScreenConstants {
    int SCREEN_MARGIN = UIConstants.DPIAdjust(84);
    int SCREEN_PANE_WIDTH = UIConstants.DPIAdjust(110);
    int SCREEN_PANEL_WIDTH = UIConstants.DPIAdjust(200);
    int SCREEN_ROW_HEIGHT = UIConstants.DPIAdjust(22);

    int SCREEN_WIDTH_LARGE = UIConstants.DPIAdjust(750);
    // 未设置 noScreenLimit 时，高度不超过屏幕高度减去 25
    int SCREEN_MAX_HEIGHT = AppContext2.noScreenLimit ? UIConstants.DPIAdjust(520) :
            Math.min(UIConstants.DPIAdjust(520), Toolkit.getDefaultToolkit().getScreenSize().height - UIConstants.DPIAdjust(25));
    int SCREEN_SIDEBAR_WIDTH = UIConstants.DPIAdjust(150);
    int SCREEN_DIALOG_WIDTH = UIConstants.DPIAdjust(600);

    int SCREEN_PANEL_HEIGHT = UIConstants.DPIAdjust(240);
    int SCREEN_TAB_HEIGHT = UIConstants.DPIAdjust(67);

    // Dialog left margin
    int LEFT_MARGIN = UIConstants.DPIAdjust(10);
    int DIALOG_LEFT = UIConstants.DPIAdjust(10);
}
