package applets.loader;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongConsumer;

/**
 * 网络办公页面上办公状态改变的通知。
 */
public class OfficeActions {
    private final List<LongConsumer> listeners = new ArrayList<LongConsumer>();

    public void addOfficeListener(LongConsumer listener) {
        listeners.add(listener);
    }

    /** 通知状态改变 code（如 1000000000000004 将要打开或新建工作簿）。 */
    public void fireOfficeChange(long code) {
        for (LongConsumer l : new ArrayList<LongConsumer>(listeners)) {
            l.accept(code);
        }
    }
}
