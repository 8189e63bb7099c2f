package emo.gz.actions.write;

import java.awt.Component;

/**
 * 手写面板的宿主：接收识别出的文字，给出接收笔输入的窗口。
 */
public interface HandWriteInterface {
    /** 识别出的文字（没有识别出时为 null）。 */
    void processHandWritingText(String text);

    /** 接收笔的数据包的窗口。 */
    Component getWindow();
}
