/*
 * Size constants read by several dialogs, each the result of UIConstants.DPIAdjust on a fixed
 * number, with nested interfaces that group the sizes of single dialogs.
 */
package app.ui;

import app.layout.spacing.SpacingConstants;
import emo.ebeans.UIConstants;

/**
 * 各对话框读取的尺寸常量
 */
public interface DialogMetrics {
    /** 签名、信封选项对话框的宽度 */
    int DIALOG_WIDTH = UIConstants.DPIAdjust(360);
    /** 权限面板左右边距 */
    int MARGIN = UIConstants.DPIAdjust(10);
    /** 应用名称对话框：宽、高及列表标签高度 */
    int WIDTH = UIConstants.DPIAdjust(280);
    /**
     * Like every field here, this is implicitly public static final and is computed once, when the
     * interface is first initialized.
     */
    int HEIGHT = UIConstants.DPIAdjust(260);
    int LABEL_HEIGHT = UIConstants.DPIAdjust(18);
    /** 分析工具对话框的标签列宽度 */
    int LABEL_WIDTH = UIConstants.DPIAdjust(110);
    /** 信封送纸方式按钮（六个一行）的宽、高和间距 */
    int BUTTON_WIDTH = UIConstants.DPIAdjust(48);
    int BUTTON_HEIGHT = UIConstants.DPIAdjust(48);
    /**
     * Gap between neighbouring feed-method buttons, which are square at 48 by 48 before
     * adjustment.
     */
    int BUTTON_GAP = UIConstants.DPIAdjust(6);
    /** 字段定义表格的总列宽 */
    int TABLE_WIDTH = UIConstants.DPIAdjust(300);
    /** 函数图形对话框页面的内容宽度 */
    int contentWidth = SpacingConstants.contentWidth;

    /** 幻灯片漫游对话框 */
    interface SlideJump {
        /**
         * The nested interfaces keep same-named width and height constants of different dialogs
         * apart; callers read them as DialogMetrics.SlideJump.width and so on.
         */
        int width = UIConstants.DPIAdjust(340);
        int height = UIConstants.DPIAdjust(220);
    }

    /** 幻灯片放映帮助对话框 */
    interface SlideshowHelp {
        int width = UIConstants.DPIAdjust(480);
        int height = UIConstants.DPIAdjust(400);
    }

    /** 演讲者备注对话框：宽度及备注区高度 */
    interface SpeakerNote {
        int width = UIConstants.DPIAdjust(360);
        /**
         * Height of the notes area only, not of the whole dialog.
         */
        int textHeight = UIConstants.DPIAdjust(200);
    }
}
