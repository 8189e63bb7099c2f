package application.util;

import emo.system.MessageBox;

/**
 * 显示一条不在消息表中的文字。
 */
public class Dialogs {
    /**
     * @param flags 消息框的样式（只有“确定”按钮）
     */
    public static int showMessageDialog(String text, int flags) {
        return MessageBox.show(text);
    }
}
