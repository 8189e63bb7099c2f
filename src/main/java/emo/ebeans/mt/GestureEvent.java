package emo.ebeans.mt;

import java.awt.Component;
import java.awt.event.ComponentEvent;

/**
 * 触控手势事件：事件号表示手势的阶段（如按下、拖动、抬起），x、y 为在组件中的位置。
 */
public class GestureEvent extends ComponentEvent {
    private final int x, y;

    public GestureEvent(Component source, int id, int x, int y) {
        super(source, id);
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
