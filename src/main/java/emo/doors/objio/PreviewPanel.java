package emo.doors.objio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存盘类的说明：类型号为类型表中按类名登记的号（没有登记时为 0）。每个类一个说明。
 */
public final class PreviewPanel {
    private static final Map<Class<?>, PreviewPanel> DESCRIPTORS = new ConcurrentHashMap<Class<?>, PreviewPanel>();

    private final long typeCode;

    private PreviewPanel(Class<?> type) {
        typeCode = TypeRegistry.getIdForName(type.getName());
    }

    public static PreviewPanel forClass(Class<?> type) {
        return DESCRIPTORS.computeIfAbsent(type, PreviewPanel::new);
    }

    public long getTypeCode() {
        return typeCode;
    }
}
