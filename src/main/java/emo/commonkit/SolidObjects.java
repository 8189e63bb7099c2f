package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选定图形的列表。
 */
public final class SolidObjects {
    private SolidObjects() {
    }

    /** 去掉空项；没有图形时为 null。 */
    public static ISolidObject[] normalize(ISolidObject[] list) {
        List<ISolidObject> out = new ArrayList<ISolidObject>();
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != null) {
                out.add(list[i]);
            }
        }
        return out.isEmpty() ? null : out.toArray(new ISolidObject[0]);
    }

    /** 把组合图形展开为它的各成员。 */
    public static ISolidObject[] flatten(ISolidObject[] list) {
        List<ISolidObject> out = new ArrayList<ISolidObject>();
        for (ISolidObject o : list) {
            if (o.isGroup()) {
                java.util.Collections.addAll(out, flatten(o.getObjects()));
            } else {
                out.add(o);
            }
        }
        return out.toArray(new ISolidObject[0]);
    }
}
