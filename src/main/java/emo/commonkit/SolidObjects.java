/*
 * Cleans and expands shape selections: normalize drops null entries, and flatten recursively
 * replaces groups with their members.
 */
package emo.commonkit;

import emo.interfaces.graphics.ISolidObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of selected shapes.
 */
public final class SolidObjects {
    private SolidObjects() {
    }

    /** Removes empty entries; null when there is no shape. */
    public static ISolidObject[] normalize(ISolidObject[] list) {
        List<ISolidObject> out = new ArrayList<ISolidObject>();
        // A null list is treated as empty.
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != null) {
                out.add(list[i]);
            }
        }
        // An empty result comes back as null, not as an empty array.
        return out.isEmpty() ? null : out.toArray(new ISolidObject[0]);
    }

    /** Expands group shapes into their members. */
    public static ISolidObject[] flatten(ISolidObject[] list) {
        List<ISolidObject> out = new ArrayList<ISolidObject>();
        for (ISolidObject o : list) {
            // Nested groups are expanded too and the group itself is left out, so [g(a, h(b)), c]
            // gives [a, b, c]; a null list or entry throws.
            if (o.isGroup()) {
                java.util.Collections.addAll(out, flatten(o.getObjects()));
            } else {
                out.add(o);
            }
        }
        return out.toArray(new ISolidObject[0]);
    }
}
