package emo.ebeans;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

/**
 * 界面常量：屏幕缩放、操作系统、字体和颜色。initialize 在创建任何控件前调用。
 */
public class UIConstants {
    /** 屏幕缩放比例，96 dpi 时为 1。 */
    public static float DPIZoom = 1f;

    /** 操作系统：0 为 Windows，1 为 Linux 等其他系统。 */
    public static final int OS = System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? 0 : 1;

    /** 系统位数：0 为 64 位，1 为 32 位。 */
    public static final int OS_ARCH = System.getProperty("os.arch", "").contains("64") ? 0 : 1;

    /** 系统设置位：0x80 时工作簿状态变化不再询问宏事件，0x4000 时滚动条不随鼠标进出改变悬停状态。 */
    public static int systemConfig;

    public static String FONT_NAME = Font.DIALOG;

    /** 中文字体名（逻辑字体 Dialog 能显示中文）。 */
    public static String ASIAN_FONT_NAME = Font.DIALOG;

    /** 西文字体名。 */
    public static String LATIN_FONT_NAME = Font.SERIF;

    /** 菜单字体名。 */
    public static String menuFontName = Font.DIALOG;

    /** 字体方案：0 界面文字，1 西文文字，2 公式文字。 */
    public static String[] FONT_SCHEME = {Font.DIALOG, Font.DIALOG, Font.SERIF};

    /** 控件字体。 */
    public static Font FONT = new Font(FONT_NAME, Font.PLAIN, 12);

    /** 标题字体（粗体）。 */
    public static Font TITLE_FONT = new Font(FONT_NAME, Font.BOLD, 12);

    /** 窗口（文本区、列表）的背景色和文字色。 */
    public static final Color WINDOW_BACKCOLOR = Color.WHITE;

    public static final Color WINDOW_FONTCOLOR = Color.BLACK;

    /** 控件表面的背景色、较深的背景色（不可用的图形）和文字色。 */
    public static final Color OBJECT_BACKCOLOR = new Color(240, 240, 240);

    public static final Color OBJECT_DARKER_BACKCOLOR = new Color(160, 160, 160);

    public static final Color OBJECT_FONTCOLOR = Color.BLACK;

    /** 选中项的文字色。 */
    public static final Color SELECTED_FONTCOLOR = Color.BLACK;

    /** 选项卡面板的渐变色：4 为深的一端，1 为浅的一端。 */
    public static final Color TABBEDPANE_NORMAL_COLOR_1 = new Color(250, 250, 250);

    public static final Color TABBEDPANE_NORMAL_COLOR_4 = new Color(230, 230, 230);

    /** 面板、表头的背景色。 */
    public static final Color C2019_PANEL = new Color(243, 243, 243);

    /** 选中项的背景色。 */
    public static final Color C2019_SELECTED = new Color(204, 228, 247);

    /** 按下或选中的复选项、悬停边框的强调色。 */
    public static final Color C2019_CHECK_PRESSED_SELECTED = new Color(43, 87, 154);

    /** 一般边框色。 */
    public static final Color C2019_GENERAL_BORDER = new Color(200, 200, 200);

    /** 普通按钮：背景、悬停背景、边框、悬停边框。 */
    public static final Color C2019_BUTTON_NORMAL = new Color(253, 253, 253);

    public static final Color C2019_BUTTON_ROLLOVER = new Color(229, 241, 251);

    public static final Color C2019_BUTTON_NORMAL_BORDER = new Color(171, 171, 171);

    public static final Color C2019_BUTTON_ROLLOVER_BORDER = new Color(126, 180, 234);

    /** 默认（强调）按钮：背景、悬停背景、按下背景，文字为白色。 */
    public static final Color C2019_BUTTON_D_NORMAL = new Color(43, 87, 154);

    public static final Color C2019_BUTTON_D_ROLLOVER = new Color(60, 110, 180);

    public static final Color C2019_BUTTON_D_PRESSED = new Color(30, 70, 130);

    /**
     * 按屏幕分辨率初始化缩放比例和字体；dpi 小于等于 0 时读取屏幕分辨率。
     */
    public static void initialize(int dpi) {
        // 小字号的中文不做平滑时笔画会丢失，所以文字一律平滑显示。
        System.setProperty("awt.useSystemAAFontSettings", "on");
        if (dpi <= 0) {
            try {
                dpi = Toolkit.getDefaultToolkit().getScreenResolution();
            } catch (Exception e) {
                dpi = 96;
            }
        }
        DPIZoom = Math.max(1f, dpi / 96f);
        FONT = new Font(FONT_NAME, Font.PLAIN, DPIAdjust(12));
        TITLE_FONT = FONT.deriveFont(Font.BOLD);
    }

    /**
     * 把 96 dpi 下的像素数换算为当前屏幕的像素数。
     */
    public static int DPIAdjust(int size) {
        return Math.round(size * DPIZoom);
    }

    public static float DPIAdjust(float size) {
        return size * DPIZoom;
    }
}
