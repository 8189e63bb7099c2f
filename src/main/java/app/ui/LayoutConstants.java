/*
 * Layout sizes for several dialogs, kept as interface constants. The interface inherits the shared
 * spacing of app.ui.CommonMetrics and exposes it again through a nested interface of the same
 * simple name. Dialog and panel sizes are grouped in nested interfaces. The one class,
 * PreviewPane, has a single shared instance, layoutSpacing, through which callers read the preview
 * sizes as object fields; those sizes come from Panels.LayoutSpacing. The header-and-footer values
 * at the end are plain fields, and the ones that are derived are computed from fields declared
 * above them.
 */
package app.ui;

import emo.ebeans.UIConstants;

/**
 * 对话框共用的布局常量：通用间距（同 CommonMetrics）及各对话框的尺寸
 */
public interface LayoutConstants extends app.ui.CommonMetrics {
    /** 通用间距，同 app.ui.CommonMetrics */
    interface CommonMetrics extends app.ui.CommonMetrics {
    }

    /** 各对话框的尺寸 */
    interface DialogSizes {
        /** 激活窗口对话框：窗口列表的宽、高及列表与按钮行的间隙 */
        interface Activate {
            int WIDTH = UIConstants.DPIAdjust(240);
            int HEIGHT = UIConstants.DPIAdjust(150);
            /**
             * Vertical space between the window list and the row of buttons.
             */
            int GAP = UIConstants.DPIAdjust(4);
        }

        /** 重命名对话框：名称框宽度 */
        interface Rename {
            int WIDTH = UIConstants.DPIAdjust(240);
        }

        /** 重排窗口对话框：最小宽度、单选按钮缩进、复选框上方间隙 */
        interface ArrangeWindow {
            int WIDTH = UIConstants.DPIAdjust(220);
            int INDENT = UIConstants.DPIAdjust(10);
            int GAP = UIConstants.DPIAdjust(6);
        }
    }

    /** 各对话框的控件尺寸 */
    interface Dialogs {
        /** 双行合一和带圈字符对话框 */
        interface Enclose {
            /** 双行合一：宽度、文字区高度、括号下拉框宽度、预览高度 */
            int BRACKET_WIDTH = UIConstants.DPIAdjust(320);
            int BRACKET_TEXT_HEIGHT = UIConstants.DPIAdjust(66);
            int BRACKET_COMBO_WIDTH = UIConstants.DPIAdjust(60);
            /**
             * Height of the two-lines-in-one preview, sharing the 60 of the bracket combo's width
             * only by value.
             */
            int PREVIEW_HEIGHT = UIConstants.DPIAdjust(60);
            /** 带圈字符：宽度、样式按钮、文字框和两个列表 */
            int CIRCLE_WIDTH = UIConstants.DPIAdjust(260);
            int STYLE_BUTTON_WIDTH = UIConstants.DPIAdjust(64);
            int STYLE_BUTTON_HEIGHT = UIConstants.DPIAdjust(48);
            /**
             * Horizontal gap between the enclosure style buttons, each 64 by 48 before adjustment.
             */
            int STYLE_BUTTON_GAP = UIConstants.DPIAdjust(20);
            int CIRCLE_FIELD_WIDTH = UIConstants.DPIAdjust(110);
            int TEXT_LIST_HEIGHT = UIConstants.DPIAdjust(80);
            int CIRCLE_LIST_HEIGHT = UIConstants.DPIAdjust(100);
        }
    }

    /** 面板 */
    interface Panels {
        /** 目录页的打印预览区：滚动窗格宽高、预览宽度（去掉滚动条） */
        interface LayoutSpacing {
            int PANE_WIDTH = UIConstants.DPIAdjust(230);
            int PANE_HEIGHT = UIConstants.DPIAdjust(130);
            /**
             * Subtracts room for the scroll bar from the pane width; if DPIAdjust returned its
             * argument unchanged, this would be 230 - 20 = 210.
             */
            int PREVIEW_WIDTH = PANE_WIDTH - UIConstants.DPIAdjust(20);
        }
    }

    /** 索引选项页的打印预览区（调用方按对象字段读取） */
    PreviewPane layoutSpacing = new PreviewPane();

    /** 预览区尺寸，与目录页相同 */
    final class PreviewPane {
        /**
         * Width and both pane sizes repeat the Panels.LayoutSpacing constants, so changing those
         * constants changes the index page too; previewHeight alone is set here.
         */
        public final int previewWidth = Panels.LayoutSpacing.PREVIEW_WIDTH;
        public final int previewHeight = UIConstants.DPIAdjust(120);
        public final int paneWidth = Panels.LayoutSpacing.PANE_WIDTH;
        public final int paneHeight = Panels.LayoutSpacing.PANE_HEIGHT;
    }

    // 页眉和页脚对话框（幻灯片、备注和讲义两页）
    /** 内容面板的原点、内边距及缩进 */
    int originX = UIConstants.DPIAdjust(8);
    int originY = UIConstants.DPIAdjust(8);
    int innerMargin = UIConstants.DPIAdjust(10);
    /**
     * indentX and labelX are offsets from the content origin, for indented controls and for their
     * labels.
     */
    int indentX = UIConstants.DPIAdjust(26);
    int labelX = UIConstants.DPIAdjust(44);
    /** 分组之间的间隙 */
    int sectionGap = UIConstants.DPIAdjust(18);
    /** 文本框和下拉框宽度；语言与日历类型两个下拉框并排放在同一宽度内 */
    int fieldWidth = UIConstants.DPIAdjust(200);
    /**
     * The long combo has the same width as the text fields.
     */
    int longComboWidth = fieldWidth;
    int langComboWidth = UIConstants.DPIAdjust(100);
    /**
     * Fits the calendar combo beside the language combo within fieldWidth, leaving DPIAdjust(24)
     * between them; with unadjusted numbers this is 200 - 100 - 24 = 76.
     */
    int calendarComboWidth = fieldWidth - langComboWidth - UIConstants.DPIAdjust(24);
    /** 右侧按钮列和预览区 */
    int buttonWidth = UIConstants.DPIAdjust(100);
    int previewWidth = UIConstants.DPIAdjust(160);
    int slidePreviewHeight = UIConstants.DPIAdjust(110);
    /**
     * The notes preview is taller than the slide preview (140 against 110), but both share
     * previewWidth.
     */
    int notePreviewHeight = UIConstants.DPIAdjust(140);
}
