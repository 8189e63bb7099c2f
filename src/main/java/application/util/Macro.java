package application.util;

/**
 * 宏和网络办公页面中显示消息。
 */
public class Macro {
    /** 显示消息 text（只有“确定”按钮）。 */
    public static int showMessageDialog(String text) {
        return Dialogs.showMessageDialog(text, 0);
    }
}
