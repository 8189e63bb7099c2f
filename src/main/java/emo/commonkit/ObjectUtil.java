package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;

/**
 * 图形的列表。
 */
public final class ObjectUtil {
    private ObjectUtil() {
    }

    /** 去掉空项；没有图形时为 null（同 SolidObjects.normalize）。 */
    public static ISolidObject[] filterObjects(ISolidObject[] list) {
        return SolidObjects.normalize(list);
    }
}
