/*
 * Holds the slide show key help as string pairs: each row gives a key description at index 0 and
 * its effect at index 1.
 */
package app.show.help.text;

/**
 * Keys usable during a slide show: each row is a key and what it does.
 */
public interface ShortcutTable {
    /**
     * As an interface field, the table is implicitly public, static and final, so every user reads
     * the same array.
     */
    String[][] rows = {
        {"N、回车、Page Down、右箭头或空格键", "执行下一个动画或换到下一张幻灯片"},
        {"P、Page Up、左箭头或退格键", "执行上一个动画或返回到上一张幻灯片"},
        {"数字后按回车", "转到该编号的幻灯片"},
        {"B 或句号", "黑屏或从黑屏返回幻灯片放映"},
        {"W 或逗号", "白屏或从白屏返回幻灯片放映"},
        {"Esc 或连字符", "结束幻灯片放映"},
        {"Home", "转到第一张幻灯片"},
        {"End", "转到最后一张幻灯片"},
        {"Ctrl+P", "把指针改为绘图笔"},
        {"Ctrl+A", "把指针改为箭头"},
        {"E", "擦除屏幕上的注释"},
        {"F1", "显示本帮助"}};
}
